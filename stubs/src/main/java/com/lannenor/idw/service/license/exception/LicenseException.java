package com.lannenor.idw.service.license.exception;

/**
 * Stand-in for the maker's licence library: a licence that can't be loaded.
 */
public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseException(String message) {
		super(message);
	}
}
