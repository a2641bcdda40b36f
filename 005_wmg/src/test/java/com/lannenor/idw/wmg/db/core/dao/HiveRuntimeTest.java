/*
 * Exercises the Hive DAOs against one Hive server started for the whole class through the Hive
 * JDBC driver, backed by H2, with its warehouse in a shared temp dir. The default and sales
 * databases are reached through data sources built by dataSource(), which pins the JDBC URL. The
 * tests cover plain statements on a "hive" DAO, SQL validation by the query validator and Java
 * validation by compiling. They also run the converted-PL/SQL path on DefaultHiveDao, including
 * its ROWCOUNT and found/notFound flags, INTO row-count errors and CursorRecordList navigation.
 */
package com.lannenor.idw.wmg.db.core.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.stubs.hive.HiveServer;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.db.core.common.CursorRecordList;
import com.lannenor.idw.wmg.db.core.common.Parameter;
import com.lannenor.idw.wmg.db.core.common.SQLRecord;
import com.lannenor.idw.wmg.db.core.plsql.exception.NO_DATA_FOUND_Exception;
import com.lannenor.idw.wmg.db.core.plsql.exception.TOO_MANY_ROWS_Exception;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.db.core.validators.PLSQLValidator;
import com.lannenor.idw.wmg.db.core.validators.PSQLValidationResponse;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.h2.tools.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The Hive DAOs on the stubs/ Hive stand-in (Hive JDBC driver over H2): the statement path of "hive", SQL and Java
 * validation, and the runtime of converted PL/SQL on a pooled "spark" data source.
 */
class HiveRuntimeTest {

	@TempDir
	static Path warehouse;

	private static Server server;

	@BeforeAll
	static void startHive() throws Exception {
		// The server is shared by all tests; the sales schema is created here because the cursor
		// test opens its data sources on sales.
		server = HiveServer.start(0, warehouse.toString());
		try (Connection connection = DriverManager.getConnection(url("default"), "hive", "")) {
			connection.createStatement().execute("CREATE SCHEMA sales");
		}
	}

	@AfterAll
	static void stopHive() {
		server.stop();
	}

	private static String url(String database) {
		return "jdbc:hive2://127.0.0.1:" + server.getPort() + "/" + database;
	}

	private static DataSourceBean dataSource(String name, String database) {
		DataSourceBean dataSource = new DataSourceBean(name, database, "127.0.0.1", server.getPort(), "hive", "");
		// Sets the JDBC URL explicitly so the DAO connects to the database named in the bean.
		dataSource.setJdbcUrl(url(database));
		return dataSource;
	}

	private static Parameter<String, Object> p(String key, Object value) {
		return new Parameter<>(key, value);
	}

	@Test
	void hiveDaoRunsHiveQlOnItsConnection() throws Exception {
		BaseDataSourceDao hive = CoreDBUtil.getBDWDataSourceDao(dataSource("hive", "default"));

		hive.executeDDLQuery("CREATE TABLE staged(id INT, amount DECIMAL(10,2))");
		hive.executeDDLQuery("INSERT INTO staged VALUES (1, 2.5), (2, 4)");
		// DECIMAL(10,2) values print with two decimals, so 4 comes back as 4.00.
		assertEquals("[{id=1, amount=2.50}, {id=2, amount=4.00}]", hive.executeQuery("SELECT * FROM staged ORDER BY id").toString());
		assertEquals("[{tab_name=staged}]", hive.executeQuery("show tables").toString());
		assertEquals(2L, hive.getNumberOfRows("staged"));
		assertTrue(hive.checkTable("staged"));
		hive.dropTable("staged");
		// After the drop, checkTable on this DAO throws rather than returning false.
		assertThrows(EtlOffloadException.class, () -> hive.checkTable("staged"));
	}

	@Test
	void validatesSqlByExplainAndJavaByCompiling() throws Exception {
		PLSQLValidator queries = CoreDBUtil.getPSQLQueryValidator();
		BaseDataSourceDao hive = CoreDBUtil.getBDWDataSourceDao(dataSource("hive", "default"));
		hive.executeDDLQuery("CREATE TABLE checked(id INT)");

		// The validator accepts named Parameters (sqlQuery, fileName, destDatasourceDao) or a
		// query plus a DataSourceBean. The bad query's message carries the database's
		// column-not-found text.
		PSQLValidationResponse good = queries.validate(p("sqlQuery", "SELECT id FROM checked"), p("fileName", "load.sql"),
				p("destDatasourceDao", hive));
		PSQLValidationResponse bad = queries.validate("SELECT nope FROM checked", dataSource("spark", "default"));
		assertTrue(good.isStatus());
		assertFalse(bad.isStatus());
		assertTrue(bad.getMessage().contains("Column \"nope\" not found"), bad.getMessage());

		PLSQLValidator java = CoreDBUtil.getPSQLJavaCodeValidator();
		// The compile writes WmgProbe.class into the working directory, so the finally block
		// deletes it.
		Path classFile = Paths.get("WmgProbe.class");
		try {
			assertTrue(java.validate(p("fileSource", "package gen; public class WmgProbe { int one() { return 1; } }"),
					p("filePackage", "gen"), p("fileName", "WmgProbe")).isStatus());
			// return; inside an int method fails compilation, which surfaces as an
			// EtlOffloadException naming WmgProbe.
			EtlOffloadException broken = assertThrows(EtlOffloadException.class, () -> java.validate(
					p("fileSource", "package gen; public class WmgProbe { int one() { return; } }"), p("filePackage", "gen"),
					p("fileName", "WmgProbe")));
			assertTrue(broken.getMessage().contains("WmgProbe failed"), broken.getMessage());
		} finally {
			Files.deleteIfExists(classFile);
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "spark", "hive" })
	void convertedPlSqlRunsWithCursorFlags(String source) throws Exception {
		DefaultHiveDao script = new DefaultHiveDao(dataSource(source, "sales"));
		List<String> into = Arrays.asList("into");

		script.executeImmedaiteSQLQueries("CREATE TABLE emp(id INT, name VARCHAR(10))", false);
		// The four parameters bind in order to the four placeholders, and the call returns the 2
		// inserted rows.
		assertEquals(2, script.executeUpdateSQLQueries("INSERT INTO emp VALUES (?, ?), (?, ?)", true, null, false,
				p("id", 1), p("name", "ann"), p("id", 2), p("name", "bob")));
		List<SQLRecord> all = script.executeReadSQLQueries("SELECT id, name FROM emp ORDER BY id", true, null);
		assertEquals("2 true", script.ROWCOUNT + " " + script.found);
		// the flags describe the last statement only: after rows came back, an empty INTO still has no data
		assertEquals("bob", script.executeReadSQLQueries("SELECT name FROM emp WHERE id = ?", true, into, p("id", 2)).get(0)
				.getRecord().get("name"));
		// With "into" exactly one row is required. Zero rows raise NO_DATA_FOUND_Exception as the
		// cause and set ROWCOUNT 0, found false and notFound true.
		EtlOffloadException none = assertThrows(EtlOffloadException.class,
				() -> script.executeReadSQLQueries("SELECT name FROM emp WHERE id = ?", true, into, p("id", 3)));
		assertTrue(none.getCause() instanceof NO_DATA_FOUND_Exception);
		assertEquals("0 false true", script.ROWCOUNT + " " + script.found + " " + script.notFound);
		// Two rows with "into" raise TOO_MANY_ROWS_Exception instead.
		EtlOffloadException many = assertThrows(EtlOffloadException.class,
				() -> script.executeReadSQLQueries("SELECT name FROM emp", true, into));
		assertTrue(many.getCause() instanceof TOO_MANY_ROWS_Exception);
		NO_DATA_FOUND_Exception noData = (NO_DATA_FOUND_Exception) none.getCause();
		noData.setSqlState("02000");
		assertEquals("02000", noData.getSqlState());

		// Traced: next gives ann, then bob, then null past the end. Prior then steps back to bob
		// and ann. Absolute(0) is ann, so positions start at zero, and relative(1) moves on to
		// bob.
		CursorRecordList<SQLRecord> cursor = new CursorRecordList<>(all);
		List<SQLRecord> fetched = Arrays.asList(cursor.getNext(), cursor.getNext(), cursor.getNext(), cursor.getPrior(),
				cursor.getPrior(), cursor.getAbsolute(0), cursor.getRelative(1));
		assertEquals("[ann, bob, null, bob, ann, ann, bob]", fetched.stream()
				.map(r -> r == null ? null : r.getRecord().get("name")).collect(Collectors.toList()).toString());
	}
}
