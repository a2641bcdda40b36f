/*
 * Checked exception that SecureLogin throws when a login or a client.properties read fails.
 */
package com.lannenor.idw.util.gov.kerberos.exception;

public class SecureLoginException extends Exception {

	private static final long serialVersionUID = 1L;

	public SecureLoginException(String message) {
		super(message);
	}

	public SecureLoginException(String message, Throwable ex) {
		super(message, ex);
	}
	
}
