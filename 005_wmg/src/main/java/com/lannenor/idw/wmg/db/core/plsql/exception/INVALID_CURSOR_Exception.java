/*
 * Oracle SQL exception subtype. Its two-argument constructor takes the message first and the state
 * second, the reverse of the parent, and sets the label "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class INVALID_CURSOR_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public INVALID_CURSOR_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public INVALID_CURSOR_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
