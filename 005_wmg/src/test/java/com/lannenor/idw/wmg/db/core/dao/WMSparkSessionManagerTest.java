/*
 * Drives WMSparkSessionManager through one local Spark session with Hive support. The test creates
 * a Parquet table, inserts rows, reads with and without bound parameters, checks INTO handling and
 * query validation, then stops the session. Every step works on the same table sales, so each
 * count depends on the rows written before it.
 */
package com.lannenor.idw.wmg.db.core.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.db.core.common.Parameter;
import com.lannenor.idw.wmg.db.core.common.SQLRecord;
import com.lannenor.idw.wmg.db.core.plsql.exception.NO_DATA_FOUND_Exception;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.apache.spark.sql.SparkSession;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Converted PL/SQL statements on a local Spark session with Hive support; the embedded metastore lives in a temp dir.
 */
class WMSparkSessionManagerTest {

	@Test
	void runsPlsqlStatementsOnLocalSparkWithHive(@TempDir Path dir) throws Exception {
		// Derby backs the embedded Hive metastore; this property makes it keep its files under the
		// temp dir.
		System.setProperty("derby.system.home", dir.toString());
		WMSparkSessionManager spark = new WMSparkSessionManager(dir.resolve("warehouse").toString(),
				dir.resolve("local").toString(), "");
		try {
			spark.executeImmedaiteSQLQueries("CREATE TABLE sales(id INT, amount DOUBLE) STORED AS PARQUET", false);
			// Two INSERTs joined by ';' run as one call, and the call is expected to return 0.
			assertEquals(0, spark.executeUpdateSQLQueries("INSERT INTO sales VALUES (1, 10.5);INSERT INTO sales VALUES (2, 4.5)",
					false, null, false));
			assertEquals(2, spark.executeReadSQLQueries("SELECT id FROM sales", true, null).size());
			// The ? is bound from the id parameter, value 2, which selects the row holding 4.5.
			assertEquals(4.5, spark.executeReadSQLQueries("SELECT amount FROM sales WHERE id = ?", true, null,
					new Parameter<String, Object>("id", 2)).get(0).getRecord().get("amount"));
			// a one-row INTO query after a two-row query
			List<SQLRecord> total = spark.executeReadSQLQueries("SELECT sum(amount) AS total FROM sales", true,
					Collections.singletonList("into"));
			// 10.5 + 4.5 = 15.0, the single row the INTO query accepts.
			assertEquals(15.0, total.get(0).getRecord().get("total"));
			// An INTO query that returns no rows must fail with EtlOffloadException, and its cause
			// must be NO_DATA_FOUND_Exception.
			EtlOffloadException none = assertThrows(EtlOffloadException.class, () -> spark
					.executeReadSQLQueries("SELECT id FROM sales WHERE id > 5", true, Collections.singletonList("into")));
			assertTrue(none.getCause() instanceof NO_DATA_FOUND_Exception);
			spark.executeUpdateSQLQueries("INSERT INTO sales VALUES (?, 1.0)", false, null, false,
					new Parameter<String, Object>("id", 3));
			// Rows 1 and 2, plus row 3 from the parameterized insert.
			assertEquals(3, spark.executeReadSQLQueries("SELECT id FROM sales", true, null).size());
			assertTrue(spark.validateSqlQuery("SELECT id FROM sales;SELECT amount FROM sales").isStatus());
			assertFalse(spark.validateSqlQuery("SELECT id FROM sales WHERE id =").isStatus());
			assertThrows(EtlOffloadException.class, () -> spark.executeImmedaiteSQLQueries("DROP TABLE nowhere", false));
		} finally {
			// Stopping in finally ends the session even when an assertion fails, and the check
			// after it requires that no default session remains.
			spark.stopSession();
		}
		assertFalse(SparkSession.getDefaultSession().isDefined());
	}
}
