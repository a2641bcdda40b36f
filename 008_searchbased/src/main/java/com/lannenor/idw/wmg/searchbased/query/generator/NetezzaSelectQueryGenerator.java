package com.lannenor.idw.wmg.searchbased.query.generator;

import com.lannenor.idw.wmg.searchbased.SelectSQL;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Netezza CTAS and INSERT forms. Both allow a trailing DISTRIBUTE ON clause and a select wrapped
 * in parentheses.
 */
public class NetezzaSelectQueryGenerator extends AbstractSelectQueryGenerator {
	/**
	 * Matches "insert into [table ]name[.[db.]name][ (col, ...)]". Removing it leaves the select,
	 * a WITH clause or "( select".
	 */
	private static final Pattern NZ_INSERT_PATTERN = Pattern
			.compile("(?i)((insert into (table )?(\\w+)((\\.(\\w*\\.)?)(\\w+))?)(\\s*\\(\\s*\\w+(\\s*,\\s*\\w+)*\\s*\\)\\s*)?)");

	@Override
	public SelectSQL getSelectQueryFromCTAS(String originalQuery) {

		// distribute on ;
		// distribute on ) ;
		// ) ;
		String selectSql = "";
		boolean hasParenthesis = false;
		// query carrying a with clause
		// can be with clause is under a insert select.
		if (extractWithClause(originalQuery).size() > 1) {
			selectSql = originalQuery.substring(originalQuery.toLowerCase()
					.indexOf("with "));
		} else {
			// check with result is under InsertSelect or not
			// it will look like
			// create table tbl_15516 (col1 , col2) as (select * from
			// tbl_21918) distribute on ( col1, col2 );
			// create table tbl_15516 (col1 , col2) as ( select * from test_sna
			// where key = 1 ) distribute on ( col1, col2 ) ;
			if (originalQuery.toLowerCase().contains(" as ( select")) {
				// as is part with table name
				selectSql = originalQuery.substring(
						originalQuery.toLowerCase().indexOf(" ( select "))
						.replaceFirst("(?i) \\( select ", "select ");
				hasParenthesis = true;
			} else if (originalQuery.toLowerCase().contains(" as (select")) {
				selectSql = originalQuery.substring(originalQuery
						.toLowerCase().indexOf(" as (select") + 5);
				hasParenthesis = true;
			} else {
				selectSql = originalQuery.substring(originalQuery
						.toLowerCase().indexOf("select "));
			}
		}
		selectSql = handleDistributeClause(selectSql, hasParenthesis);
		return new SelectSQL(selectSql);

	}

	private String handleDistributeClause(String selectSql,
			boolean hasParenthesis) {
		// Example: "select * from t ) distribute on ( c1 )" becomes "select * from t ". This drops
		// the closing parenthesis and the distribution clause together.
		if (selectSql.toLowerCase().contains(" ) distribute on ")) {
			selectSql = selectSql.substring(0, selectSql.toLowerCase()
					.lastIndexOf(") distribute"));
		} else {
			if (selectSql.toLowerCase().contains(" distribute on ")) {
				selectSql = selectSql.substring(0, selectSql.toLowerCase()
						.lastIndexOf(" distribute"));
			} else {
				if (hasParenthesis) {
					selectSql = selectSql.substring(0, selectSql
							.lastIndexOf(")"));
				}
			}
		}
		return selectSql;
	}

	/*
	 * insert into Schema.TableName [(col1, col2, col3,...)] SELECT columnList
	 * FROM table
	 */
	@Override
	public SelectSQL getSelectQueryFromInsert(String originalQuery) {
		String selectSql = "";
		Matcher matcher = NZ_INSERT_PATTERN.matcher(originalQuery);
		if (matcher == null || !matcher.find()) {
			return super.getSelectQueryFromInsert(originalQuery);
		} else {
			// replaceAll removes every match of the header pattern, not only the first.
			originalQuery = matcher.replaceAll("").trim();
			boolean hasParenthesis = false;
			// query carrying a with clause
			// can be with clause is under a insert select.
			if (extractWithClause(originalQuery).size() > 1) {
				selectSql = originalQuery.substring(originalQuery
						.toLowerCase().indexOf("with "));
			} else {
				// remaining select wrapped in parentheses
				if (originalQuery.toLowerCase().startsWith("( select")) {
					selectSql = originalQuery.substring(
							originalQuery.toLowerCase().indexOf("( select "))
							.replaceFirst("(?i)\\( select ", "select ");
					hasParenthesis = true;
				} else {
					selectSql = originalQuery.substring(originalQuery
							.toLowerCase().indexOf("select "));
				}
			}
			// Drops the parenthesis that closed the "( select" removed above.
			if (hasParenthesis){
				selectSql = selectSql.substring(0, selectSql.lastIndexOf(")"));
			}
			return new SelectSQL(selectSql);
		}
	}
}
