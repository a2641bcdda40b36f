/*
 * Runs the default DAO returned by CoreDBUtil.getEDWDataSourceDao for a "generic" provider against
 * an in-memory H2 database built by H2StandIn, in Regular mode and loaded with its SALES script.
 * The first test walks one DAO through counts, DDL, inserts, updates, parameter binding, deletes
 * and drops on the same database, so each step depends on the state left by the steps before it.
 * The second test covers binding Long and null parameters and counting a query that returns no
 * rows.
 */
package com.lannenor.idw.wmg.db.core.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.db.core.common.Parameter;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Counts and SQL run through the default DAO of a "generic" source on an H2 stand-in.
 */
class BaseDataSourceDaoTest {

	@Test
	@SuppressWarnings("unchecked")
	void countsAndRunsSqlOnTheSource() throws Exception {
		BaseDataSourceDao dao = CoreDBUtil
				.getEDWDataSourceDao(H2StandIn.dataSource("generic", "base_sql", "Regular", H2StandIn.SALES));

		assertTrue(dao.testConnection());
		assertEquals(6L, dao.getNumberOfRowsOfQuery("SELECT * FROM ORDERS WHERE AMOUNT > 6"));
		assertEquals("2024-01-13 00:00:00", dao.getMaxLastModifiedColumn("ORDERS", "UPDATED"));
		// With 100 as the last argument all 12 rows come back; DialectDaoTest expects 6 for the
		// same table with 50.
		assertEquals(12, dao.getTableData("ORDERS", 12L, 100).size());

		dao.executeDDLQuery("CREATE TABLE ARCHIVE(ID INT, AMOUNT DECIMAL(10,2))");
		// Copies the ID and AMOUNT columns from the BIG_ORDERS view into ARCHIVE. The later count
		// of 7 minus the single row inserted below shows that six rows are copied here.
		dao.insertSelectIntoRDBMS("ARCHIVE", "ID, AMOUNT", "BIG_ORDERS");
		dao.executeUpdate("UPDATE ARCHIVE SET AMOUNT = 0 WHERE ID > 10");
		// Row 99 is inserted after the UPDATE, so it keeps its amount, and the string "1.5" is
		// bound into a DECIMAL column. The total of 35.50 is therefore 34.00 from the copied rows
		// after those with ID above 10 are zeroed, plus 1.5.
		dao.executeImmediateSQLQueries("INSERT INTO ARCHIVE VALUES (?, ?)",
				new Parameter[] { new Parameter<>("id", 99), new Parameter<>("amount", "1.5") });
		Map<String, Object> sum = dao.executeQuery("SELECT COUNT(*) N, SUM(AMOUNT) S FROM ARCHIVE").get(0);
		// The result map keys come back lower-case ("n", "s") even though the SQL aliases are
		// upper-case N and S.
		assertEquals("7 35.50", sum.get("n") + " " + sum.get("s"));
		assertTrue(dao.checkTable("ARCHIVE"));

		dao.deleteFromTable("ARCHIVE");
		assertEquals(0L, dao.getNumberOfRows("ARCHIVE"));
		dao.dropTable("ARCHIVE");
		dao.dropView("BIG_ORDERS");
		assertFalse(dao.checkTable("ARCHIVE"));
		assertFalse(dao.checkTable("BIG_ORDERS"));
		EtlOffloadException missing = assertThrows(EtlOffloadException.class, () -> dao.executeQuery("SELECT * FROM ARCHIVE"));
		// Querying a dropped table surfaces as an EtlOffloadException carrying this error code,
		// not as a raw SQLException.
		assertEquals("ETL_BAD_SQL_GRAMMAREXCEPTION_009", missing.getErrorMessage().getErrorCode());
	}

	@Test
	@SuppressWarnings("unchecked")
	void bindsLongAndNullParametersAndCountsEmptyQueries() throws Exception {
		BaseDataSourceDao dao = CoreDBUtil
				.getEDWDataSourceDao(H2StandIn.dataSource("generic", "base_bind", "Regular", H2StandIn.SALES));
		dao.executeImmediateSQLQueries("INSERT INTO CUSTOMER VALUES (?, ?)",
				new Parameter[] { new Parameter<>("id", 2L), new Parameter<>("name", null) });
		assertEquals(1L, dao.getNumberOfRowsOfQuery("SELECT * FROM CUSTOMER WHERE ID = 2 AND NAME IS NULL"));
		// A query that matches no rows counts as 0 rather than failing.
		assertEquals(0L, dao.getNumberOfRowsOfQuery("SELECT * FROM CUSTOMER WHERE ID = 3"));
	}
}
