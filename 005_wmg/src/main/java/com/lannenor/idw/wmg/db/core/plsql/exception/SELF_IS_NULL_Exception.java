/*
 * Oracle SQL exception subtype whose two-argument constructor takes the message first and the
 * state second, the parent's reverse, and assigns the label "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class SELF_IS_NULL_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public SELF_IS_NULL_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public SELF_IS_NULL_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
