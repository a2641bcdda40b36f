/*
 * Serializable state of one pipeline: identity, the creating and updating users, name,
 * description, stage text and message, timestamps kept as strings, scheduler info, status, and its
 * stages and history entries. The collections and the status start as non-null objects so callers
 * can add to them directly, while the scalar fields stay null until set. Setters store the passed
 * references without copying.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PipelineBean implements Serializable {

	private Long id;
	private UserBean userByUpdatedby;
	private UserBean userByCreatedby;
	private Long assessmentId;
	private String pipelineName;
	private String executiontime;
	private String atStage;
	private String message;
	private String createdon;
	private String updatedon;
	private String description;
	/**
	 * Both sets start empty with capacity 0, so getStages and getPipelineHistories return null
	 * only after a setter stores null; membership follows the equals and hashCode of StageBean and
	 * PipelineHistoryBean.
	 */
	private Set<StageBean> stages = new HashSet<StageBean>(0);
	private SchedulerInfoBean schedulerInfo;
	/**
	 * Defaults to a fresh StatusMasterBean rather than null, so getStatusMaster can be
	 * dereferenced on a new bean; setStatusMaster replaces it outright.
	 */
	private StatusMasterBean statusMaster = new StatusMasterBean();

	private Set<PipelineHistoryBean> pipelineHistories = new HashSet<PipelineHistoryBean>(
			0);
	/**
	 * isModeRecovery has no default and is null until set, whereas isSchedulable starts as false;
	 * unboxing getIsModeRecovery into a boolean throws NullPointerException when it was never set.
	 */
	private Boolean isModeRecovery;
	private Boolean isSchedulable = false;
	private String guiId;
	private String cpfId;

	public PipelineBean() {
	}

	/**
	 * Sets only the two users and the two timestamps; id, name and the other strings stay null
	 * while the collections and status keep their defaults.
	 */
	public PipelineBean(UserBean userByUpdatedby, UserBean userByCreatedby,
			String createdon, String updatedon) {
		this.userByUpdatedby = userByUpdatedby;
		this.userByCreatedby = userByCreatedby;
		this.createdon = createdon;
		this.updatedon = updatedon;
	}

	/**
	 * Fills the users and every string field except guiId and cpfId; stages, histories and status
	 * keep their defaults, and scheduler info and the ids stay null.
	 */
	public PipelineBean(UserBean userByUpdatedby, UserBean userByCreatedby,
			String pipelineName, String executiontime, String atStage,
			String message, String createdon, String updatedon,
			String description) {
		this.userByUpdatedby = userByUpdatedby;
		this.userByCreatedby = userByCreatedby;
		this.pipelineName = pipelineName;
		this.executiontime = executiontime;
		this.atStage = atStage;
		this.message = message;
		this.createdon = createdon;
		this.updatedon = updatedon;
		this.description = description;
	}

	public Boolean getIsModeRecovery() {
		return isModeRecovery;
	}

	public void setIsModeRecovery(Boolean isModeRecovery) {
		this.isModeRecovery = isModeRecovery;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public UserBean getUserByUpdatedby() {
		return this.userByUpdatedby;
	}

	public void setUserByUpdatedby(UserBean userByUpdatedby) {
		this.userByUpdatedby = userByUpdatedby;
	}

	public UserBean getUserByCreatedby() {
		return this.userByCreatedby;
	}

	public void setUserByCreatedby(UserBean userByCreatedby) {
		this.userByCreatedby = userByCreatedby;
	}

	public String getPipelineName() {
		return this.pipelineName;
	}

	public void setPipelineName(String pipelineName) {
		this.pipelineName = pipelineName;
	}

	public String getExecutiontime() {
		return this.executiontime;
	}

	public void setExecutiontime(String executiontime) {
		this.executiontime = executiontime;
	}

	public String getAtStage() {
		return this.atStage;
	}

	public void setAtStage(String atStage) {
		this.atStage = atStage;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatedon() {
		return this.createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getUpdatedon() {
		return this.updatedon;
	}

	public void setUpdatedon(String updatedon) {
		this.updatedon = updatedon;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the live set, so adding to the result changes this pipeline's stages directly.
	 */
	public Set<StageBean> getStages() {
		return this.stages;
	}

	public void setStages(Set<StageBean> stages) {
		this.stages = stages;
	}

	public SchedulerInfoBean getSchedulerInfo() {
		return this.schedulerInfo;
	}

	public void setSchedulerInfo(SchedulerInfoBean schedulerInfo) {
		this.schedulerInfo = schedulerInfo;
	}

	public StatusMasterBean getStatusMaster() {
		return this.statusMaster;
	}

	public void setStatusMaster(StatusMasterBean statusMaster) {
		this.statusMaster = statusMaster;
	}

	public Set<PipelineHistoryBean> getPipelineHistories() {
		return this.pipelineHistories;
	}

	public void setPipelineHistories(Set<PipelineHistoryBean> pipelineHistories) {
		this.pipelineHistories = pipelineHistories;
	}

	public Boolean getIsSchedulable() {
		return this.isSchedulable;
	}

	public void setIsSchedulable(Boolean isSchedulable) {
		this.isSchedulable = isSchedulable;
	}

	public String getGuiId() {
		return guiId;
	}

	public void setGuiId(String guiId) {
		this.guiId = guiId;
	}

	public Long getAssessmentId() {
		return assessmentId;
	}

	public void setAssessmentId(Long assessmentId) {
		this.assessmentId = assessmentId;
	}

	public String getCpfId() {
		return cpfId;
	}

	public void setCpfId(String cpfId) {
		this.cpfId = cpfId;
	}

}
