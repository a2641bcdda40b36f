/*
 * Describes one joined table in a parsed query: its expression, its alias and the clauses that
 * link it. The clause list starts empty, so callers can add to getJoinClauses() directly; the
 * expression and alias stay null until set.
 */
package com.lannenor.idw.wmg.core.model;

import java.util.ArrayList;
import java.util.List;

public class QueryJoin {

	protected String tableExpression = null;
	protected String tableAlias;
	protected List<QueryJoinClause> joinClauses = new ArrayList<QueryJoinClause>();

	public String getTableExpression() {
		return tableExpression;
	}

	public void setTableExpression(String tableExpression) {
		this.tableExpression = tableExpression;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public List<QueryJoinClause> getJoinClauses() {
		return joinClauses;
	}

	/**
	 * Replaces the list object itself, so the list that getJoinClauses returned earlier is no
	 * longer the one this join holds.
	 */
	public void setJoinClauses(List<QueryJoinClause> joinClauses) {
		this.joinClauses = joinClauses;
	}
}
