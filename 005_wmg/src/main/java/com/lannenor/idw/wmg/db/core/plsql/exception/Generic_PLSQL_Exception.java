/*
 * Declares an exception with no fields of its own, whose constructors hand a message, a cause, or
 * both to EtlOffloadException.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class Generic_PLSQL_Exception extends EtlOffloadException{
	
	private static final long serialVersionUID = 1L;

	public Generic_PLSQL_Exception(String message) {
		super(message);
	}

	public Generic_PLSQL_Exception(Exception cause) {
		super(cause);
	}

	public Generic_PLSQL_Exception(String message, Exception cause) {
		super(message, cause);
	}

}
