/*
 * Declares an exception with no added state whose constructors forward a message, a cause, or both
 * to EtlOffloadException.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class OTHERS_Exception extends EtlOffloadException{

	private static final long serialVersionUID = 1L;

	public OTHERS_Exception(String message) {
		super(message);
	}

	public OTHERS_Exception(Exception cause) {
		super(cause);
	}

	public OTHERS_Exception(String message, Exception cause) {
		super(message, cause);
	}

}
