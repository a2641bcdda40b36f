/*
 * Three query statuses, each holding the lowercase snake-case text that getStatus returns, such as
 * not_validated.
 */
package com.lannenor.idw.wmg.core.model;

/**
 * The Enum QueryStatus.
 */
public enum QueryStatus {

	VALIDATED("validated"), NOT_VALIDATED("not_validated"), MANUAL("manual");

	private String status;

	QueryStatus(final String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

}
