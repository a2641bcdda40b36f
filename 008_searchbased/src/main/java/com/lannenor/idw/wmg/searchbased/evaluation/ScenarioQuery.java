package com.lannenor.idw.wmg.searchbased.evaluation;

/**
 * A query to generate data for, with its number in the run.
 */
public class ScenarioQuery {

	/**
	 * Position of the query in the run, as passed in; nothing here checks that it is unique.
	 */
	private final int queryNo;

	private final String query;

	public ScenarioQuery(int queryNo, String query) {
		this.queryNo = queryNo;
		this.query = query;
	}

	public int getQueryNo() {
		return queryNo;
	}

	public String getQuery() {
		return query;
	}
}
