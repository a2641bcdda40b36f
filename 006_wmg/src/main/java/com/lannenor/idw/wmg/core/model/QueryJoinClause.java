package com.lannenor.idw.wmg.core.model;

/**
 * A clause of a query join.
 */
public class QueryJoinClause {
}
