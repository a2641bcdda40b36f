/*
 * Pipeline response holding a query before and after transformation, with accessors for both.
 */
package com.lannenor.idw.wmg.core.model;

import com.lannenor.idw.wmg.pipeline.model.BasePipelineResponse;

public class QueryTransformResponse extends BasePipelineResponse {

	private String outputQuery;

	private String inputQuery;

	public String getOutputQuery() {
		return outputQuery;
	}

	public void setOutputQuery(String outputQuery) {
		this.outputQuery = outputQuery;
	}

	public String getInputQuery() {
		return inputQuery;
	}

	public void setInputQuery(String inputQuery) {
		this.inputQuery = inputQuery;
	}

	public QueryTransformResponse(String outputQuery, String inputQuery, Boolean isSuccess) {
		this.outputQuery = outputQuery;
		this.inputQuery = inputQuery;
		// The inherited isSuccess is a String, so the flag is stored as "true" or "false"; a null
		// flag throws NullPointerException here.
		this.isSuccess = isSuccess.toString();
	}

}
