/*
 * Oracle SQL exception subtype whose two-argument constructor takes the message then the state. It
 * sets the label "ETLOffloadSqlNotFoundException" rather than the generic Oracle label.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class NO_DATA_FOUND_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public NO_DATA_FOUND_Exception(String errorMessage) {
		super(errorMessage);
	}

	public NO_DATA_FOUND_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadSqlNotFoundException";
	}

	/**
	 * Both overrides return the same inherited fields that the parent getters already return.
	 */
	@Override
	public String getSqlState() {
		return sqlState;
	}

	@Override
	public String getGenericException() {
		return genericException;
	}
}
