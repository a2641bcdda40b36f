/*
 * Oracle SQL exception subtype whose two-argument constructor expects the message first and the
 * state second, unlike the parent, and assigns the label "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class NOT_LOGGED_ON_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public NOT_LOGGED_ON_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public NOT_LOGGED_ON_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
