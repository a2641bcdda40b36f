/*
 * Pipeline response that carries a list of execution status beans on top of the fields it inherits
 * from the base response. The list has no default, so the getter returns null until the setter is
 * called.
 */
package com.lannenor.idw.wmg.core.model;

import com.lannenor.idw.wmg.pipeline.bean.PipelineExecutionStatusBean;
import com.lannenor.idw.wmg.pipeline.model.BasePipelineResponse;

import java.util.List;

public class PipelineExecutionStatusesResponse extends BasePipelineResponse {

	private static final long serialVersionUID = 3422095285228690573L;
	
	private List<PipelineExecutionStatusBean> pipelineExecutionStatusBeans;

	public List<PipelineExecutionStatusBean> getPipelineExecutionStatusBeans() {
		return pipelineExecutionStatusBeans;
	}

	public void setPipelineExecutionStatusBeans(List<PipelineExecutionStatusBean> pipelineExecutionStatusBeans) {
		this.pipelineExecutionStatusBeans = pipelineExecutionStatusBeans;
	}
	
}
