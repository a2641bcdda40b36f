/*
 * Exercises JsonUtil's conversions between JSON and objects, and the conversion of
 * metadata-service responses into database, table, column and data-source beans. Test JSON is
 * written with single quotes, which json() turns into standard double-quoted JSON so the Java
 * literals stay readable. The first test round-trips a bean, a map and an array and checks how
 * broken input is reported: one method returns null and the others throw EtlOffloadException. It
 * also writes two JSON files into a JUnit temporary directory. The second test builds a response
 * holding one database with two tables and a view, then checks names, keys, case-insensitive
 * lookups and the Kerberos details of a data source.
 */
package com.lannenor.idw.wmg.core.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DataValidationTableResponseBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** JSON: Jackson/Gson helpers and the MD-service JSON turned into metadata beans. */
class JsonConversionTest {

	@TempDir
	Path dir;

	/**
	 * Every single quote is replaced, so a value in test JSON cannot contain an apostrophe.
	 */
	private static String json(String singleQuoted) {
		return singleQuoted.replace('\'', '"');
	}

	@Test
	void convertsBetweenJsonAndObjectsAndWritesFiles() throws Exception {
		DataValidationTableResponseBean counts = new DataValidationTableResponseBean();
		counts.setName("orders");
		counts.setSourceNumOfRows(12L);
		// Only name and source row count are set on the bean, so only those two are compared after
		// the round trip.
		String text = JsonUtil.convertObjectToStringByObjectMapper(counts);
		DataValidationTableResponseBean back = JsonUtil.convertStringToObject(text, DataValidationTableResponseBean.class);
		assertEquals("orders", back.getName());
		assertEquals(Long.valueOf(12), back.getSourceNumOfRows());
		// Malformed text makes this method return null instead of throwing; convertStringToMap
		// below throws instead.
		assertNull(JsonUtil.convertStringToObject("{broken", DataValidationTableResponseBean.class));

		Map<?, ?> map = JsonUtil.convertBytesToObject(JsonUtil.convertObjectToJsonBytes(Collections.singletonMap("a", 1)),
				Map.class);
		// The number comes back as an Integer, because assertEquals boxes 1 to Integer and equals
		// requires the same type.
		assertEquals(1, map.get("a"));
		assertEquals("x", JsonUtil.convertStringToMap(json("{'k':'x'}")).get("k"));
		assertArrayEquals(new String[] { "a", "b" }, JsonUtil.convertStringToArray(json("['a','b']")));
		// A top-level array is read as a list with one entry per element, two here.
		assertEquals(2, JsonUtil.convertStringToObjectByObjectMapper(json("[{'a':1},{'b':2}]")).size());
		assertThrows(EtlOffloadException.class, () -> JsonUtil.convertStringToMap("[1"));

		// execution_properties.json is written into the given directory; under the test
		// configuration it holds five entries, and "principle" is empty.
		JsonUtil.generateJsonForPython(dir.toString());
		Map<?, ?> properties = JsonUtil.convertStringToObject(dir.resolve("execution_properties.json").toFile(), Map.class);
		assertEquals(5, properties.size());
		assertEquals("", properties.get("principle"));

		// The report name is built from this file's directory and the prefix "load", giving
		// load_json_report.json next to it.
		Path report = Files.write(dir.resolve("report.sql"), new byte[0]);
		JsonUtil.convertObjectToJsonByObjectMapperForQLV(Collections.singletonMap("status", "ok"), report.toString(), "load");
		// The output is compact, with no spaces or line breaks.
		assertEquals("{\"status\":\"ok\"}",
				new String(Files.readAllBytes(dir.resolve("load_json_report.json")), StandardCharsets.UTF_8));
	}

	@Test
	void turnsMetaDataServiceJsonIntoBeans() throws Exception {
		// The message holds one database with three entities: table Orders, view Sales_V and table
		// TempTable with an empty attribute list.
		String md = json("{'status':'200','message':[{'databaseName':'sales','dsid':'3','entities':["
				+ "{'entityType':'TABLE','entity_name':'Orders','primary_key':'[order_id, line]','uniqueColumns':null,"
				+ " 'attributes':[{'attribute_name':'order_id','datatype':'INTEGER','ordinalPosition':1,'isNullable':'NO'},"
				+ "  {'attribute_name':'Amount','datatype':'DECIMAL','precision':10,'scale':2,'ordinalPosition':2}]},"
				+ "{'entityType':'VIEW','entity_name':'Sales_V','metadata':'create view Sales_V','attributes':"
				+ "  [{'attribute_name':'region','datatype':'VARCHAR'}]},"
				+ "{'entityType':'TABLE','entity_name':'TempTable','attributes':[]}]}]}");
		List<DatabaseMetaDataBean> databases = JsonToObjectConversionUtil.convertJsonToDataBaseMetaData(md);
		assertEquals(1, databases.size());
		DatabaseMetaDataBean sales = databases.get(0);
		assertEquals("sales", sales.getName());
		// Only Orders counts as a table: TempTable, which has no attributes, is left out, and the
		// view is kept apart.
		assertEquals(1, sales.getTableMetaDatas().size());
		// Lookups use database.table and ignore case: "sales.ORDERS" finds the entity named
		// "Orders".
		TableMetaDataBean orders = sales.getTableMetaByName("sales.ORDERS");
		// The brackets are stripped from "[order_id, line]", and the first key column becomes the
		// split-by column.
		assertEquals("order_id, line", orders.getPrimaryColumnName());
		assertEquals("order_id", orders.getSplitBy());
		// "isNullable":"NO" maps to false.
		assertFalse(orders.getColumnByName("order_id").getNullable());
		// The column lookup accepts the alias-qualified "o.amount" and ignores case to find
		// "Amount", whose precision is 10.
		assertEquals(Integer.valueOf(10), sales.getColumnMetaData("orders", "o.amount").getPrecision());
		assertNotNull(sales.getViewMetaByName("sales.sales_v"));
		// Data types can also be looked up by view name, again ignoring case.
		assertEquals("VARCHAR", sales.getColumnDataType("SALES_V", "region"));
		// A non-200 status gives null, not an exception.
		assertNull(JsonToObjectConversionUtil.convertJsonToDataBaseMetaData(json("{'status':'500'}")));

		// The source is built from the "sales" entry, the first of the two in the message.
		DataSourceBean source = JsonToObjectConversionUtil.convertJsonToDataSource(json("{'status':'200','message':["
				+ "{'databaseName':'sales','dsid':'3','host':'db1','port':'5432','userName':'etl','isKerberos':true,"
				+ " 'kerberoseConnectionInfo':{'keytabPath':'/k/etl.keytab','clientPrincipal':'etl@R'}},"
				+ "{'databaseName':'other','isKerberos':false}]}"));
		assertEquals("sales", source.getDatabaseName());
		// Port and dsid arrive as strings and are parsed to Integer.
		assertEquals(Integer.valueOf(5432), source.getPort());
		assertEquals(Integer.valueOf(3), source.getMdDsId());
		assertTrue(source.isKerberos());
		assertEquals("etl@R", source.getKerberoseConnectionInfo().getClientPrincipal());

		// "output" holds a bracketed list as a string, and its first id, 7, is returned.
		assertEquals(Integer.valueOf(7), JsonToObjectConversionUtil.convertJsonToDSId(json("{'output':'[7,9]'}")));
		// This literal is not passed through json() and is cut short, so parsing fails and
		// EtlOffloadException is thrown.
		assertThrows(EtlOffloadException.class, () -> JsonToObjectConversionUtil.convertJsonToDataSource("{'status'"));
	}
}
