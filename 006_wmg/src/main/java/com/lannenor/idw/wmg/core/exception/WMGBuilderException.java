/*
 * Unchecked exception for builder failures that wraps a message, a cause or both, so callers need
 * not declare it.
 */
package com.lannenor.idw.wmg.core.exception;

public class WMGBuilderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WMGBuilderException(String message) {
		super(message);
	}

	public WMGBuilderException(Exception e) {
		super(e);
	}

	public WMGBuilderException(String message, Exception e) {
		super(message, e);
	}
}
