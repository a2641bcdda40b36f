/*
 * Pipeline response wrapping one stage history bean, stored by reference in a package-private
 * field and null until the setter is called.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.StageHistoryBean;

public class StageHistoryResponse extends BasePipelineResponse {

	private static final long serialVersionUID = -382676981747705968L;
	StageHistoryBean stageHistoryBean;
	public StageHistoryBean getStageHistoryBean() {
		return stageHistoryBean;
	}
	public void setStageHistoryBean(StageHistoryBean stageHistoryBean) {
		this.stageHistoryBean = stageHistoryBean;
	}
	
	
	
}
