/*
 * Serializable request naming the stage, the stage execution and the pipeline run that a DDL
 * generation belongs to, plus the target repository type as free text.
 */
package com.lannenor.idw.wmg.core.model;

import java.io.Serializable;

public class DDLGenerationRequest implements Serializable{

	private Long stageId;
	private Long stageExecHistoryId;
	private Long pipelineHistoryId;
	/**
	 * A plain string rather than the provider enum, so this class accepts any value without
	 * checking it.
	 */
	private String repositoryType;

	public Long getStageId() {
		return stageId;
	}

	public void setStageId(Long stageId) {
		this.stageId = stageId;
	}

	public Long getStageExecHistoryId() {
		return stageExecHistoryId;
	}

	public void setStageExecHistoryId(Long stageExecHistoryId) {
		this.stageExecHistoryId = stageExecHistoryId;
	}

	public Long getPipelineHistoryId() {
		return pipelineHistoryId;
	}

	public void setPipelineHistoryId(Long pipelineHistoryId) {
		this.pipelineHistoryId = pipelineHistoryId;
	}

	public String getRepositoryType() {
		return repositoryType;
	}

	public void setRepositoryType(String repositoryType) {
		this.repositoryType = repositoryType;
	}

	@Override
	public String toString() {
		// Prints all four fields, with unset ones shown as "null", for use in log lines.
		return "DDLGenerationRequest [stageId=" + stageId
				+ ", stageExecHistoryId=" + stageExecHistoryId
				+ ", pipelineHistoryId=" + pipelineHistoryId
				+ ", repositoryType=" + repositoryType + "]";
	}
}
