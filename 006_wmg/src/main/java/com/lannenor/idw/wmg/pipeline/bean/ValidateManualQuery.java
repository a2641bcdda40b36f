/*
 * Groups stage and stage-history ids with a SqlQueryBean, a FunctionQueryBean, a
 * ViewMigrationStatusBean and a file name in one mutable, serializable holder. Every field starts
 * null. No method checks which fields are set, so callers must fill whichever fields the consuming
 * code reads.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

public class ValidateManualQuery implements Serializable{
	private Long stageId;
	private Long stageHistoryId;
	private SqlQueryBean sqlQuery;
	private ViewMigrationStatusBean viewMigrationStatusBean;
	private FunctionQueryBean functionQuery;
	/**
	 * Stored as given; no path, format or existence check happens here.
	 */
	private String sqlFileName;


	public Long getStageId() {
		return stageId;
	}

	public void setStageId(Long stageId) {
		this.stageId = stageId;
	}

	public Long getStageHistoryId() {
		return stageHistoryId;
	}

	public void setStageHistoryId(Long stageHistoryId) {
		this.stageHistoryId = stageHistoryId;
	}

	public SqlQueryBean getSqlQuery() {
		return sqlQuery;
	}

	public void setSqlQuery(SqlQueryBean sqlQuery) {
		this.sqlQuery = sqlQuery;
	}

	public FunctionQueryBean getFunctionQuery() {
		return functionQuery;
	}

	public void setFunctionQuery(FunctionQueryBean functionQuery) {
		this.functionQuery = functionQuery;
	}

	public String getSqlFileName() {
		return sqlFileName;
	}

	public void setSqlFileName(String sqlFileName) {
		this.sqlFileName = sqlFileName;
	}

	public ViewMigrationStatusBean getViewMigrationStatusBean() {
		return viewMigrationStatusBean;
	}

	public void setViewMigrationStatusBean(ViewMigrationStatusBean viewMigrationStatusBean) {
		this.viewMigrationStatusBean = viewMigrationStatusBean;
	}



}
