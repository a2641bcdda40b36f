/*
 * Serializable per-query assessment record holding the query id and text, an analysis flag, table
 * and column usage, UDF names, CPU and IO ratios, frequency, user and complexity. Both usage maps
 * start empty and their getters hand back the live maps, so callers can fill them in place, while
 * udf, isAnalyzed and the other wrappers start null.
 */
package com.lannenor.idw.wmg.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class WLAssessmentDTO implements Serializable {

	private Long queryId;
	private String queryText;
	private Boolean isAnalyzed;
	private Map<String, Set<String>> clauseTypeUsedTblColsMap = new HashMap<>();
	private Set<String> udf;
	private Double cpuRatio;
	private Double ioRatio;
	/**
	 * Starts at 1 rather than null, so getFrequency returns 1 until a setter changes it.
	 */
	private Integer frequency=1;
	private String user;

	/**
	 * The LinkedHashSet values keep their strings in insertion order, unlike the plain Set values
	 * in clauseTypeUsedTblColsMap.
	 */
	private Map<Long, LinkedHashSet<String>> usedTablesColsMap = new HashMap<>();
	private Integer complexity;

	public Long getQueryId() {
		return queryId;
	}

	public void setQueryId(Long queryId) {
		this.queryId = queryId;
	}

	public Set<String> getUdf() {
		return udf;
	}

	public void setUdf(Set<String> udf) {
		this.udf = udf;
	}

	public Double getCpuRatio() {
		return cpuRatio;
	}

	public void setCpuRatio(Double cpuRatio) {
		this.cpuRatio = cpuRatio;
	}

	public Double getIoRatio() {
		return ioRatio;
	}

	public void setIoRatio(Double ioRatio) {
		this.ioRatio = ioRatio;
	}

	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getQueryText() {
		return queryText;
	}

	public void setQueryText(String queryText) {
		this.queryText = queryText;
	}

	public Map<String, Set<String>> getClauseTypeUsedTblColsMap() {
		return clauseTypeUsedTblColsMap;
	}

	public void setClauseTypeUsedTblColsMap(Map<String, Set<String>> clauseTypeUsedTblColsMap) {
		this.clauseTypeUsedTblColsMap = clauseTypeUsedTblColsMap;
	}

	public Map<Long, LinkedHashSet<String>> getUsedTablesColsMap() {
		return usedTablesColsMap;
	}

	public void setUsedTablesColsMap(Map<Long, LinkedHashSet<String>> usedTablesColsMap) {
		this.usedTablesColsMap = usedTablesColsMap;
	}

	public Integer getComplexity() {
		return complexity;
	}

	public void setComplexity(Integer complexity) {
		this.complexity = complexity;
	}

	/**
	 * Returns the Boolean wrapper, which is null until setAnalyzed is called, so unboxing it
	 * directly in a condition would then throw NullPointerException.
	 */
	public Boolean isAnalyzed() {
		return isAnalyzed;
	}

	public void setAnalyzed(Boolean isAnalyzed) {
		this.isAnalyzed = isAnalyzed;
	}

}
