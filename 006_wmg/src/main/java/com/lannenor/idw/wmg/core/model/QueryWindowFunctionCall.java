/*
 * Holds one window function call of a query: its name, the function expression and the PARTITION
 * BY columns. The constructor sets them once and there are no setters.
 */
package com.lannenor.idw.wmg.core.model;

import java.util.Collection;

/**
 * A window function call of a query, e.g. ROW_NUMBER() OVER (PARTITION BY ...).
 */
public class QueryWindowFunctionCall {

	private String name;

	private String functionExpression;

	private Collection<String> partitionByColumns;

	public QueryWindowFunctionCall(String name, String functionExpression, Collection<String> partitionByColumns) {
		this.name = name;
		this.functionExpression = functionExpression;
		// The collection is kept as passed, not copied, so the caller's later changes show through
		// getPartitionByColumns.
		this.partitionByColumns = partitionByColumns;
	}

	public String getName() {
		return name;
	}

	public String getFunctionExpression() {
		return functionExpression;
	}

	public Collection<String> getPartitionByColumns() {
		return partitionByColumns;
	}
}
