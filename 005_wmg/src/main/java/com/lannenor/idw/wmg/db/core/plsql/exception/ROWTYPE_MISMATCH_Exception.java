/*
 * Oracle SQL exception subtype. Its two-argument constructor takes message then state, swapped
 * relative to the parent, and sets the label "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class ROWTYPE_MISMATCH_Exception extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public ROWTYPE_MISMATCH_Exception(String errorMessage) {
		super(errorMessage);
	}
	
	public ROWTYPE_MISMATCH_Exception(final String errorMessage, final String sqlState) {
		super(errorMessage);
		this.sqlState = sqlState;
		this.genericException = "ETLOffloadOracleSqlException";
	}

}
