/*
 * Checks rules that the pipeline beans keep by themselves, using only in-memory objects. The cases
 * are name look-ups on DatabaseMetaDataBean, import and query-based flags, the SELECT built by
 * DenormalizedTableMetaDataBean, the failure roll-up of SqlFileBean, grouping by
 * LicenseInfoBeanIterator, and the ordering and equality that TreeSet and HashSet rely on. The
 * table helper builds every table used.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** Rules of the pipeline metadata beans: look-ups, import rules, generated SQL, roll-ups and ordering. */
class MetaDataBeanRulesTest {

	/**
	 * Takes alternating column name and mapped name; each column is VARCHAR with ordinal i, so
	 * positions run 0, 2, 4. The LinkedHashMap keeps the given order, which the generated column
	 * lists below follow.
	 */
	private static TableMetaDataBean table(String name, String... columnsAndMappedNames) {
		TableMetaDataBean table = new TableMetaDataBean(name, null, null, null, null, null, null, false);
		Map<String, ColumnMetaDataBean> columns = new LinkedHashMap<>();
		for (int i = 0; i < columnsAndMappedNames.length; i += 2) {
			ColumnMetaDataBean column = new ColumnMetaDataBean();
			column.setName(columnsAndMappedNames[i]);
			column.setMappedName(columnsAndMappedNames[i + 1]);
			column.setDataType("VARCHAR");
			column.setOrdinalPosition(i);
			columns.put(columnsAndMappedNames[i], column);
		}
		table.setColumnMetaDatas(columns);
		return table;
	}

	@Test
	void looksUpTablesViewsAndColumnsWithOrWithoutSchema() {
		DatabaseMetaDataBean database = new DatabaseMetaDataBean("sales");
		TableMetaDataBean orders = table("orders", "amount", "amount");
		database.getTableMetaDatasMap().put("orders", orders);
		ViewMetaDataBean view = new ViewMetaDataBean();
		view.setColumnMetaDatas(table("v", "region", "region").getColumnMetaDatasMap());
		database.getViewMetaDatasMap().put("sales_v", view);

		// Look-up ignores case and a schema prefix, so 'SALES.Orders' finds key orders; an absent
		// name gives null rather than an exception.
		assertSame(orders, database.getTableMetaByName("SALES.Orders"));
		assertNull(database.getTableMetaByName("customers"));
		// The DG variant trims and ignores case but keeps any prefix, so 'sales.orders' finds
		// nothing.
		assertSame(orders, database.getTableMetaByNameDG(" Orders "));
		assertNull(database.getTableMetaByNameDG("sales.orders"));
		// A view is found whatever its prefix, but table and view look-ups never cross: orders is
		// not a view.
		assertSame(view, database.getViewMetaByName("x.SALES_V"));
		assertTrue(database.containsTableInMetaStore("db.orders") && database.containsViewInMetaStore("SALES_V"));
		assertFalse(database.containsViewInMetaStore("orders"));
		// Column names may carry an alias prefix, so 'o.AMOUNT' resolves to amount; an unknown
		// column's type comes back as an empty string, not null.
		assertEquals("amount", database.getColumnMetaData("sales.orders", "o.AMOUNT").getName());
		assertEquals("VARCHAR", database.getColumnDataType("sales.sales_v", "v.region"));
		assertEquals("", database.getColumnDataType("orders", "nope"));
	}

	@Test
	void decidesImportRulesAndBuildsDenormalizedSelect() throws Exception {
		TableMetaDataBean orders = table("orders", "id", "order_id");
		// Full import passes with no extra columns. INCREMENTAL needs both a last-modified column
		// and a unique column, as the next three asserts show step by step.
		assertTrue(orders.validForImport("full_import"));
		assertFalse(orders.validForImport("INCREMENTAL"));
		orders.setLastmodifiedcolumn("updated_at");
		assertFalse(orders.validForImport("INCREMENTAL"));
		orders.setUniqueColumn("id");
		assertTrue(orders.validForImport("INCREMENTAL"));

		TableTypeMasterBean type = new TableTypeMasterBean();
		// Type id 4 makes a table query-based on its own; with id 1 it becomes query-based only
		// once a query is set.
		type.setId(Long.valueOf(4));
		assertTrue(new TableMetaDataBean(type, "q", true).isQueryBased());
		type.setId(1L);
		TableMetaDataBean raw = new TableMetaDataBean(type, "r", true);
		assertFalse(raw.isQueryBased());
		raw.setQuery("select 1");
		assertTrue(raw.isQueryBased());

		orders.setJoiningCondition("orders.cid = customers.id");
		// The target sales_flat has no mapped names. The sources orders (id to order_id) and
		// customers (name to cust_name) contribute their own column names in list order. Each
		// joining condition belongs to the table before the JOIN, so the condition on orders joins
		// customers.
		DenormalizedTableMetaDataBean denormalized = new DenormalizedTableMetaDataBean(
				table("sales_flat", "order_id", null, "cust_name", null),
				Arrays.asList(orders, table("customers", "name", "cust_name")));
		assertEquals("SELECT id,name from orders FULL OUTER JOIN customers ON orders.cid = customers.id",
				denormalized.getDenormalizedSelectStatement());
		// For the target table itself the SELECT lists its own column names.
		assertEquals("SELECT order_id,cust_name from sales_flat", denormalized.getSelectStatementForThisTable());

		TableMetaDataBean customers = table("customers", "name", "cust_name");
		customers.setJoiningCondition("customers.rid = regions.id");
		// Three sources chain two FULL OUTER JOINs, orders to customers then customers to regions;
		// regions, the last table, needs no condition.
		denormalized.setSourceTables(Arrays.asList(orders, customers, table("regions", "region", "region")));
		assertEquals("SELECT id,name from orders FULL OUTER JOIN customers ON orders.cid = customers.id"
				+ " FULL OUTER JOIN regions ON customers.rid = regions.id", denormalized.getDenormalizedSelectStatement());
	}

	@Test
	void rollsUpFileStatusAndGroupsLicenceQueries() {
		// One validated query and one manually validated with 'Y' leave the file unfailed. Adding
		// a function whose query is not_validated fails it, and a parsing_failed status fails a
		// file on its own.
		SqlFileBean file = new SqlFileBean(1, "load.sql", "parsed");
		file.getSqlQueries().add(new SqlQueryBean(1, "validated", "INSERT", null, null, "q1", "q1"));
		SqlQueryBean manual = new SqlQueryBean(2, "not_validated", "INSERT", null, null, "q2", "q2");
		manual.setManuallyValidated("Y");
		file.getSqlQueries().add(manual);
		assertFalse(file.isFailed());
		FunctionBean function = new FunctionBean("f", "FUNCTION", "parsed", null);
		function.getFunctionQueries().add(new FunctionQueryBean(1, "not_validated", "SELECT", null, null, "q"));
		file.getFunctions().add(function);
		assertTrue(file.isFailed());
		assertTrue(new SqlFileBean(2, "bad.sql", "parsing_failed").isFailed());

		LicenseQueryBean parent = new LicenseQueryBean();
		parent.setHasSubquery(true);
		LicenseQueryBean sub1 = new LicenseQueryBean();
		sub1.setSubquery(true);
		LicenseQueryBean sub2 = new LicenseQueryBean();
		sub2.setSubquery(true);
		LicenseQueryBean plain = new LicenseQueryBean();
		LicenseQueryBean lastParent = new LicenseQueryBean();
		lastParent.setHasSubquery(true);
		// getNextSet returns a parent that has subqueries together with the subquery beans right
		// after it. A plain query, or a parent with nothing after it, forms a set of one.
		LicenseInfoBeanIterator units = new LicenseInfoBeanIterator(Arrays.asList(parent, sub1, sub2, plain, lastParent));
		assertEquals(Arrays.asList(parent, sub1, sub2), units.getNextSet());
		assertEquals(Arrays.asList(plain), units.getNextSet());
		assertEquals(Arrays.asList(lastParent), units.getNextSet());
		assertFalse(units.hasNext());
	}

	@Test
	void ordersFunctionQueriesAndDeduplicatesSequences() {
		FunctionQueryBean first = new FunctionQueryBean(200, "validated", "SELECT", null, null, "a");
		FunctionQueryBean same = new FunctionQueryBean(200, "validated", "SELECT", null, null, "b");
		// The two queries share index 200 and compare as 0 despite different text, so the TreeSet
		// drops one and 150 sorts first.
		assertEquals(0, first.compareTo(same));
		TreeSet<FunctionQueryBean> queries = new TreeSet<>(Arrays.asList(first, same,
				new FunctionQueryBean(150, "validated", "SELECT", null, null, "c")));
		assertEquals(2, queries.size());
		assertEquals(Integer.valueOf(150), queries.first().getIndex());
		// Two default-constructed FunctionQueryBeans, and likewise two SqlQueryBeans, both stay in
		// a TreeSet.
		assertEquals(2, new TreeSet<>(Arrays.asList(new FunctionQueryBean(), new FunctionQueryBean())).size());
		assertEquals(2, new TreeSet<>(Arrays.asList(new SqlQueryBean(), new SqlQueryBean())).size());

		ColumnMetaDataBean region = new ColumnMetaDataBean();
		region.setName("region");
		ColumnMetaDataBean day = new ColumnMetaDataBean();
		day.setName("day");
		// ColumnMetaDataBean works as a TreeSet element, and two differently named columns both
		// stay, with region still found.
		TreeSet<ColumnMetaDataBean> partitionColumns = new TreeSet<>(Arrays.asList(region, day));
		assertTrue(partitionColumns.size() == 2 && partitionColumns.contains(region));

		// Two beans with the same name and type count as equal in a HashSet, leaving one.
		Set<SequenceMetaDataBean> sequences = new HashSet<>();
		for (int i = 0; i < 2; i++) {
			SequenceMetaDataBean sequence = new SequenceMetaDataBean();
			sequence.setName("order_seq");
			sequence.setType("SEQUENCE");
			sequences.add(sequence);
		}
		assertEquals(1, sequences.size());
	}
}
