/*
 * Oracle SQL exception subtype whose two-argument constructor takes the message and then the
 * state, reversing the parent's order, and labels it "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class SUBSCRIPT_BEYOND_COUNT_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public SUBSCRIPT_BEYOND_COUNT_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public SUBSCRIPT_BEYOND_COUNT_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
