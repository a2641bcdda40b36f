/*
 * Response carrying a single PipelineHistoryBean, the one-record counterpart of
 * PipelineHistoriesResponse; the bean is null until it is set.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.PipelineHistoryBean;

public class PipelineHistoryResponse extends BasePipelineResponse{


	private static final long serialVersionUID = 123085911885667046L;
		private PipelineHistoryBean pipelineHistoryBean;

		public PipelineHistoryBean getPipelineHistoryBean() {
			return pipelineHistoryBean;
		}

		public void setPipelineHistoryBean(PipelineHistoryBean pipelineHistoryBean) {
			this.pipelineHistoryBean = pipelineHistoryBean;
		}

		
}
