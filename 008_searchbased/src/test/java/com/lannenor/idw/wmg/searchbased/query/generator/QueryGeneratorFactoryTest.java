/*
 * Checks that the generator the factory picks for each warehouse dialect turns UPDATE, DELETE,
 * INSERT ... SELECT and CREATE TABLE/VIEW AS statements into the expected SELECT and negated
 * SELECT. Each row of CASES is run through its own generator, and both results are compared after
 * whitespace folding. Rows with an empty fourth column expect an empty negated SELECT, and the
 * Teradata "del ... all" row expects the same unfiltered SELECT twice.
 */
package com.lannenor.idw.wmg.searchbased.query.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.searchbased.SelectSQL;
import com.lannenor.idw.wmg.searchbased.utils.QueryReport;

import org.junit.jupiter.api.Test;

/** DML and DDL turned into the SELECT (and the negated SELECT) that data is generated for. */
class QueryGeneratorFactoryTest {

	/** dialect, statement, SELECT, negated SELECT (whitespace folded). */
	private static final String[][] CASES = {
			{ "GREENPLUM", "update s1.t set a = 1 where b = 2;", "SELECT * FROM s1.t where b = 2;",
					"SELECT * FROM s1.t where not( b = 2 );" },
			{ "GREENPLUM", "update s1.t set a = u.a from s1.u u where id = u.id",
					"SELECT * FROM s1.t , s1.u u where id = u.id;", "SELECT * FROM s1.t , s1.u u where not( id = u.id );" },
			{ "GREENPLUM", "update s1.t set a = u.a from s1.t, s1.u u where s1.t.id = u.id",
					"SELECT * FROM s1.t, s1.u u where s1.t.id = u.id;", "SELECT * FROM s1.t, s1.u u where not( s1.t.id = u.id );" },
			{ "GREENPLUM", "create table s1.n as select a from s1.u where c = 1", "select a from s1.u where c = 1;", "" },
			{ "GREENPLUM", "delete from s1.t where b = 2", "SELECT * from s1.t where b = 2;",
					"SELECT * from s1.t where not( b = 2 );" },
			{ "GREENPLUM", "insert into s1.t (a, b) select a, b from s1.u where c = 1",
					"select a, b from s1.u where c = 1;", "" },
			{ "GREENPLUM", "insert into tgt with c as (select id from src where x=1) select * from c",
					"with c as ( select id from src where x=1 ) select * from c;", "" },
			{ "GREENPLUM", "create table s1.n as (select a from s1.u where c = 1)", "select a from s1.u where c = 1 ;", "" },
			{ "GREENPLUM", "create view s1.v as select a from s1.u where c = 1", "select a from s1.u where c = 1;", "" },
			{ "GREENPLUM", "create table s1.n as select max(a) from s1.u", "select max ( a ) from s1.u;", "" },
			{ "TERADATA", "update t from s1.t t, s1.u u set a = u.a where t.id = u.id and u.c = 'x'",
					"SELECT * from s1.t t, s1.u u where t.id = u.id and u.c = 'x';",
					"SELECT * from s1.t t, s1.u u where not( t.id = u.id and u.c = 'x' );" },
			{ "TERADATA", "del s1.t all;", "SELECT * FROM s1.t ;", "SELECT * FROM s1.t ;" },
			{ "TERADATA", "delete s1.t where b = 2", "SELECT * FROM s1.t where b = 2;", "SELECT * FROM s1.t where not( b = 2 );" },
			{ "TERADATA", "create table s1.n as (sel a from s1.u where c = 1) with data primary index (a);",
					"sel a from s1.u where c = 1 ;", "" },
			{ "TERADATA", "ins into s1.t sel a from s1.u", "sel a from s1.u;", "" },
			{ "TERADATA", "create table s1.n as select max(a) from s1.u", "select max ( a ) from s1.u;", "" },
			{ "NETEZZA", "create table s1.n as select a from s1.u where c = 1 distribute on (a)",
					"select a from s1.u where c = 1;", "" },
			{ "NETEZZA", "insert into db..t (a, b) select a, b from s1.u", "select a, b from s1.u;", "" },
			{ "NETEZZA", "insert into db.s.t (select a from s1.u)", "select a from s1.u ;", "" } };

	@Test
	void turnsStatementsIntoSelects() {
		// Rows run in order inside one test, so the first mismatch ends the loop and later rows go
		// unchecked in that run.
		for (String[] c : CASES) {
			// A fresh factory and QueryReport per row keep report state from carrying over between
			// cases; DWProvider.valueOf throws IllegalArgumentException if a row's dialect string
			// is not a constant name.
			SelectSQL select = new QueryGeneratorFactory().getQueryGenerator(DWProvider.valueOf(c[0])).generate(c[1],
					new QueryReport());
			// Joining both outputs with " | " lets one assertion cover them, and folding each
			// whitespace run to one space ignores line breaks and indentation in the generated
			// SQL; the input statement is the failure message, so it names the failing row.
			assertEquals(c[2] + " | " + c[3], select.getSql().replaceAll("\\s+", " ") + " | "
					+ select.getNegativeSql().replaceAll("\\s+", " "), c[1]);
		}
	}
}
