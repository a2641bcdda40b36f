/*
 * Holds the error, warning and output lines of a command run; success means there are no errors.
 */
package com.lannenor.idw.wmg.core.model;

public class ExecuteCommandResponse implements ExecuteResponse {

	String[] errors = new String[]{};
	String[] warnings = new String[]{};
	String[] outs = new String[]{};
	
	/**
	 * Stores the arrays as given, replacing the empty defaults; passing null leaves null in that
	 * field.
	 */
	public ExecuteCommandResponse(String[] errors, String[] warnings, String[] outs) {
		this.errors = errors;
		this.warnings = warnings;
		this.outs = outs;
	}
	
	@Override
	public String[] getErrors() {
		return this.errors;
	}

	@Override
	public String[] getWarnings() {
		return this.warnings;
	}

	@Override
	public String[] getOuts() {
		return this.outs;
	}

	@Override
	public boolean wasSuccessful() {
		// A null or empty error array counts as success; warnings never affect the result.
		if(( this.errors!= null) && (this.errors.length > 0))
			return false;
		
		return true;
	}
}
