/*
 * Defines an exception that carries a message, a cause, or both, passing each unchanged to
 * EtlOffloadException and adding no state of its own.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class ACCESS_INTO_NULL_Exception extends EtlOffloadException{

	private static final long serialVersionUID = 1L;

	public ACCESS_INTO_NULL_Exception(String message) {
		super(message);
	}

	public ACCESS_INTO_NULL_Exception(Exception cause) {
		super(cause);
	}

	public ACCESS_INTO_NULL_Exception(String message, Exception cause) {
		super(message, cause);
	}

}
