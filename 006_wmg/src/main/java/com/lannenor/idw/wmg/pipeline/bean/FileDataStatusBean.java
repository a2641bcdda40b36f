/*
 * Records one data check against a table: source and target row counts, a match flag, a numeric
 * status, a remark, a summary and creation text. It links these to a stage history bean and a
 * table metadata bean, and nothing here compares the counts.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or changing
 * members makes older serialized copies unreadable.
 */
public class FileDataStatusBean implements Serializable {

	private Long id;
	private StageHistoryBean stageHistory;
	private TableMetaDataBean tableMetaData;
	private Long numsourcerows;
	private Long numtargetrows;
	private String remark;
	/**
	 * A primitive, so it reads 0 until set, while the Long counts and object fields read null.
	 */
	private long status;
	private String createdon;
	private String summary;
	/**
	 * Boxed, so it is true, false, or null when never set.
	 */
	private Boolean dataMatched;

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

	public TableMetaDataBean getTableMetaData() {
		return tableMetaData;
	}

	public void setTableMetaData(TableMetaDataBean tableMetaData) {
		this.tableMetaData = tableMetaData;
	}

	public Long getNumsourcerows() {
		return numsourcerows;
	}

	public void setNumsourcerows(Long numsourcerows) {
		this.numsourcerows = numsourcerows;
	}

	public Long getNumtargetrows() {
		return numtargetrows;
	}

	public void setNumtargetrows(Long numtargetrows) {
		this.numtargetrows = numtargetrows;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public String getCreatedon() {
		return createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Boolean getDataMatched() {
		return dataMatched;
	}

	public void setDataMatched(Boolean dataMatched) {
		this.dataMatched = dataMatched;
	}
	
	

}
