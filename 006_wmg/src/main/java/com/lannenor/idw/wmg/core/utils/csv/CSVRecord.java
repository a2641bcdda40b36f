package com.lannenor.idw.wmg.core.utils.csv;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of a CSV file: values by header name.
 */
public class CSVRecord {

	private final String fileName;

	private final Map<String, String> values = new HashMap<String, String>();

	public CSVRecord(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	/** @return the value under the header, or null */
	public String get(String key) {
		return values.get(key);
	}
}
