/*
 * Pipeline response carrying a list of status master beans, held by reference in a package-private
 * field that is null until the setter runs.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.StatusMasterBean;

import java.util.List;

public class StatusMastersResponse extends BasePipelineResponse {

	private static final long serialVersionUID = 720977034494395582L;

	
	List<StatusMasterBean> statusMasterBeans;


	public List<StatusMasterBean> getStatusMasterBeans() {
		return statusMasterBeans;
	}


	public void setStatusMasterBeans(List<StatusMasterBean> statusMasterBeans) {
		this.statusMasterBeans = statusMasterBeans;
	}
	
	
}
