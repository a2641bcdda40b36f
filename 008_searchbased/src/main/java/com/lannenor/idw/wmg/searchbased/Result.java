package com.lannenor.idw.wmg.searchbased;

/**
 * Outcome of data generation for one query.
 */
public class Result {

	/** Folder holding the generated data. */
	private String outputDataDir;

	public String getOutputDataDir() {
		return outputDataDir;
	}

	/**
	 * Evaluation.perform returns a Result without setting this, so it can be null.
	 */
	public void setOutputDataDir(String outputDataDir) {
		this.outputDataDir = outputDataDir;
	}
}
