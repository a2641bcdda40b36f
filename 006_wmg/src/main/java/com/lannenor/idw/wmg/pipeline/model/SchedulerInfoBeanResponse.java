/*
 * Pipeline response wrapping a single scheduler info bean, held by reference and null until set,
 * on top of whatever the base pipeline response carries.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.SchedulerInfoBean;

public class SchedulerInfoBeanResponse extends BasePipelineResponse {

	private static final long serialVersionUID = -3755438385787742921L;

		private SchedulerInfoBean schedulerInfoBean;

		public SchedulerInfoBean getSchedulerInfoBean() {
			return schedulerInfoBean;
		}

		public void setSchedulerInfoBean(SchedulerInfoBean schedulerInfoBean) {
			this.schedulerInfoBean = schedulerInfoBean;
		}

}
