/*
 * Response carrying a ProspectsBean and a message string, in addition to the inherited success
 * flag and error details.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.ProspectsBean;

public class ProspectsResponse extends BasePipelineResponse {
	private static final long serialVersionUID = -6049976381360688367L;
		ProspectsBean prospectsBean;
		String message;
		/**
		 * This Boolean hides the inherited String isSuccess and has no accessors of its own, so
		 * getIsSuccess and setIsSuccess still read and write the base-class string field.
		 */
		Boolean isSuccess;
		
		public ProspectsBean getProspectsBean() {
			return prospectsBean;
		}

		public void setProspectsBean(ProspectsBean prospectsBean) {
			this.prospectsBean = prospectsBean;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
