package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.wmg.searchbased.fixture.FixtureTable;
import com.lannenor.idw.wmg.searchbased.fixture.InsertStatementGenerator;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Set;

/**
 * The Class VerticaInstrumentor.
 *
 */
public class VerticaInstrumentor extends AbstractInstrumentor {


	/**
	 * Instantiates a new vertica instrumentor.
	 *
	 * @param dBConfig the db config
	 * @param pInsertStatementGenerator the insert statement generator
	 */
	public VerticaInstrumentor(DataSourceBean dBConfig, InsertStatementGenerator pInsertStatementGenerator) {
		super(dBConfig, pInsertStatementGenerator);
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.searchbased.instrumenter.AbstractInstrumentor#startConnection()
	 */
	@Override
	public void startConnection() throws SQLException, ClassNotFoundException {
		super.startConnection();
		executeStatement("SELECT set_optimizer_directives('AllowIdentityInsert=True')");
	}

	/**
	 * Executes all the generated insert statements.
	 *
	 * @param insertStatements
	 *            list of all insert statements
	 * @return true, if execution is successful
	 */
	@Override
	protected boolean executeInsertStatements(final Map<FixtureTable, Set<String>> insertStatements) {
		for (final Set<String> statements : insertStatements.values()) {
			for (final String insertQuery : statements) {
				try (Statement stmt = con.createStatement();) {
					stmt.execute(insertQuery);
				} catch (Exception e) {
					if(null != queryReport)
						queryReport.getReportDetails().put("Insert Error", "Error while executing insert :" + e.getMessage());
					LOGGER.error("FAILED : " + insertQuery, e);
					return false;
				}
			}
		}
		return true;
	}


	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.searchbased.instrumenter.AbstractInstrumentor#executeStatement(java.lang.String)
	 */
	@Override
	public boolean executeStatement(final String query) {

		try (Statement stmt = con.createStatement();){
			return stmt.execute(query);
		} catch (SQLException e) {
			LOGGER.error("Error executing given statement ", e);
		}

		return false;

	}


}
