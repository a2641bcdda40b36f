/*
 * Mutable holder that passes a stage bean together with graph and stage-history ids. The fields
 * have package access, so code in this package can read them without the getters.
 */
package com.lannenor.idw.wmg.core.model;

import com.lannenor.idw.wmg.pipeline.bean.StageBean;

public class AbinitioMergeRequest {

	StageBean stageBean;
	
	Long graphId;
	
	Long stageHistoryId;

	public StageBean getStageBean() {
		return stageBean;
	}

	public void setStageBean(StageBean stageBean) {
		this.stageBean = stageBean;
	}

	public Long getGraphId() {
		return graphId;
	}

	public void setGraphId(Long graphId) {
		this.graphId = graphId;
	}

	public Long getStageHistoryId() {
		return stageHistoryId;
	}

	public void setStageHistoryId(Long stageHistoryId) {
		this.stageHistoryId = stageHistoryId;
	}
}
