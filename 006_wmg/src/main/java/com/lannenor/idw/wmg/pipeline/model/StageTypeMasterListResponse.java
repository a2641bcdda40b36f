/*
 * Pipeline response carrying the list of stage type master beans; the list is kept by reference in
 * a package-private field and is null until set.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.StageTypeMasterBean;

import java.util.List;

public class StageTypeMasterListResponse extends BasePipelineResponse {

	private static final long serialVersionUID = 1L;
	
	List<StageTypeMasterBean> stageTypeMasterBeanList;

	public List<StageTypeMasterBean> getStageTypeMasterBeanList() {
		return stageTypeMasterBeanList;
	}

	public void setStageTypeMasterBeanList(List<StageTypeMasterBean> stageTypeMasterBeanList) {
		this.stageTypeMasterBeanList = stageTypeMasterBeanList;
	}
	
	

}
