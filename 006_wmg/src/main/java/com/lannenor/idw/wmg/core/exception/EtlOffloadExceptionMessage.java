/*
 * Serializable pair of an error code and an error text. Both are plain strings that start as null
 * and are set one by one.
 */
package com.lannenor.idw.wmg.core.exception;

import java.io.Serializable;

/**
 * Error code (see EtlOffloadExceptionConstants) and message carried by an
 * EtlOffloadException.
 */
public class EtlOffloadExceptionMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Any string is accepted; no check ties it to a known code.
	 */
	private String errorCode;

	private String errorMessage;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
