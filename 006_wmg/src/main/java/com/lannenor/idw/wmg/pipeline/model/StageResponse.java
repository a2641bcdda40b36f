/*
 * Pipeline response carrying a stage bean and an OWR default configuration bean as two independent
 * fields; each has its own setter, so either can be null while the other is filled.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.OWRDefaultConfigurationBean;
import com.lannenor.idw.wmg.pipeline.bean.StageBean;

/**
 * Response carrying a stage and its OWR default configuration.
 *
 */
public class StageResponse extends BasePipelineResponse {

	private static final long serialVersionUID = 120321058373971939L;

	private StageBean stageBean;
	
	/**
	 * Filled separately from stageBean; nothing here checks that the two belong together.
	 */
	private OWRDefaultConfigurationBean owrDefaultConfigurationBean;

	public StageBean getStageBean() {
		return stageBean;
	}

	public void setStageBean(StageBean stageBean) {
		this.stageBean = stageBean;
	}

	public OWRDefaultConfigurationBean getOwrDefaultConfigurationBean() {
		return owrDefaultConfigurationBean;
	}

	public void setOwrDefaultConfigurationBean(OWRDefaultConfigurationBean owrDefaultConfigurationBean) {
		this.owrDefaultConfigurationBean = owrDefaultConfigurationBean;
	}
	
}
