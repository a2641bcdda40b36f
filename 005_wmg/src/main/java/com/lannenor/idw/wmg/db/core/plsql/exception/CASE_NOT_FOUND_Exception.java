/*
 * Declares an exception with three constructors that forward a message, a cause, or both straight
 * to EtlOffloadException, with no extra fields.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class CASE_NOT_FOUND_Exception extends EtlOffloadException{

	private static final long serialVersionUID = 1L;

	public CASE_NOT_FOUND_Exception(String message) {
		super(message);
	}

	public CASE_NOT_FOUND_Exception(Exception cause) {
		super(cause);
	}

	public CASE_NOT_FOUND_Exception(String message, Exception cause) {
		super(message, cause);
	}

}
