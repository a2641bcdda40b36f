/*
 * Enum of two assessment kinds. Each constant carries a string equal to its own name, and getValue
 * returns that string.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public enum AssessmentTypesEnum {

	ASSESSMENT("ASSESSMENT"), REASSESSMENT("REASSESSMENT");

	private String assessmentType;

	private AssessmentTypesEnum(String assessmentType) {
		this.assessmentType = assessmentType;
	}

	public String getValue() {
		return assessmentType;
	}

}
