/*
 * Oracle SQL exception subtype. Its two-argument constructor takes the message and then the state,
 * the reverse of the parent, and sets the label "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class TIMEOUT_ON_RESOURCE_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public TIMEOUT_ON_RESOURCE_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public TIMEOUT_ON_RESOURCE_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
