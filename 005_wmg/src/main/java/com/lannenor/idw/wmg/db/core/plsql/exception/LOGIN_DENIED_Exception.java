/*
 * Oracle SQL exception subtype. The two-argument form takes message before state, reversed from
 * the parent constructor, and sets the label "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class LOGIN_DENIED_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public LOGIN_DENIED_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public LOGIN_DENIED_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
