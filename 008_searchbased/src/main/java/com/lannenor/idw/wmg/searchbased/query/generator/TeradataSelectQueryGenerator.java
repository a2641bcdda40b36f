/*
 * Extracts the inner SELECT text from a Teradata CREATE TABLE AS statement and wraps it in a
 * SelectSQL. A query holding a WITH clause keeps that clause; otherwise only the SELECT is kept.
 */
package com.lannenor.idw.wmg.searchbased.query.generator;

import com.lannenor.idw.wmg.searchbased.SelectSQL;

import org.apache.commons.lang.StringUtils;

public class TeradataSelectQueryGenerator extends AbstractSelectQueryGenerator {

	// Teradata query extraction
	@Override
	public SelectSQL getSelectQueryFromCTAS(String originalQuery) {
		String nestedSubString;
		String substring;
		// query carrying a with clause
		// can be with clause is under a insert select.
		if (extractWithClause(originalQuery).size() > 1) {
			String lowerQuery = originalQuery.toLowerCase();
			// When WITH DATA or WITH NO DATA trails the query, the end is the last ")" before the
			// final " with ", which drops both the option and the parenthesis closing the AS body.
			int end = (lowerQuery.contains(" with data")
					|| lowerQuery.contains(" with no data"))
					? originalQuery.lastIndexOf(")", lowerQuery.lastIndexOf(" with "))
					: originalQuery.lastIndexOf(")");
			substring = originalQuery.substring(lowerQuery
					.indexOf("with "), end);
			return new SelectSQL(substring);
		}
		else {
			substring = "";
			nestedSubString = "";

			if (originalQuery.toLowerCase().contains(" with data")
					|| originalQuery.toLowerCase().contains(" with no data")) {

				// without with clause
				if (StringUtils.containsIgnoreCase(originalQuery, "sel ")) {
					nestedSubString = originalQuery.substring(originalQuery
							.toLowerCase().indexOf("sel "), originalQuery
							.toLowerCase().lastIndexOf(" with "));
				} else {
					// The abbreviated "sel " is checked first because it cannot match inside
					// "select ".
					nestedSubString = originalQuery.substring(originalQuery
							.toLowerCase().indexOf("select "), originalQuery
							.toLowerCase().lastIndexOf(" with "));
				}
				// Cutting at the last ")" removes the parenthesis that closes the AS body before
				// the WITH option.
				substring = nestedSubString.substring(0, nestedSubString
						.lastIndexOf(")"));
			} else {
				// With no WITH DATA option, selectEnd finds where the select starting at the first
				// "select " ends.
				substring = originalQuery.substring(originalQuery
						.toLowerCase().indexOf("select "), selectEnd(originalQuery,
						originalQuery.toLowerCase().indexOf("select ")));
			}
			return new SelectSQL(substring);
		}
	}
}
