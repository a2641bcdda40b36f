/*
 * Teradata SQL exception subtype that adds nothing; it only passes the state and message on to the
 * parent constructors.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class ETLOffloadTeradataSqlWarning extends ETLOffloadTeradataSqlException {

	
	public ETLOffloadTeradataSqlWarning(final String sqlState,final String errorMessage){
		super(sqlState,errorMessage);
	}
	
	public ETLOffloadTeradataSqlWarning(final String errorMessage){
		super(errorMessage);
	}
}
