/*
 * Declares an exception type that holds no state of its own; its three constructors pass a
 * message, a cause, or both directly to EtlOffloadException.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class CURSOR_ALREADY_OPEN_Exception extends EtlOffloadException{

	private static final long serialVersionUID = 1L;

	public CURSOR_ALREADY_OPEN_Exception(String message) {
		super(message);
	}

	public CURSOR_ALREADY_OPEN_Exception(Exception cause) {
		super(cause);
	}

	public CURSOR_ALREADY_OPEN_Exception(String message, Exception cause) {
		super(message, cause);
	}

}
