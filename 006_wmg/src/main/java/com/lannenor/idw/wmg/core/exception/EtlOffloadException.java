/*
 * Checked exception for offload failures that can carry a structured EtlOffloadExceptionMessage
 * besides the usual message and cause. The constructors that take a message object copy its error
 * text into the exception message, so getMessage and getErrorMessage().getErrorMessage() agree.
 */
package com.lannenor.idw.wmg.core.exception;

import java.io.Serializable;

public class EtlOffloadException extends Exception implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null unless the exception was built from a message object or one is set later; the string
	 * and cause constructors leave it unset.
	 */
	private EtlOffloadExceptionMessage errorMessage;

	public EtlOffloadException(String message) {
		super(message);
	}

	public EtlOffloadException(Exception e) {
		super(e);
	}

	public EtlOffloadException(String message, Exception e) {
		super(message, e);
	}

	public EtlOffloadException(EtlOffloadExceptionMessage errorMessage) {
		super(errorMessage.getErrorMessage());
		this.errorMessage = errorMessage;
	}

	public EtlOffloadException(EtlOffloadExceptionMessage errorMessage, Exception e) {
		super(errorMessage.getErrorMessage(), e);
		this.errorMessage = errorMessage;
	}

	public EtlOffloadExceptionMessage getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(EtlOffloadExceptionMessage errorMessage) {
		this.errorMessage = errorMessage;
	}
}
