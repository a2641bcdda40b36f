package com.lannenor.idw.wmg.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannenor.idw.wmg.pipeline.bean.LicenseQueryBean;
import com.lannenor.idw.wmg.pipeline.bean.LicenseQueryClauseInfoBean;
import com.lannenor.idw.wmg.pipeline.bean.LicenseQueryFunctionBean;

import org.junit.jupiter.api.Test;

/** Query similarity: 0..100 from tables, where/join, functions, group/order by and select columns. */
class FindSimilarityMatrixUtilityTest {

	/**
	 * Every query built here shares one where clause, one upper() call and select o.id. Only the
	 * type, tables, where text and function argument vary.
	 */
	private static LicenseQueryBean query(long type, String whereColumn, String functionArgument, String... tables) {
		LicenseQueryBean query = new LicenseQueryBean();
		query.setQueryTypeBean(Long.valueOf(type));
		for (String table : tables) {
			query.addTableUsed(table);
		}
		LicenseQueryClauseInfoBean where = new LicenseQueryClauseInfoBean();
		where.setAssessmentQueryClauseType(2L);
		where.addColumnUsed(whereColumn);
		query.addLicenseQueryClauseInfos(where);
		LicenseQueryFunctionBean function = new LicenseQueryFunctionBean();
		function.setFunctionName("upper");
		function.addArgument(functionArgument);
		query.addLicenseQueryFunctionBean(function);
		query.addSelect_list("o.id");
		return query;
	}

	@Test
	void scoresQueriesOfTheSameType() {
		LicenseQueryBean first = query(200, "o.cid = c.id", "c.name", "orders", "customers");
		// same query written with other spacing; no group or order by, so their weight goes to from/where
		assertEquals(100.0, FindSimilarityMatrixUtility.compareQueries(first,
				query(200, "o.cid=c.id", "c. name", "orders", "customers")), 1e-9);
		// names compare without case
		assertEquals(100.0, FindSimilarityMatrixUtility.compareQueries(first,
				query(200, "O.CID = C.ID", "C.NAME", "ORDERS", "CUSTOMERS")), 1e-9);
		// one of two tables shared: from (45 %) counts half
		assertEquals(77.5, FindSimilarityMatrixUtility.compareQueries(first,
				query(200, "o.cid=c.id", "c.name", "orders")), 1e-9);
		// A different query type scores 0 however much else matches.
		assertEquals(0.0, FindSimilarityMatrixUtility.compareQueries(first,
				query(201, "o.cid = c.id", "c.name", "orders", "customers")), 1e-9);
	}
}
