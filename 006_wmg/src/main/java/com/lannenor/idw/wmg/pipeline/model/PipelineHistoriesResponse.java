/*
 * Response wrapping a list of PipelineHistoryBean records. The list is null until
 * setPipelineHistoryBeans is called, and the setter keeps the caller's list reference rather than
 * a copy.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.PipelineHistoryBean;

import java.util.List;

public class PipelineHistoriesResponse extends BasePipelineResponse {

	private static final long serialVersionUID = -6535273461262727732L;

		private List<PipelineHistoryBean> pipelineHistoryBeans;

		public List<PipelineHistoryBean> getPipelineHistoryBeans() {
			return pipelineHistoryBeans;
		}

		public void setPipelineHistoryBeans(List<PipelineHistoryBean> pipelineHistoryBeans) {
			this.pipelineHistoryBeans = pipelineHistoryBeans;
		}
}
