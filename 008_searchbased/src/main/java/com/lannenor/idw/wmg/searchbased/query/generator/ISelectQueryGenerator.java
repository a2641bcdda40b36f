/*
 * Contract for generators that build a SelectSQL from query text, plus a statement-type enum and a
 * string key.
 */
package com.lannenor.idw.wmg.searchbased.query.generator;

import com.lannenor.idw.wmg.searchbased.SelectSQL;
import com.lannenor.idw.wmg.searchbased.utils.QueryReport;

public interface ISelectQueryGenerator {
	public static enum QueryType {
		SELECT, UPDATE, DELETE, INSERT, CTAS, CV, OTHER
	}
	public static final String QUERY_WITHOUT_CTE = "QUERY_WITHOUT_CTE";

	/**
	 * The report is passed in with the query text.
	 */
	public SelectSQL generate(String originalQuery, QueryReport queryReport);

}
