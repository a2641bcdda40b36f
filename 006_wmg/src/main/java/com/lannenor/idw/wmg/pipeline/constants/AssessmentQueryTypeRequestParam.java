/*
 * Enum of query-type request values, covering analysis state, statement kinds, clause features,
 * offloadable-query categories, engine choices and Others. Enum.valueOf matches these names
 * exactly, including case, so a request string such as "select" does not resolve to Select.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public enum AssessmentQueryTypeRequestParam {
	All, Analysed, NotAnalysed, Select, Insert, Update, Delete, Create, Drop, Joins, Subquery, Groupby, Orderby,
	CpuConsumptionOffloadableQueries, IOConsumptionOffloadableQueries, PeakloadOffloadableQueries,
	ComplexityOffloadableQueries, ApplicationOffloadableQueries, UserOffloadableQueries, QueryEngineHive,
	QueryEngineSpark, QueryEngineAll, OffloadableTablesQuery,Others;
}
