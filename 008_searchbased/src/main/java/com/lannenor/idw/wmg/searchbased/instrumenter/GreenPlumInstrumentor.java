/*
 * Runs fixture insert statements one at a time over the inherited connection con, stopping at the
 * first failure. For each table's set of statements, it opens a new Statement for each query. On
 * any exception, it records the message in the query report, logs the failing query and reports
 * failure to the caller.
 */
package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.wmg.searchbased.fixture.FixtureTable;
import com.lannenor.idw.wmg.searchbased.fixture.InsertStatementGenerator;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GreenPlumInstrumentor extends AbstractInstrumentor {

	public GreenPlumInstrumentor(DataSourceBean dataSourceBean, InsertStatementGenerator insertStatementGenerator) {
		super(dataSourceBean, insertStatementGenerator);
	}

    @Override
    protected boolean executeInsertStatements(Map<FixtureTable, Set<String>> insertStatements) {
        for (Set<String> statements : insertStatements.values()) {
            Iterator<String> iterator = statements.iterator();
            while (iterator.hasNext()) {
                String insertQuery = iterator.next();
                // Try-with-resources closes each Statement after its single insert, including when
                // the insert throws.
                try (Statement stmt = con.createStatement()) {
                    stmt.execute(insertQuery);
                } catch (Exception e) {
                    queryReport.getReportDetails().put("Insert Error",
                			"Error while executing insert :" + e.getMessage());
        			LOGGER.error("FAILED : " + insertQuery, e);
                    // Returning here skips every remaining statement in this set and in the sets
                    // of any later tables.
                    return false;
                }
            }
        }
        return true;
    }

}
