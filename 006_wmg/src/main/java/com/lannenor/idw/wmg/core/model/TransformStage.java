/*
 * Four transform outcomes, the parse and transform successes and failures, each holding the
 * lowercase text returned by getStage, such as parsing_failed.
 */
package com.lannenor.idw.wmg.core.model;

/**
 * The Enum TransformStage.
 */
public enum TransformStage {

	PARSED("parsed"), TRANSFORMED("transformed"),
	PARSING_FAILED("parsing_failed"), TRANSFORMED_FAILED("transformed_failed"), 
	;

	private String stage;

	TransformStage(final String stage) {
		this.stage = stage;
	}

	public String getStage() {
		return stage;
	}

}
