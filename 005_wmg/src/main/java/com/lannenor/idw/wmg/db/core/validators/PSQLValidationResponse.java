package com.lannenor.idw.wmg.db.core.validators;

/**
 * The result of validating a converted SQL query or Java file.
 */
public class PSQLValidationResponse {

	/** The validated SQL query. */
	private String sqlQuery;

	/** The validated file. */
	private String fileName;

	/** True when the query or file is valid. */
	private boolean status;

	/** The message. */
	private String message;

	public String getSqlQuery() {
		return sqlQuery;
	}

	public void setSqlQuery(String sqlQuery) {
		this.sqlQuery = sqlQuery;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
