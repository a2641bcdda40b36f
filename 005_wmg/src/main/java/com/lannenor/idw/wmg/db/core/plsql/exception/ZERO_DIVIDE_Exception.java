/*
 * Oracle SQL exception subtype. The two-argument constructor takes the message first and the state
 * second, swapped from the parent, and sets the label "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class ZERO_DIVIDE_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public ZERO_DIVIDE_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public ZERO_DIVIDE_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
