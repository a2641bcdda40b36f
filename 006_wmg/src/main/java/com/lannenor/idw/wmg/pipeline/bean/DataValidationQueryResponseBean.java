/*
 * Records the outcome of one validation check: the file and table it concerns, when it ran, the
 * source and destination queries with their result text, a status, comments and a detailed trace,
 * a StageHistoryBean and a list of per-operator results. Each member reads or writes a single
 * field, so there is no call order to follow.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataValidationQueryResponseBean implements Serializable{
	
	private Long id;
	private String fileName;
	/**
	 * The getter hands back this same Date object, so calling setTime on it changes the bean's
	 * stored date.
	 */
	private Date validationDate;
	private String sourceQuery;
	private String sourceQueryResults;
	private String destQuery;
	private String destQueryResults;
	private String status;
	/**
	 * Boolean wrappers: isGenerated and isGeneric are null until set, and unboxing them then
	 * throws NullPointerException.
	 */
	private Boolean isGenerated;
	private String commments;
	private String detailedTrace;
	private StageHistoryBean stageHistory;
	private String tableName;
	/**
	 * Created with initial capacity 0, so it is empty and non-null on a new bean and grows on the
	 * first add; getValidationOperatorWiseResultBeans returns this same list, so callers add to it
	 * in place.
	 */
	private List<ValidationOperatorWiseResultBean> validationOperatorWiseResultBeans = new ArrayList<ValidationOperatorWiseResultBean>(0);
	private Boolean isGeneric;
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Date getValidationDate() {
		return validationDate;
	}
	public void setValidationDate(Date validationDate) {
		this.validationDate = validationDate;
	}
	public String getSourceQuery() {
		return sourceQuery;
	}
	public void setSourceQuery(String sourceQuery) {
		this.sourceQuery = sourceQuery;
	}
	public String getSourceQueryResults() {
		return sourceQueryResults;
	}
	public void setSourceQueryResults(String sourceQueryResults) {
		this.sourceQueryResults = sourceQueryResults;
	}
	public String getDestQuery() {
		return destQuery;
	}
	public void setDestQuery(String destQuery) {
		this.destQuery = destQuery;
	}
	public String getDestQueryResults() {
		return destQueryResults;
	}
	public void setDestQueryResults(String destQueryResults) {
		this.destQueryResults = destQueryResults;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCommments() {
		return commments;
	}
	public void setCommments(String commments) {
		this.commments = commments;
	}
	public Boolean getIsGenerated() {
		return isGenerated;
	}
	public void setIsGenerated(Boolean isGenerated) {
		this.isGenerated = isGenerated;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public StageHistoryBean getStageHistory() {
		return stageHistory;
	}
	public void setStageHistory(StageHistoryBean stageHistory) {
		this.stageHistory = stageHistory;
	}
	public List<ValidationOperatorWiseResultBean> getValidationOperatorWiseResultBeans() {
		return validationOperatorWiseResultBeans;
	}
	/**
	 * Stores the given list by reference; passing null means later callers of the getter receive
	 * null instead of an empty list.
	 */
	public void setValidationOperatorWiseResultBeans(
			List<ValidationOperatorWiseResultBean> validationOperatorWiseResultBeans) {
		this.validationOperatorWiseResultBeans = validationOperatorWiseResultBeans;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public Boolean getIsGeneric() {
		return isGeneric;
	}
	public void setIsGeneric(Boolean isGeneric) {
		this.isGeneric = isGeneric;
	}
	public String getDetailedTrace() {
		return detailedTrace;
	}
	public void setDetailedTrace(String detailedTrace) {
		this.detailedTrace = detailedTrace;
	}
	

}
