package com.lannenor.idw.wmg.core.utils;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WMCSVReader {
	private static final Logger LOG = LoggerFactory.getLogger(WMCSVReader.class);
	
	/**
	 * This method reads the CSV file attached at the file path passed in the input and outputs the result in a
	 * map.
	 * 
	 * @param filePath
	 *            path of the CSV file
	 * @param tableDetailMap
	 *            map filled with the upper-cased table name and its details
	 * @throws IOException 
	 * 
	 */
	
	public static void readCSVFile(String filePath, Map<String, String> tableDetailMap) throws IOException {

		List<CSVRecord> records = readCSVFile(filePath);
		StringBuilder details = new StringBuilder();
		for (CSVRecord record : records) {
			String tableName = null; details.setLength(0);
			for (int i = 0; i < record.size(); i++) {

				if (i == 3)// 4th column will be ignored
					break;
				String str = (record.get(i) == null ? "" : record.get(i).trim());
				switch (i) {
								case 0:
									tableName = str;
									break;
								case 1:
									details.append(str);
									break;
								case 2:
									details.append(":").append(str);
									break;
							}
						}
			/* Map the table name to the second and third column values. */
			if (tableName != null && !"".equals(tableName.trim())) {
				tableDetailMap.put(tableName.toUpperCase(), details.toString());
			}
		}
	} // end of function

	/**
	 * This method used apache commons library for reading the CSV file.  
	 * 
	 * @param filePath
	 *            path of the CSV file
	 * @return all records of the file
	 * @throws IOException
	 * 
	 */
	public static List<CSVRecord> readCSVFile(String filePath) throws IOException {
		FileReader file = new FileReader(filePath);
		final CSVParser csvParser = new CSVParser(file, CSVFormat.EXCEL);
		List<CSVRecord> records = csvParser.getRecords();
		csvParser.close();
		return records;
	}

}
