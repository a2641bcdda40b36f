/*
 * Exception that records a type string. Only the single-string constructor stores it, and that
 * string also becomes the message.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class GenericOraclePLSQLException extends EtlOffloadException{

	private static final long serialVersionUID = 1L;
	/**
	 * Left null by both cause-based constructors, so getExceptionType returns null for exceptions
	 * built that way.
	 */
	private String exceptionType;
	

	public GenericOraclePLSQLException(String exceptionType) {
		super(exceptionType);
		this.exceptionType = exceptionType;
	}

	public GenericOraclePLSQLException(Exception cause) {
		super(cause);
	}

	public GenericOraclePLSQLException(String message, Exception cause) {
		super(message, cause);
	}
	
	public String getExceptionType(){
		
		return this.exceptionType;
	}

}
