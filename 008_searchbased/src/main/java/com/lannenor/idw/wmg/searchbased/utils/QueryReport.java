/*
 * Collects the outcome of processing one query as yes/no issue flags, a list of error messages and
 * a few extra values such as a serial number and a timing figure, all set by the caller. toString
 * turns five of the flags and the deduplicated, shortened error messages into a JSON array of
 * key/value objects. The list and map fields start as empty mutable collections, so callers can
 * add to them through the getters without calling a setter first.
 */
package com.lannenor.idw.wmg.searchbased.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class QueryReport {
	/**
	 * Labels written into the JSON for each flag, so any false flag reads as NO.
	 */
	private final static String NO = "No";
	private final static String YES = "Yes";
	private String originalQuery;
	private boolean isDataGenerated;
	private boolean isDataNotGenerated;
	private boolean isColumnSchemaNull;
	private boolean isSelectQueryExtractError;
	private boolean isErrorExecutingInsert;
	/**
	 * Starts empty and is replaced as a whole by setInsertErrors; it is not part of the toString
	 * output.
	 */
	private List<Integer> insertErrors = new ArrayList<Integer>();
	private boolean isNA;
	/**
	 * Raw messages added by callers; duplicates are kept here and only collapsed when the report
	 * is rendered.
	 */
	private List<String> allErrors = new ArrayList<String>();
	private boolean isExplainPlanError;
	private boolean IsSelectExecutionError;
	private double maxDataGenerationTime = 0;

	/**
	 * LinkedHashMap keeps entries in insertion order for whoever reads it through
	 * getReportDetails.
	 */
	private Map<String, Object> reportDetails = new LinkedHashMap<String, Object>();
	private int serialNo=0;

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public Map<String, Object> getReportDetails() {
		return reportDetails;
	}

	public void setReportDetails(Map<String, Object> reportDetails) {
		this.reportDetails = reportDetails;
	}

	public boolean isDataNotGenerated() {
		return isDataNotGenerated;
	}

	public void setDataNotGenerated(boolean isDataNotGenerated) {
		this.isDataNotGenerated = isDataNotGenerated;
	}

	public List<String> getAllErrors() {
		return allErrors;
	}

	public void setAllErrors(List<String> allErrors) {
		this.allErrors = allErrors;
	}

	public String getOriginalQuery() {
		return originalQuery;
	}

	public boolean isErrorExecutingInsert() {
		return isErrorExecutingInsert;
	}

	public void setErrorExecutingInsert(boolean isErrorExecutingInsert) {
		this.isErrorExecutingInsert = isErrorExecutingInsert;
	}

	public void setOriginalQuery(String originalQuery) {
		this.originalQuery = originalQuery;
	}

	public boolean isDataGenerated() {
		return isDataGenerated;
	}

	public void setDataGenerated(boolean isDataGenerated) {
		this.isDataGenerated = isDataGenerated;
	}

	public boolean isColumnSchemaNull() {
		return isColumnSchemaNull;
	}

	public void setColumnSchemaNull(boolean isColumnSchemaNull) {
		this.isColumnSchemaNull = isColumnSchemaNull;
	}

	public boolean isSelectQueryExtractError() {
		return isSelectQueryExtractError;
	}

	public void setSelectQueryExtractError(boolean isSelectQueryExtractError) {
		this.isSelectQueryExtractError = isSelectQueryExtractError;
	}

	public List<Integer> getInsertErrors() {
		return insertErrors;
	}

	public void setInsertErrors(List<Integer> errors) {
		this.insertErrors = errors;
	}

	public boolean isExplainPlanError() {
		return isExplainPlanError;
	}

	public void setExplainPlanError(boolean isExplainPlanError) {
		this.isExplainPlanError = isExplainPlanError;
	}

	public boolean isSelectExecutionError() {
		return IsSelectExecutionError;
	}

	public void setSelectExecutionError(boolean isSelectExecutionError) {
		IsSelectExecutionError = isSelectExecutionError;
	}

	public double getMaxDataGenerationTime() {
		return maxDataGenerationTime;
	}

	public void setMaxDataGenerationTime(double maxDataGenerationTime) {
		this.maxDataGenerationTime = maxDataGenerationTime;
	}

	public boolean isNA() {
		return isNA;
	}

	public void setNA(boolean isNA) {
		this.isNA = isNA;
	}

	@Override
	public String toString() {
		// LinkedHashMap fixes the output order, with the five flag rows first and Other Errors
		// last.
		Map<String, String> dataGeneratedInfo = new LinkedHashMap<String, String>();
		dataGeneratedInfo.put("Issue with Explain Plan", isExplainPlanError ? YES : NO);
		dataGeneratedInfo.put("Issue with column schema", isColumnSchemaNull ? YES : NO);
		dataGeneratedInfo.put("Issue with extraction of SELECT query", isSelectQueryExtractError ? YES : NO);
		dataGeneratedInfo.put("Issue with execution of SELECT query", IsSelectExecutionError ? YES : NO);
		dataGeneratedInfo.put("Issue with execution of INSERT query", isErrorExecutingInsert ? YES : NO);
		StringBuilder allErrorsStr = new StringBuilder();
		// Copying into a HashSet drops repeated messages, so two identical errors print once, but
		// the bullet order then follows hash order rather than the order the errors were added.
		new HashSet<String>(allErrors).stream().map(e -> {
			// A 350-character message keeps its first 300 characters and gains "...", giving 303
			// characters.
			if(e.length() > 300) {
				return e.substring(0, 300) + "...";
			} else {
				return e;
			}
		}).forEach((e) -> allErrorsStr.append(" • ").append(e).append("\n"));
		// The builder is empty only when allErrors has no entries, since every message adds at
		// least the bullet prefix.
		if (StringUtils.isEmpty(allErrorsStr.toString()))
			allErrorsStr.append("No Error Found");
		dataGeneratedInfo.put("Other Errors", allErrorsStr.toString());
		// Produces an array such as [{"key":"Issue with Explain Plan","value":"No"}, ...].
		return new Gson().toJson(mapToList(dataGeneratedInfo));
	}

	/**
	 * Wraps each entry in its own two-entry map so Gson emits uniform objects; because it is a
	 * HashMap, the order of the key and value fields within each object is not fixed by this code.
	 */
	private List mapToList(Map<String, String> dataGeneratedInfo) {
		List<Map<String, String>> dataGeneratedInfoList = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, String> entry : dataGeneratedInfo.entrySet()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("key", entry.getKey());
			map.put("value", entry.getValue());
			dataGeneratedInfoList.add(map);
		}
		return dataGeneratedInfoList;
	}

}
