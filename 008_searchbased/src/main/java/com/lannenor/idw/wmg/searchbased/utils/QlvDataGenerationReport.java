/*
 * Collects per-query reports for a data generation run and appends error text to a file, whose
 * path must be set before writing.
 */
package com.lannenor.idw.wmg.searchbased.utils;

import com.lannenor.idw.util.logging.Logger;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class QlvDataGenerationReport {

	private static final Logger LOGGER = Logger.getInstance(QlvDataGenerationReport.class);

	/**
	 * Starts as an empty list rather than null; the setter stores the given list itself, not a
	 * copy.
	 */
	private List<QueryReport> queriesReport = new ArrayList<>();
	private String errorOutputPath;

	public String getErrorOutputPath() {
		return errorOutputPath;
	}

	public void setErrorOutputPath(String errorOutputPath) {
		this.errorOutputPath = errorOutputPath;
	}

	public List<QueryReport> getQueriesReport() {
		return queriesReport;
	}

	public void setQueriesReport(List<QueryReport> queriesReport) {
		this.queriesReport = queriesReport;
	}

	public void writeSearchBasedErrorFile(String textToWrite) {
		// Append mode adds each text after earlier content instead of overwriting it; closing the
		// writers flushes it.
		try (FileWriter fw = new FileWriter(errorOutputPath, true); BufferedWriter bw = new BufferedWriter(fw); PrintWriter out = new PrintWriter(bw)) {
			out.println(textToWrite);
		} catch (IOException e) {
			// IO failures are only logged, so callers get no signal that the text was lost.
			LOGGER.error("Error while writing report to : " + errorOutputPath, e);
		}
	}
}
