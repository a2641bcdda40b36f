/*
 * Serializable history entry for a pipeline: a back-reference to that pipeline, a status,
 * execution time, time taken, creation time and message strings, and the stage histories and
 * execution statuses belonging to the entry. The two sets and the status start non-null, and
 * setters and constructors store the passed references as given.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PipelineHistoryBean implements Serializable {

	private Long id;
	/**
	 * Points back to the owning PipelineBean, whose pipelineHistories set may hold this object in
	 * turn; nothing here keeps the two sides in step.
	 */
	private PipelineBean pipeline;
	private StatusMasterBean statusMaster = new StatusMasterBean();
	private String executiontime;
	private String timetaken;
	private String createdon;
	private String message;
	private Set<StageHistoryBean> stageHistories = new HashSet<StageHistoryBean>(
			0);
	private Set<PipelineExecutionStatusBean> pipelineExecutionStatuses = new HashSet<PipelineExecutionStatusBean>(
			0);

	public PipelineHistoryBean() {
	}

	/**
	 * Overrides the default status with the argument, even when it is null; pipeline and the
	 * remaining strings stay null and both sets keep their empty defaults.
	 */
	public PipelineHistoryBean(StatusMasterBean statusMaster,
			String executiontime, String createdon) {
		this.statusMaster = statusMaster;
		this.executiontime = executiontime;
		this.createdon = createdon;
	}

	/**
	 * Replaces the default stageHistories with the passed set, so passing null makes
	 * getStageHistories return null; pipelineExecutionStatuses is not a parameter and stays empty.
	 */
	public PipelineHistoryBean(PipelineBean pipeline,
			StatusMasterBean statusMaster, String executiontime,
			String timetaken, String createdon, String message,
			Set<StageHistoryBean> stageHistories) {
		this.pipeline = pipeline;
		this.statusMaster = statusMaster;
		this.executiontime = executiontime;
		this.timetaken = timetaken;
		this.createdon = createdon;
		this.message = message;
		this.stageHistories = stageHistories;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public PipelineBean getPipeline() {
		return this.pipeline;
	}

	public void setPipeline(PipelineBean pipeline) {
		this.pipeline = pipeline;
	}

	public StatusMasterBean getStatusMaster() {
		return this.statusMaster;
	}

	public void setStatusMaster(StatusMasterBean statusMaster) {
		this.statusMaster = statusMaster;
	}

	public String getExecutiontime() {
		return this.executiontime;
	}

	public void setExecutiontime(String executiontime) {
		this.executiontime = executiontime;
	}

	public String getTimetaken() {
		return this.timetaken;
	}

	public void setTimetaken(String timetaken) {
		this.timetaken = timetaken;
	}

	public String getCreatedon() {
		return this.createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Set<StageHistoryBean> getStageHistories() {
		return this.stageHistories;
	}

	public void setStageHistories(Set<StageHistoryBean> stageHistories) {
		this.stageHistories = stageHistories;
	}

	public Set<PipelineExecutionStatusBean> getPipelineExecutionStatuses() {
		return this.pipelineExecutionStatuses;
	}

	public void setPipelineExecutionStatuses(
			Set<PipelineExecutionStatusBean> pipelineExecutionStatuses) {
		this.pipelineExecutionStatuses = pipelineExecutionStatuses;
	}

}
