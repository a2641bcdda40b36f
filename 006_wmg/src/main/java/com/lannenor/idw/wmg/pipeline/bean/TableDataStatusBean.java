/*
 * Serializable per-table result row within a StageHistoryBean, tying a TableMetaDataBean to source
 * and target row counts, schema and data match flags, a remark, a summary and a status. Status is
 * held twice, as the primitive long status and as a StatusMasterBean. Nothing here keeps the two
 * in step, so each must be set on its own.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form's version follows the class structure
 * and shifts when members change.
 */
public class TableDataStatusBean implements Serializable {

	private Long id;
	private StageHistoryBean stageHistory;
	private TableMetaDataBean tableMetaData;
	/**
	 * Boxed Longs, so a count that was never taken reads as null rather than 0.
	 */
	private Long numsourcerows;
	private Long numtargetrows;
	private String remark;
	/**
	 * Constructors take status as an int, which is widened to this long, while setStatus takes a
	 * long, and it reads 0 when unset.
	 */
	private long status;
	private String createdon;
	private String schemaChangeDetail;
	private String summary;
	private StatusMasterBean statusMaster = new StatusMasterBean();
	/**
	 * Boxed Booleans with three states: true, false, or null when no comparison result was set,
	 * and no constructor assigns them.
	 */
	private Boolean schemaMatched;
	private Boolean dataMatched;
	
	/**
	 * Primitive long that no constructor assigns, so it reads 0 until setTtid is called.
	 */
	private long ttid;

	public TableDataStatusBean() {
	}

	public TableDataStatusBean(StageHistoryBean stageHistory, int status) {
		this.stageHistory = stageHistory;
		this.status = status;
	}

	/**
	 * Leaves out id, statusMaster, schemaMatched, dataMatched and ttid, so id and the flags stay
	 * null, statusMaster keeps its fresh default and ttid stays 0.
	 */
	public TableDataStatusBean(StageHistoryBean stageHistory, TableMetaDataBean tableMetaData, Long numsourcerows,
			Long numtargetrows, String remark, int status, String createdon, String schemaChangeDetail,
			String summary) {
		super();
		this.stageHistory = stageHistory;
		this.tableMetaData = tableMetaData;
		this.numsourcerows = numsourcerows;
		this.numtargetrows = numtargetrows;
		this.remark = remark;
		this.status = status;
		this.createdon = createdon;
		this.schemaChangeDetail = schemaChangeDetail;
		this.summary = summary;
	}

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

	public TableMetaDataBean getTableMetaData() {
		return tableMetaData;
	}

	public void setTableMetaData(TableMetaDataBean tableMetaData) {
		this.tableMetaData = tableMetaData;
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
		return this.createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getSchemaChangeDetail() {
		return this.schemaChangeDetail;
	}

	public void setSchemaChangeDetail(String schemaChangeDetail) {
		this.schemaChangeDetail = schemaChangeDetail;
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

	public Boolean getSchemaMatched() {
		return schemaMatched;
	}

	public void setSchemaMatched(Boolean schemaMatched) {
		this.schemaMatched = schemaMatched;
	}

	public Boolean getDataMatched() {
		return dataMatched;
	}

	public void setDataMatched(Boolean dataMatched) {
		this.dataMatched = dataMatched;
	}

	public long getTtid() {
		return ttid;
	}

	public void setTtid(long ttid) {
		this.ttid = ttid;
	}
}
