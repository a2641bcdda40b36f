/*
 * Enum of six status labels. Each constant holds a string equal to its name, which getValue
 * returns; unlike StatusTypes, it includes COMPLETED and carries no numbers.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public enum StatusTypesEnum {
	
	SAVED("SAVED"), RUNNING("RUNNING"), COMPLETED("COMPLETED"), SCHEDULED("SCHEDULED"), FAILED("FAILED"),PUBLISHED("PUBLISHED");

	private String statusType;

	private StatusTypesEnum(String statusType) {
		this.statusType = statusType;
	}

	public String getValue() {
		return statusType;
	}

}
