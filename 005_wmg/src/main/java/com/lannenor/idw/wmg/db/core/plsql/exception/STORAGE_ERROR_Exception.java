/*
 * Oracle SQL exception subtype. Its two-argument constructor receives the message before the
 * state, opposite to the parent, and sets the label "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class STORAGE_ERROR_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public STORAGE_ERROR_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public STORAGE_ERROR_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
