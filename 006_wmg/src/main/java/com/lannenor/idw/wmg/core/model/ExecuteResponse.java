/*
 * Contract for a command result that exposes errors, warnings, output lines and a success flag.
 */
package com.lannenor.idw.wmg.core.model;

public interface ExecuteResponse {

	public String[] getErrors();

	public String[] getWarnings();

	public String[] getOuts();

	public boolean wasSuccessful();
	
}
