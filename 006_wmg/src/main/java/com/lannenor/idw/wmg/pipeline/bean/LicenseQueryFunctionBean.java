/*
 * Records one function call found in a licensed query: the function name and the distinct
 * arguments it was called with. Arguments build up through addArgument.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A function call found in a licensed query: its name and arguments.
 */
public class LicenseQueryFunctionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String functionName;
	Set<String> arguments;

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public Set<String> getArguments() {
		return arguments;
	}

	/**
	 * Replaces the set outright; later addArgument calls add into the set passed here.
	 */
	public void setArguments(Set<String> arguments) {
		this.arguments = arguments;
	}

	/**
	 * Creates the set on first use, so a bean never given an argument keeps a null set. A repeated
	 * argument is stored once.
	 */
	public void addArgument(String argument) {
		if (arguments == null)
			arguments = new HashSet<String>(0);
		arguments.add(argument);
	}

	@Override
	public String toString() {
		return "LicenseQueryFunctionBean [functionName=" + functionName + ", arguments=" + arguments + "]";
	}
}
