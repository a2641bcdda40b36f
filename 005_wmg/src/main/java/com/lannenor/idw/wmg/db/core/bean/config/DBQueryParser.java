/*
 * Prints a tab-separated file record by record with tabs turned into '#'. A line with exactly 41
 * fields is treated as an unfinished record and joined to the lines after it until one ends in six
 * tab-separated '?', ends with ';', or the file ends.
 */
package com.lannenor.idw.wmg.db.core.bean.config;

import java.io.BufferedReader;
import java.io.FileReader;

public class DBQueryParser {

	public static void main(String[] args) throws Exception {
		String filePath = "/Users/devuser/Documents/work/IDW/client_a/sample_14June.tsv";
		if(args.length == 1) {
			filePath = args[0];
		}
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		String line = reader.readLine();
		int linenumber = 1;
		String newLine = "";
		while (line != null) {
			String[] tabs = line.split("\t");
			// a 41-column record continues on the following lines
			boolean goLoop = tabs.length == 41;
			// Once end of file has set newLine to null, later 41-field lines are printed without
			// any joining.
			while(goLoop && newLine!=null) {
				newLine = reader.readLine();
				if(newLine != null) {
					// The terminating line is itself appended before the stop checks run, trimmed
					// and separated by one space.
					line += " " + newLine.trim(); 
				}
				if(newLine == null) {
					goLoop = false;
				}else if(newLine.endsWith("?\t?\t?\t?\t?\t?")) {
					goLoop = false;
				}
				if(newLine != null && newLine.trim().endsWith(";")) {
					goLoop = false;
				}
			}
			if (linenumber != 0) {
				System.out.println(line.replaceAll("\t", "#"));
			}
			linenumber++;
			// read next line
			line = reader.readLine();
		}

		reader.close();
	}
}
