/*
 * Adapts the shared instrumentor to SQL Server: it runs fixture inserts one at a time, truncates
 * tables using SQL Server name syntax, and skips the explain check.
 */
package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.wmg.searchbased.fixture.FixtureTable;
import com.lannenor.idw.wmg.searchbased.fixture.InsertStatementGenerator;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SQLServerInstrumentor extends AbstractInstrumentor {

	public SQLServerInstrumentor(DataSourceBean dataSourceBean, InsertStatementGenerator insertStatementGenerator) {
		super(dataSourceBean, insertStatementGenerator);
	}

	@Override
	protected boolean executeInsertStatements(Map<FixtureTable, Set<String>> insertStatements) {
		for (Set<String> statements : insertStatements.values()) {
			for (Iterator<String> iterator = statements.iterator(); iterator.hasNext();) {
				String insertQuery = iterator.next();
				// Each insert gets its own Statement. The first failure is recorded under "Insert
				// Error" and returns false, so the remaining inserts never run.
				try (Statement stmt = con.createStatement()) {
					stmt.executeUpdate(insertQuery);
				} catch (Exception e) {
					queryReport.getReportDetails().put("Insert Error","Error while executing insert :" + e.getMessage());
					LOGGER.error("FAILED : " + insertQuery, e);
					return false;
				}
			}
		}
		return true;
	}

	@Override
	void truncateTables(Set<String> tablesUsed) {
        for (String table : tablesUsed) {
        	try (Statement stmt = con.createStatement()) {
        		// Every dot becomes two, so db.orders is sent as db..orders. A failed truncate is
        		// only logged.
        		stmt.executeUpdate("TRUNCATE TABLE " + table.replaceAll("\\.", ".."));
        	} catch (Exception e) {
        		LOGGER.error("ERR", e, "ERROR TRUNCATING TABLE : " + table);
        	}
        }

	}

	@Override
	public boolean executeExplainPlan(String originalQuery) {
		// No plan is run; every query passes.
		return true;
	}



}
