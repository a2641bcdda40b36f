/*
 * Runs each provider's DAO, obtained through CoreDBUtil's EDW or BDW factory, against an in-memory
 * H2 database in that provider's compatibility mode. The database is built from the shared SALES
 * script followed by the provider's catalog views. describe reduces everything the DAO reports to
 * one line, so a single assertEquals per provider checks tables, columns, keys, views, sequences,
 * indexes, subprograms, size, counts, sampling, query columns and the database date. A second test
 * reuses the same rows for a table whose name holds an underscore.
 */
package com.lannenor.idw.wmg.db.core.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Each provider's DAO, from the DAO factory, on an H2 stand-in in the provider's compatibility mode holding the
 * catalog views the DAO reads: metadata extraction, counts, sampling, sizes and the database date.
 */
class DialectDaoTest {

	/**
	 * Oracle's DBA_* dictionary views rebuilt as H2 views over INFORMATION_SCHEMA. DBA_INDEXES
	 * keeps only indexes that are not generated, so constraint-backed indexes drop out and
	 * orders_updated remains. DBA_SEGMENTS holds a fixed 3145728 bytes for SALES.ORDERS, which the
	 * expected size=3.0 matches as 3145728 / 1048576. DBA_SOURCE holds the two lines of ADD_ORDER
	 * behind sub=[add_order:procedure].
	 */
	private static final String ORACLE_CATALOG = "CREATE VIEW CAT.DBA_VIEWS AS SELECT TABLE_SCHEMA OWNER, TABLE_NAME VIEW_NAME,"
			+ " VIEW_DEFINITION TEXT FROM INFORMATION_SCHEMA.VIEWS;"
			+ "CREATE VIEW CAT.DBA_SEQUENCES AS SELECT SEQUENCE_SCHEMA SEQUENCE_OWNER, SEQUENCE_NAME, DATA_TYPE,"
			+ " CAST(MINIMUM_VALUE AS NUMBER) MIN_VALUE, CAST(MAXIMUM_VALUE AS NUMBER) MAX_VALUE,"
			+ " CAST(INCREMENT AS NUMBER) INCREMENT_BY, CAST(CACHE AS NUMBER) CACHE_SIZE FROM INFORMATION_SCHEMA.SEQUENCES;"
			+ "CREATE VIEW CAT.DBA_INDEXES AS SELECT INDEX_NAME, TABLE_SCHEMA TABLE_OWNER, TABLE_NAME, 'NORMAL' INDEX_TYPE,"
			+ " CASE INDEX_TYPE_NAME WHEN 'UNIQUE INDEX' THEN 'UNIQUE' ELSE 'NONUNIQUE' END UNIQUENESS"
			+ " FROM INFORMATION_SCHEMA.INDEXES WHERE NOT IS_GENERATED;"
			+ "CREATE VIEW CAT.DBA_IND_COLUMNS AS SELECT INDEX_NAME, TABLE_SCHEMA TABLE_OWNER, TABLE_NAME, COLUMN_NAME,"
			+ " ORDINAL_POSITION COLUMN_POSITION FROM INFORMATION_SCHEMA.INDEX_COLUMNS;"
			+ "CREATE VIEW CAT.DBA_SEGMENTS AS SELECT * FROM (VALUES ('SALES', 'ORDERS', 3145728)) S(OWNER, SEGMENT_NAME, BYTES);"
			+ "CREATE VIEW CAT.DBA_SOURCE AS SELECT * FROM (VALUES ('SALES', 'ADD_ORDER', 'PROCEDURE', 1, 'PROCEDURE ADD_ORDER IS'),"
			+ " ('SALES', 'ADD_ORDER', 'PROCEDURE', 2, ' BEGIN NULL; END;')) S(OWNER, NAME, TYPE, LINE, TEXT)";

	/**
	 * SYSIBM.SYSDUMMY1 gives DB2's one-row table, and SYSCAT.VIEWS leaves out H2's own
	 * INFORMATION_SCHEMA views. SYSCAT.INDEXES reports every non-generated index as a unique
	 * regular index on the single column UPDATED, written in DB2's '+'-prefixed COLNAMES form.
	 */
	private static final String DB2_CATALOG = "CREATE SCHEMA SYSIBM; CREATE VIEW SYSIBM.SYSDUMMY1 AS SELECT 'Y' IBMREQD;"
			+ "CREATE SCHEMA SYSCAT; CREATE VIEW SYSCAT.VIEWS AS SELECT TABLE_SCHEMA VIEWSCHEMA, TABLE_NAME VIEWNAME,"
			+ " VIEW_DEFINITION TEXT FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA';"
			+ "CREATE VIEW SYSCAT.INDEXES AS SELECT INDEX_NAME INDNAME, TABLE_SCHEMA DEFINER, TABLE_SCHEMA TABSCHEMA,"
			+ " TABLE_NAME TABNAME, '+UPDATED' COLNAMES, 1 COLCOUNT, 'U' UNIQUERULE, 'REG' INDEXTYPE"
			+ " FROM INFORMATION_SCHEMA.INDEXES WHERE NOT IS_GENERATED";

	/** "show view" has no stand-in, so the Teradata database holds no view. */
	private static final String TERADATA_CATALOG = "DROP VIEW BIG_ORDERS; CREATE SCHEMA DBC;"
			+ "CREATE VIEW DBC.TABLESIZE AS SELECT * FROM (VALUES ('SALES', 'ORDERS', CAST(2097152 AS BIGINT)))"
			+ " T(DATABASENAME, TABLENAME, CURRENTPERM);"
			+ "CREATE VIEW DBC.INDICES AS SELECT TABLE_SCHEMA DATABASENAME, TABLE_NAME TABLENAME, INDEX_NAME INDEXNAME,"
			+ " 'U' INDEXTYPE, 1 INDEXNUMBER, 'UPDATED' COLUMNNAME FROM INFORMATION_SCHEMA.INDEXES WHERE NOT IS_GENERATED;"
			+ "CREATE VIEW DBC.TABLES AS SELECT * FROM (VALUES ('SALES', 'ADD_ORDER', 'P')) T(DATABASENAME, TABLENAME, TABLEKIND)";

	/**
	 * Registers CAT.POW as an H2 function backed by java.lang.Math.pow and builds Netezza's _V_
	 * and _VT_ system views. The sequence views both carry the constant id 1. _V_OBJ_RELATION_XDB
	 * maps object 1 to SALES.ORDERS, so its 1048576 used bytes are expected as size=1.0.
	 */
	private static final String NETEZZA_CATALOG = "CREATE ALIAS CAT.POW FOR 'java.lang.Math.pow'; CREATE VIEW CAT._V_VIEW AS SELECT TABLE_NAME VIEWNAME, VIEW_DEFINITION"
			+ " DEFINITION, 'VIEW' OBJTYPE, TABLE_SCHEMA DATABASE FROM INFORMATION_SCHEMA.VIEWS;"
			+ "CREATE VIEW CAT._V_SEQUENCE AS SELECT 1 OBJID, SEQUENCE_NAME SEQNAME, SEQUENCE_SCHEMA DATABASE, 'ADMIN' OWNER"
			+ " FROM INFORMATION_SCHEMA.SEQUENCES;"
			+ "CREATE VIEW CAT._VT_SEQUENCE AS SELECT 1 SEQ_ID, DATA_TYPE, MINIMUM_VALUE MIN_VALUE, MAXIMUM_VALUE MAX_VALUE,"
			+ " CYCLE_OPTION = 'YES' CYCLE, CAST(INCREMENT AS INT) INCREMENT, CAST(CACHE AS INT) CACHE_SIZE"
			+ " FROM INFORMATION_SCHEMA.SEQUENCES;"
			+ "CREATE VIEW CAT._V_PROCEDURE AS SELECT * FROM (VALUES ('ADD_ORDER', 'ADD_ORDER(INTEGER)', 'PROCEDURE',"
			+ " 'BEGIN END;', 'INTEGER', 'SALES')) P(PROCEDURE, PROCEDURESIGNATURE, OBJTYPE, PROCEDURESOURCE, RETURNS, DATABASE);"
			+ "CREATE VIEW CAT._V_OBJ_RELATION_XDB AS SELECT 1 OBJID, 'ORDERS' OBJNAME, 'SALES' DATABASENAME, 'TABLE' OBJECT_TYPE;"
			+ "CREATE VIEW CAT._V_SYS_OBJECT_STORAGE_SIZE AS SELECT 1 TBLID, CAST(1048576 AS BIGINT) USED_BYTES";

	/**
	 * A one-row CAT.DUMMY view, the only catalog the SAP HANA and Snowflake rows add.
	 */
	private static final String DUMMY = "CREATE VIEW CAT.DUMMY AS SELECT 'X' DUMMY";

	/**
	 * Each row holds the provider key, the H2 compatibility mode, the catalog script appended to
	 * SALES, and the expected describe line. The expected lines differ only where a dialect reads
	 * extra catalog data (view, seq, idx, sub, size), marks id as auto-increment (DB2, SQL
	 * Server), finds no foreign key (Teradata), picks a split column (Oracle) or samples
	 * differently (Oracle 10 rows, Teradata '!' from an exception).
	 */
	static Stream<Arguments> dialects() {
		return Stream.of(
				Arguments.of("generic", "Regular", "", "BaseDataSourceDao tables=[customer, orders] cols=[amount, cust_id, id,"
						+ " updated] fk=[cust_id] auto=[] pk=ID split=null view=null seq=[] idx=[] sub=[] size=-1.0 rows=12"
						+ " sample=6 query=[amount, id] date=db"),
				Arguments.of("oracle", "Oracle", ORACLE_CATALOG,
						"DefaultOracleDao tables=[customer, orders] cols=[amount, cust_id, id, updated] fk=[cust_id] auto=[] pk=ID"
						+ " split=UPDATED view=true seq=[order_seq] idx=[orders_updated] sub=[add_order:procedure] size=3.0"
						+ " rows=12 sample=10 query=[amount, id] date=db"),
				Arguments.of("db2", "DB2", DB2_CATALOG,
						"DefaultDB2Dao tables=[customer, orders] cols=[amount, cust_id, id, updated] fk=[cust_id] auto=[id] pk=ID"
						+ " split=null view=true seq=[] idx=[orders_updated] sub=[] size=-1.0 rows=12 sample=6"
						+ " query=[amount, id] date=db"),
				Arguments.of("sqlserver", "MSSQLServer", "",
						"DefaultSQLServerDao tables=[customer, orders] cols=[amount, cust_id, id, updated] fk=[cust_id] auto=[id] pk=ID"
						+ " split=null view=true seq=[] idx=[] sub=[] size=-1.0 rows=12 sample=6"
						+ " query=[amount, id] date=db"),
				Arguments.of("teradata", "Regular", TERADATA_CATALOG,
						"DefaultTeraDataDao tables=[customer, orders] cols=[amount, cust_id, id, updated] fk=[] auto=[] pk=ID"
						+ " split=null view=false seq=[] idx=[orders_updated] sub=[add_order:procedure] size=2.0"
						+ " rows=12 sample=! query=[amount, id] date=db"),
				Arguments.of("netezza", "PostgreSQL", NETEZZA_CATALOG,
						"DefaultNetezzaDao tables=[customer, orders] cols=[amount, cust_id, id, updated] fk=[cust_id] auto=[] pk=ID"
						+ " split=null view=true seq=[order_seq] idx=[] sub=[add_order:procedure] size=1.0"
						+ " rows=12 sample=6 query=[amount, id] date=db"),
				Arguments.of("saphana", "Regular", DUMMY,
						"DefaultSapHanaDao tables=[customer, orders] cols=[amount, cust_id, id, updated] fk=[cust_id] auto=[] pk=ID"
						+ " split=null view=null seq=[] idx=[] sub=[] size=-1.0 rows=12 sample=6"
						+ " query=[amount, id] date=db"),
				Arguments.of("snowflake", "Regular", DUMMY,
						"SnowflakeDao tables=[customer, orders] cols=[amount, cust_id, id, updated] fk=[cust_id] auto=[] pk=ID"
						+ " split=null view=null seq=[] idx=[] sub=[] size=-1.0 rows=12 sample=6"
						+ " query=[amount, id] date=db"),
				Arguments.of("phoenixhbase", "MySQL", "",
						"DefaultPhoenixDao tables=[customer, orders] cols=[amount, cust_id, id, updated] fk=[cust_id] auto=[] pk=ID"
						+ " split=null view=null seq=[] idx=[] sub=[] size=-1.0 rows=12 sample=6"
						+ " query=[amount, id] date=db"),
				Arguments.of("spark", "MySQL", "",
						"DefaultSparkHiveDao tables=[customer, orders] cols=[amount, cust_id, id, updated] fk=[cust_id] auto=[] pk=ID"
						+ " split=null view=null seq=[] idx=[] sub=[] size=-1.0 rows=12 sample=6"
						+ " query=[amount, id] date=db"));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("dialects")
	void daoOfTheProviderReadsItsStandIn(String provider, String mode, String catalog, String expected) throws Exception {
		// The 'dialect_' prefix plus the provider key gives each case a database name distinct
		// from the 'underscore_' ones of the second test.
		DataSourceBean source = H2StandIn.dataSource(provider, "dialect_" + provider, mode, H2StandIn.SALES + catalog);
		if ("sqlserver".equals(provider)) {
			source.setSchema("SALES"); // else dbo
		}
		// Snowflake, Phoenix-HBase and Spark come from the BDW factory and all others from the EDW
		// factory; the class name opening describe's line checks which DAO each factory returned.
		BaseDataSourceDao dao = Arrays.asList("snowflake", "phoenixhbase", "spark").contains(provider)
				? CoreDBUtil.getBDWDataSourceDao(source) : CoreDBUtil.getEDWDataSourceDao(source);

		assertEquals(expected, describe(dao));
	}

	/** The providers whose DAOs read columns through their own getColumns call. */
	static Stream<Arguments> columnReaders() {
		// Keeps the dialects rows whose first argument, the provider key, is in the list, so mode
		// and catalog match the first test exactly.
		return dialects().filter(a -> Arrays.asList("generic", "db2", "sqlserver", "netezza", "spark").contains(a.get()[0]));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("columnReaders")
	void columnsOfATableWithAnUnderscoreAreItsOwn(String provider, String mode, String catalog, String expected)
			throws Exception {
		// ORDERX1 is the trap: in a JDBC metadata pattern '_' matches any one character, so an
		// unescaped 'ORDER_1' would also match ORDERX1 and bring in its column B.
		DataSourceBean source = H2StandIn.dataSource(provider, "underscore_" + provider, mode,
				H2StandIn.SALES + "CREATE TABLE ORDER_1(A INT); CREATE TABLE ORDERX1(B INT);" + catalog);
		// Unlike the first test, every provider here gets the SALES schema set explicitly.
		source.setSchema("SALES");
		BaseDataSourceDao dao = Arrays.asList("snowflake", "phoenixhbase", "spark").contains(provider)
				? CoreDBUtil.getBDWDataSourceDao(source) : CoreDBUtil.getEDWDataSourceDao(source);
		// names lower-cases, so the one expected column A reads as [a].
		assertEquals("[a]", names(dao.getTableMetaData("ORDER_1").getColumnMetaDatas(), c -> true, ColumnMetaDataBean::getName)
				.toString());
	}

	/**
	 * Builds the summary in the same field order as the expected strings. A call wrapped in
	 * attempt that throws shows as '!', while a failure anywhere else fails the whole case.
	 */
	private static String describe(BaseDataSourceDao dao) throws Exception {
		// Whole-database metadata supplies tables, foreign keys, split column, views, sequences,
		// indexes and subprograms; tables are keyed in lower case, hence get("orders").
		DatabaseMetaDataBean database = dao.prepareEDWDataBaseMetaData(null);
		TableMetaDataBean orders = database.getTableMetaDatasMap().get("orders");
		// The single-table variant is used only for pk=, so that field checks this path rather
		// than the whole-database one.
		TableMetaDataBean ordersOnly = dao.prepareEDWDataBaseMetaDataForTable(null, "ORDERS").getTableMetaDatasMap().get("orders");
		// Columns read straight from getTableMetaData feed both cols= and auto=.
		Collection<ColumnMetaDataBean> columns = dao.getTableMetaData("ORDERS").getColumnMetaDatas();
		// DB2 and Netezza read all schemas: H2's system tables come too
		return dao.getClass().getSimpleName() + " tables="
				+ names(database.getTableMetaDatasMap().keySet(), t -> t.matches("customer|orders"), t -> t)
				+ " cols=" + names(columns, c -> true, ColumnMetaDataBean::getName)
				+ " fk=" + names(orders.getColumnMetaDatas(), ColumnMetaDataBean::getForeignKey, ColumnMetaDataBean::getName)
				+ " auto=" + names(columns, ColumnMetaDataBean::getAutoIncrement, ColumnMetaDataBean::getName)
				+ " pk=" + ordersOnly.getPrimaryColumnName() + " split=" + orders.getSplitBy()
				+ " view=" + (database.getViewMetaDatasMap() == null ? null : database.getViewMetaDatasMap().containsKey("big_orders"))
				+ " seq=" + names(database.getSequenceMetaDatas(), s -> true, s -> s.getName())
				+ " idx=" + names(orders.getIndexMetaDatas(), i -> true, i -> i.getName())
				+ " sub=" + names(database.getPlsqlSubprograms(), s -> true, s -> s.getName() + ":" + s.getType())
				+ " size=" + dao.getTablesize("ORDERS") + " rows=" + attempt(() -> dao.getNumberOfRows("ORDERS"))
				+ " sample=" + attempt(() -> dao.getTableData("ORDERS", 12L, 50).size())
				+ " query=" + new TreeSet<>(dao.getColumnMetaDatasForQuery("SELECT ID, AMOUNT FROM ORDERS").keySet())
				+ " date=" + attempt(() -> dao.getDBDate() instanceof Timestamp ? "db" : "local");
	}

	/**
	 * A null collection gives an empty set, printed as []. Boolean.TRUE.equals counts a null flag
	 * as false, so a column whose foreign-key flag is unset stays out of fk=. The TreeSet sorts
	 * the lower-cased names and drops duplicates, giving for example [amount, cust_id, id,
	 * updated].
	 */
	private static <T> TreeSet<String> names(Collection<T> items, Function<T, Boolean> filter, Function<T, String> name) {
		return items == null ? new TreeSet<>() : items.stream().filter(i -> Boolean.TRUE.equals(filter.apply(i)))
				.map(i -> name.apply(i).toLowerCase()).collect(Collectors.toCollection(TreeSet::new));
	}

	/**
	 * Any Exception from the call is replaced by '!', which is how Teradata's sample=! arises;
	 * Errors are not caught.
	 */
	private static Object attempt(Callable<Object> call) {
		try {
			return call.call();
		} catch (Exception e) {
			return "!";
		}
	}
}
