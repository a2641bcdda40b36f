/*
 * Serializable bundle of a stage id, its stage and pipeline execution-history ids and an SFTP jar
 * path, filled through setters; every field is a boxed or reference type starting at null, so
 * unset values stay null after serialization.
 */
package com.lannenor.idw.wmg.core.model;

import java.io.Serializable;

public class TransformExecuteMessage implements Serializable {
	
	private Long stageId;
	private Long stageExecHistoryId;
	private String sftpJarPath;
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
	public String getSftpJarPath() {
		return sftpJarPath;
	}
	public void setSftpJarPath(String sftpJarPath) {
		this.sftpJarPath = sftpJarPath;
	}
	public Long getPipelineHistoryId() {
		return pipelineHistoryId;
	}
	public void setPipelineHistoryId(Long pipelineHistoryId) {
		this.pipelineHistoryId = pipelineHistoryId;
	}
}
