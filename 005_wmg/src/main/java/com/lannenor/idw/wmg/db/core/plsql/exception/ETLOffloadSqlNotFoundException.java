/*
 * Teradata SQL exception whose only constructor fixes the SQL state to the string "100".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class ETLOffloadSqlNotFoundException extends ETLOffloadTeradataSqlException {

	public ETLOffloadSqlNotFoundException(final String errorMessage){
		super(errorMessage);
		this.sqlState = "100";
	}
}
