/*
 * Declares an exception whose three constructors forward a message, a cause, or both to
 * EtlOffloadException and keep no further fields.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class DUP_VAL_ON_INDEX_Exception extends EtlOffloadException{

	private static final long serialVersionUID = 1L;

	public DUP_VAL_ON_INDEX_Exception(String message) {
		super(message);
	}

	public DUP_VAL_ON_INDEX_Exception(Exception cause) {
		super(cause);
	}

	public DUP_VAL_ON_INDEX_Exception(String message, Exception cause) {
		super(message, cause);
	}

}
