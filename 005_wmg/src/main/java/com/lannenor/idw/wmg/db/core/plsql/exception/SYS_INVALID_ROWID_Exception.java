/*
 * Oracle SQL exception subtype whose two-argument constructor takes the message before the state,
 * unlike the parent's order, and assigns the label "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class SYS_INVALID_ROWID_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public SYS_INVALID_ROWID_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public SYS_INVALID_ROWID_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
