/*
 * Pipeline response holding a list of stage history beans; the setter stores the caller's list
 * itself, so later changes to that list show through the getter.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.StageHistoryBean;

import java.util.List;

public class StageHistoriesResponse extends BasePipelineResponse {

	private static final long serialVersionUID = -2218518317320630485L;
	
	
	List<StageHistoryBean> stageHistoryBeans;


	public List<StageHistoryBean> getStageHistoryBeans() {
		return stageHistoryBeans;
	}

	public void setStageHistoryBeans(List<StageHistoryBean> stageHistoryBeans) {
		this.stageHistoryBeans = stageHistoryBeans;
	}
	
	
	
	
}
