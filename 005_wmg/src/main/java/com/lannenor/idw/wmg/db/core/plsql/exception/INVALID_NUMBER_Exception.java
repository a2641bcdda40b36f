/*
 * Oracle SQL exception subtype whose two-argument constructor takes the message then the state,
 * the opposite order to the parent, and labels it "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class INVALID_NUMBER_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public INVALID_NUMBER_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public INVALID_NUMBER_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
