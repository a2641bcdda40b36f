/*
 * Declares the contract for a command-line converter: parse an argument array into a name-value
 * map, validate, trigger, and convert an input directory into an output directory.
 */
package com.lannenor.idw.wmg.core.common;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

import java.util.Map;

public interface CommandLineConvertor {
	
	public Map<String, String> extractArguments(String[] args) throws EtlOffloadException;
	public void validate() throws EtlOffloadException;
	public void trigger() throws EtlOffloadException;
	public void convert(String inputDir, String outputDir) throws EtlOffloadException;
	
	
}
