/*
 * Response carrying one PipelineBean alongside the inherited success flag and error details. The
 * bean is null until setPipelineBean is called.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.PipelineBean;

public class PipelineResponse extends BasePipelineResponse {

	
	private static final long serialVersionUID = -6049976381360688367L;
		private PipelineBean pipelineBean;

		public PipelineBean getPipelineBean() {
			return pipelineBean;
		}

		public void setPipelineBean(PipelineBean pipelineBean) {
			this.pipelineBean = pipelineBean;
		}

		
}
