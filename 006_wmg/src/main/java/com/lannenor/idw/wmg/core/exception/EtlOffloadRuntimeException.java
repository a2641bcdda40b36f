/*
 * Unchecked counterpart of the offload exception, with message, cause, and message-plus-cause
 * constructors but no structured message object.
 */
package com.lannenor.idw.wmg.core.exception;

public class EtlOffloadRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EtlOffloadRuntimeException(String message) {
		super(message);
	}

	public EtlOffloadRuntimeException(Exception e) {
		super(e);
	}

	public EtlOffloadRuntimeException(String message, Exception e) {
		super(message, e);
	}
}
