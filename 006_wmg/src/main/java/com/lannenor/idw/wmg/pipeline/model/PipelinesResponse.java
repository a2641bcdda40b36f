/*
 * Response listing PipelineBean entries together with a map of long counts keyed by status string.
 * Both fields start as null and hold whatever references the setters receive.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.PipelineBean;

import java.util.List;
import java.util.Map;

public class PipelinesResponse extends BasePipelineResponse {
	/**
	 * This value is the same as in PipelineResponse and ProspectsResponse. A serialVersionUID
	 * applies per class, so distinct classes sharing a value do not affect one another.
	 */
	private static final long serialVersionUID = -6049976381360688367L;
		private List<PipelineBean> pipelineBeans;
		private Map<String, Long> pipelineCountByStatus;

		public List<PipelineBean> getPipelineBeans() {
			return pipelineBeans;
		}

		public void setPipelineBeans(List<PipelineBean> pipelineBeans) {
			this.pipelineBeans = pipelineBeans;
		}

		public Map<String, Long> getPipelineCountByStatus() {
			return pipelineCountByStatus;
		}

		public void setPipelineCountByStatus(Map<String, Long> pipelineCountByStatus) {
			this.pipelineCountByStatus = pipelineCountByStatus;
		}

}
