/*
 * Oracle SQL exception subtype whose state-and-message constructor also sets its label to its own
 * class name. The message-only constructor leaves the label null.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class ETLOffloadOracleSqlNotFoundException extends ETLOffloadOracleSqlException{

	private static final long serialVersionUID = 1L;

	public ETLOffloadOracleSqlNotFoundException(final String sqlState,final String errorMessage){
		super(sqlState,errorMessage);
		this.genericException = "ETLOffloadOracleSqlNotFoundException";
	}
	
	public ETLOffloadOracleSqlNotFoundException(final String errorMessage){
		super(errorMessage);
	}
}
