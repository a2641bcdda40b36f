/*
 * Runs SearchBasedDataGenerator through init, several generateData calls and destroy against an
 * in-memory H2 database s1 whose tables match the metadata given to init. The first test loads
 * each written INSERT file into the emptied tables and checks that the query then returns rows.
 * This includes the negative file for an UPDATE and a table made by an earlier CREATE TABLE AS.
 * The second test passes the generator's output directory to DataGenerationAnalysisUtility and
 * checks the per-script and combined logs and their counts.
 */
package com.lannenor.idw.wmg.searchbased.evaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.searchbased.Result;
import com.lannenor.idw.wmg.searchbased.utils.DataGenerationAnalysisUtility;
import com.lannenor.idw.wmg.searchbased.utils.QueryReport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** init / generateData / destroy against an in-process H2 database that holds the query's tables. */
class SearchBasedDataGeneratorTest {

	/**
	 * The '--' here sits inside a quoted literal; the first test also appends a real trailing --
	 * comment when it sends this query.
	 */
	static final String JOIN = "select c.name, o.amount from s1.cust c join s1.orders o on c.id = o.cust_id "
			+ "where c.region = 'EU' and c.name <> '--' and o.amount > 100";

	static final String UPDATE = "update s1.orders set amount = 0 where cust_id = 7";

	/** Lower-case names, as PostgreSQL has them, so that the instrumentor finds a created table's columns. */
	static final String URL = "jdbc:h2:mem:s1;DATABASE_TO_LOWER=TRUE";

	/** Table metadata: columns given as "name type size", the first one the primary key. */
	static void table(DatabaseMetaDataBean db, String name, String... columns) {
		// Each spec is split on spaces, so 'amount decimal 10' gives name amount, type decimal and
		// size '10'. The first column's name becomes the primary key, and it is the only column
		// passed false for i > 0.
		TableMetaDataBean table = new TableMetaDataBean(name, null, columns[0].split(" ")[0], null, null, null, null,
				false);
		Map<String, ColumnMetaDataBean> beans = new LinkedHashMap<>();
		for (int i = 0; i < columns.length; i++) {
			String[] c = columns[i].split(" ");
			beans.put(c[0], new ColumnMetaDataBean(c[0], c[1], null, null, c[2], i > 0, false, false, i, false, 2, 10));
		}
		table.setColumnMetaDatas(beans);
		db.getTableMetaDatasMap().put(name, table);
	}

	static List<DatabaseMetaDataBean> metadata() {
		DatabaseMetaDataBean db = new DatabaseMetaDataBean("s1");
		table(db, "cust", "id integer 10", "region varchar 10", "name varchar 20");
		table(db, "orders", "oid integer 10", "cust_id integer 10", "amount decimal 10");
		return Collections.singletonList(db);
	}

	static int rows(Statement st, String sql) throws SQLException {
		int n = 0;
		try (ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				n++;
			}
		}
		return n;
	}

	/** Loads a written INSERT file, counts the rows the query returns, and empties the tables again. */
	static int rowsAfterLoading(Statement st, Path inserts, String sql) throws Exception {
		// Statements are split where ';' ends a line (\R matches any line break), so each INSERT
		// must end its line with ';'. Blank pieces, such as the one after the last ';', are
		// skipped.
		for (String insert : new String(Files.readAllBytes(inserts), StandardCharsets.UTF_8).split(";\\R")) {
			if (!insert.trim().isEmpty()) {
				st.execute(insert);
			}
		}
		int n = rows(st, sql);
		// Emptying both tables lets the next file be checked on its own rows.
		st.execute("truncate table s1.cust");
		st.execute("truncate table s1.orders");
		return n;
	}

	/** Makes the query's tables in a fresh H2 database "s1" and starts the generator on it. */
	static SearchBasedDataGenerator start(String dbType, Statement st) throws Exception {
		st.execute("create schema s1");
		st.execute("create table s1.cust (id int primary key, region varchar(10), name varchar(20))");
		st.execute("create table s1.orders (oid int primary key, cust_id int, amount decimal(10,2))");
		DataSourceBean source = new DataSourceBean();
		source.setDbType(dbType);
		source.setDatabaseName("s1");
		source.setJdbcUrl(URL);
		source.setDriverClassName("org.h2.Driver");
		source.setUserName("sa");
		source.setPassword("");
		SearchBasedDataGenerator generator = new SearchBasedDataGenerator();
		// init receives the metadata for cust and orders only and a source pointing at the same H2
		// URL the test uses.
		generator.init(metadata(), source, 200, 4, Collections.emptySet());
		return generator;
	}

	@ParameterizedTest
	@ValueSource(strings = { "greenplum", "mysql", "oracle" })
	void generatesDataThatMakesTheQueriesReturnRows(String dbType, @TempDir Path out) throws Exception {
		// The connection stays open for the whole test; an H2 mem database without DB_CLOSE_DELAY
		// closes with its last connection, so each run starts without schema s1.
		try (Connection con = DriverManager.getConnection(URL, "sa", "");
				Statement st = con.createStatement()) {
			SearchBasedDataGenerator generator = start(dbType, st);
			QueryReport join = new QueryReport();
			Result result = generator.generateData(1, JOIN + " -- customers in Europe", out.toString(), null, dbType,
					new HashMap<>(), join);
			QueryReport update = new QueryReport();
			// For an UPDATE the generator is expected to write both insert.sql, rows matching the
			// WHERE, and insert_negative.sql, rows failing it.
			Result updated = generator.generateData(2, UPDATE, out.toString(), null, dbType, new HashMap<>(), update);
			// s1.big is not in the metadata passed to init; it comes only from this CREATE TABLE
			// AS and is then queried by query 4.
			generator.generateData(3, "create table s1.big as (select oid, amount from s1.orders where amount > 100)",
					out.toString(), null, dbType, new HashMap<>(), new QueryReport());
			QueryReport created = new QueryReport();
			generator.generateData(4, "select * from s1.big where amount < 5", out.toString(), null, dbType,
					new HashMap<>(), created);
			generator.destroy();

			assertEquals(out.resolve("1").toString(), result.getOutputDataDir());
			assertTrue(join.isDataGenerated() && !join.isExplainPlanError(), join.getReportDetails().toString());
			// Generation leaves the live tables empty; rows reach them only when the test loads
			// the files.
			assertEquals(0, rows(st, "select * from s1.cust") + rows(st, "select * from s1.orders"));
			assertTrue(rowsAfterLoading(st, out.resolve("1/insert.sql"), JOIN) > 0);
			assertTrue(update.isDataGenerated() && updated != null);
			assertTrue(rowsAfterLoading(st, out.resolve("2/insert.sql"), "select * from s1.orders where cust_id = 7") > 0);
			assertTrue(rowsAfterLoading(st, out.resolve("2/insert_negative.sql"),
					"select * from s1.orders where not (cust_id = 7)") > 0);
			assertTrue(created.isDataGenerated(), created.getReportDetails().toString());
			// amount in s1.big derives from decimal(10,2), so the file must show values with
			// exactly two decimals just before ' );'.
			assertTrue(new String(Files.readAllBytes(out.resolve("4/insert.sql")), StandardCharsets.UTF_8)
					.matches("(?s).*, \\d+\\.\\d\\d \\);.*"));
		}
	}

	@Test
	void classifiesTheLogTheGeneratorWrote(@TempDir Path dir) throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "sa", "");
				Statement st = con.createStatement()) {
			SearchBasedDataGenerator generator = start("greenplum", st);
			// Per the summary counts below, the four queries should land one each in success, no
			// used table, other error and NA; the WHERE of the last one can never hold.
			String[] queries = { JOIN, "select * from s1.nothing", "grant select on s1.cust to public",
					"select name from s1.cust where region = 'EU' and region = 'US'" };
			for (int i = 0; i < queries.length; i++) {
				generator.generateData(i + 1, queries[i], dir.resolve("in/script1").toString(), null, "greenplum",
						new HashMap<>(), new QueryReport());
			}
			generator.destroy();
		}
		// Reads the generator's logs under in/ and writes classified logs into a run directory
		// under out/.
		DataGenerationAnalysisUtility.main(new String[] { dir.resolve("in").toString(), dir.resolve("out").toString() });

		// The first listed entry is taken as the single run directory, and its name forms the
		// '_<run>.log' suffix checked below.
		File run = dir.resolve("out").toFile().listFiles()[0];
		List<String> files = new ArrayList<>(Arrays.asList(new File(run, "script1").list()));
		files.addAll(Arrays.asList(run.list()));
		Collections.sort(files);
		String stamp = "_" + run.getName() + ".log";
		assertEquals(Arrays.asList("NA_ALL.log", "NO_USED_TABLE_FOUND_ERROR_ALL.log", "OTHER_ERROR_ALL.log",
				"SUCCESS_ALL.log", "SUMMARY_ALL.log" + stamp, "script1", "script1_ERROR_no_used_table_found" + stamp,
				"script1_ERROR_other" + stamp, "script1_NA_queries" + stamp, "script1_SUCCESS" + stamp,
				"script1_SUMMARY" + stamp), files);
		String summary = new String(Files.readAllBytes(run.toPath().resolve("script1/script1_SUMMARY" + stamp)),
				StandardCharsets.UTF_8).replaceAll(" +", " ");
		assertTrue(summary.contains("TOTAL: 4\nSUCCESS: 1\nNO USED TABLES: 1\n"), summary);
		assertTrue(summary.contains("OTHER ERRORS: 1\nNA: 1\n"), summary);
		// SUCCESS_ALL.log must hold the serial number on one line followed by the query text.
		assertTrue(new String(Files.readAllBytes(new File(run, "SUCCESS_ALL.log").toPath()), StandardCharsets.UTF_8)
				.contains("SERIAL 1\n" + JOIN));
	}
}
