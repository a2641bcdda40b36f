/*
 * Carries a request to import a pipeline graph for one stage and stage history, along with a user
 * name and an email id. The four-argument constructor sets everything except emailId, which only
 * its setter fills, and toString prints all five fields.
 */
package com.lannenor.idw.wmg.core.bean;

import java.io.Serializable;

public class PipelineImportRequest implements Serializable{
	
	private static final long serialVersionUID = 689453185953224020L;
	private Long stageId;
	private Long stageHistoryId;
	private String graphName;
	private String emailId;
	private String userName;

	
	/**
	 * Leaves every field null for setter-based population.
	 */
	public PipelineImportRequest() {
	}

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

	public String getGraphName() {
		return graphName;
	}

	public void setGraphName(String graphName) {
		this.graphName = graphName;
	}

	
	public String getEmailId() {
		return emailId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public PipelineImportRequest(Long stageId, Long stageHistoryId, String graphName, String userName) {
		this.stageId = stageId;
		this.stageHistoryId = stageHistoryId;
		this.graphName = graphName;
		this.userName = userName;
	}

	@Override
	public String toString() {
		// Fields that were never set print as null, and graphName is labelled GraphName in the
		// output.
		return "PipelineImportRequest [stageId=" + stageId + ", stageHistoryId=" + stageHistoryId + ", GraphName=" + graphName + ", emailId=" + emailId + ", userName="+ userName + "]";
	}

}
