/*
 * Serializable request naming the stage, its execution-history record and the pipeline run for a
 * data load; unlike the DDL request, it has no repository type.
 */
package com.lannenor.idw.wmg.core.model;

import java.io.Serializable;

public class DataLoadRequest implements Serializable {
	
	private Long stageId;
	private Long stageExecHistoryId;	
	private Long pipelineHistoryId;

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

}
