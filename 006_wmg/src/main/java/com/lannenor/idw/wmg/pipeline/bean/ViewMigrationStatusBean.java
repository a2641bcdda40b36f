/*
 * Records the outcome of one view migration step. It links to a StageHistoryBean and a
 * ViewMetaDataBean, and holds source and target row counts, a remark, a numeric status, a
 * createdon string, a summary, a matched flag and a StatusMasterBean. Everything except status and
 * statusMaster starts null.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

public class ViewMigrationStatusBean implements Serializable {

	private Long id;
	private StageHistoryBean stageHistory;
	private ViewMetaDataBean viewMetaData;
	private Long numsourcerows;
	private Long numtargetrows;
	private String remark;
	/**
	 * Primitive long, so it starts at 0 and can never be null, unlike the boxed row counts.
	 */
	private long status;
	/**
	 * Kept as a string, so no date format is enforced here.
	 */
	private String createdon;
	private String summary;
	/**
	 * Boxed, so null means not yet set; unboxing a null value throws NullPointerException.
	 */
	private Boolean dataMatched;
	/**
	 * Starts as a fresh StatusMasterBean rather than null, so getStatusMaster can be dereferenced
	 * on a new bean. setStatusMaster can still replace it with null. Nothing here keeps this
	 * object in step with the long status field.
	 */
	private StatusMasterBean statusMaster = new StatusMasterBean();

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public StageHistoryBean getStageHistory() {
		return this.stageHistory;
	}

	public void setStageHistory(StageHistoryBean stageHistory) {
		this.stageHistory = stageHistory;
	}

	public ViewMetaDataBean getViewMetaData() {
		return this.viewMetaData;
	}

	public void setViewMetaData(ViewMetaDataBean viewMetaData) {
		this.viewMetaData = viewMetaData;
	}

	public Long getNumsourcerows() {
		return this.numsourcerows;
	}

	public void setNumsourcerows(Long numsourcerows) {
		this.numsourcerows = numsourcerows;
	}

	public Long getNumtargetrows() {
		return this.numtargetrows;
	}

	public void setNumtargetrows(Long numtargetrows) {
		this.numtargetrows = numtargetrows;
	}

	public String getRemark() {
		return this.remark;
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
		return this.createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
	public StatusMasterBean getStatusMaster() {
		return statusMaster;
	}
	public void setStatusMaster(StatusMasterBean statusMaster) {
		this.statusMaster = statusMaster;
	}
	public Boolean getDataMatched() {
		return dataMatched;
	}
	public void setDataMatched(Boolean dataMatched) {
		this.dataMatched = dataMatched;
	}
	
}
