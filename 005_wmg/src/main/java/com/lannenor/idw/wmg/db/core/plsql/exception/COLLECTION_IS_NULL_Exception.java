/*
 * Declares an exception whose constructors accept a message, a cause, or both, and forward them
 * unchanged to EtlOffloadException without storing anything else.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class COLLECTION_IS_NULL_Exception extends EtlOffloadException{

	private static final long serialVersionUID = 1L;

	public COLLECTION_IS_NULL_Exception(String message) {
		super(message);
	}

	public COLLECTION_IS_NULL_Exception(Exception cause) {
		super(cause);
	}

	public COLLECTION_IS_NULL_Exception(String message, Exception cause) {
		super(message, cause);
	}

}
