/*
 * Oracle SQL exception subtype whose state-and-message constructor sets its label to its own class
 * name. The message-only constructor leaves the label unset.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class ETLOffloadOracleSqlWarning extends ETLOffloadOracleSqlException {

	private static final long serialVersionUID = 1L;

	public ETLOffloadOracleSqlWarning(final String sqlState,final String errorMessage){
		super(sqlState,errorMessage);
		this.genericException = "ETLOffloadOracleSqlWarning";
	}
	
	public ETLOffloadOracleSqlWarning(final String errorMessage){
		super(errorMessage);
	}
}
