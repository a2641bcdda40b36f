/*
 * Reads a newline-separated scope list of driver script names, then scans each in-scope driver
 * script and its child scripts for procedure calls. DriverScriptParser supplies the map from
 * driver script names to child paths. getProcNames appends "file,proc" rows to a StringBuilder
 * shared across all scanned files, and main prints that report after a second driver-to-children
 * report.
 */
package com.lannenor.idw.wmg.scheduler.parser;

import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ExrtactPLSQLCallFromSql {

	public static void main(String[] args) {
		// scope list of driver ksh names, driver ksh dir
		String listFile = args.length >= 2 ? args[0]
				: "/projects/IDW-Acme/Mar2020/document/phase-1/inventory/scope/e1prod.txt";
		String driverScriptPath = args.length >= 2 ? args[1]
				: "/projects/IDW-Acme/Mar2020/code/Acme_Code/e1prod/driver_ksh/";
		File activeDir = new File(driverScriptPath +"/../active/");
		if(!activeDir.exists()) {
			activeDir.mkdir();
		}
		
		Map<String, List<String>> driverKshSqlMapping = DriverScriptParser
				.extractChildScriptForDriverScriot(driverScriptPath);

		List<String> scopeFiles = Arrays.asList(CoreUtil.readFileAsString(listFile).toUpperCase().split("\n"));

		StringBuilder fileProcMapping = new StringBuilder();
		
		StringBuilder kshFileMapping = new StringBuilder();
		driverKshSqlMapping.keySet().forEach(scriptName -> {
			if (scopeFiles.contains(scriptName.trim().toUpperCase())) {
				File file = new File(driverScriptPath + "/" + scriptName.trim());
				getProcNames(fileProcMapping, file);
				
				List<String> childFiles =driverKshSqlMapping.get(scriptName); 
				// For Child file 
				childFiles.forEach(childFile->{
					// Reduces a child path to a bare filename under the driver directory, e.g.
					// "${BINDIR}/load.sql" becomes "load.sql".
					childFile = childFile.replace("${BINDIR}", "").replace("/", "").replace("\\", "");
					File cfile = new File(driverScriptPath + "/" + childFile.trim());
					getProcNames(fileProcMapping, cfile);
				});
				
				// The child list is written via List.toString, giving rows like "drv.ksh,[a.sql,
				// b.sql]".
				kshFileMapping.append(scriptName + "," + childFiles + "\n");
				
			}
		});
		
		System.out.println("###################################");
		System.out.println("Driver KSH:");
		System.out.println(kshFileMapping);
		System.out.println("###################################");
		
		System.out.println("###################################");
		System.out.println("file to proc maming:");
		System.out.println(fileProcMapping);
		System.out.println("###################################");
	}

	/**
	 * No separator is inserted, so driverScriptPath must end with one; a failed copy only prints a
	 * message.
	 */
	private static void copyFile(String driverScriptPath, String scriptName) {
		try {
			CoreUtil.copyFile(driverScriptPath + scriptName.trim(), driverScriptPath + "../active/" + scriptName.trim());
		} catch (Exception e) {
			System.out.println("File Not Exists:" + scriptName);
		}
	}

	/**
	 * A call is taken from a line starting with exec (but not exec_sql), or from any line once
	 * both a begin line and a db-objects marker comment have been seen; the name is the last
	 * space-separated token before the cut point.
	 */
	private static void getProcNames(StringBuilder fileProcMapping, File file) {
		try {
			String[] linses = CoreUtil.readFileAsString(file.getAbsolutePath()).split("\n");
			boolean procFound = false;
			boolean beginFound = false;
			boolean dbObjFound = false;
			for (String line : linses) {
				String procName = "";
				if (line.trim().toLowerCase().startsWith("exec") && !line.trim().toLowerCase().startsWith("exec_sql")) {
					// For "exec pkg.load(1);" the cut is at "(", leaving "exec pkg.load" and the
					// name "pkg.load"; without "(" the last ";" is used, and failing that the
					// whole line.
					int indexOfSql = line.toLowerCase().indexOf("(");
					if (indexOfSql <= 0) {
						indexOfSql = line.toLowerCase().lastIndexOf(";");
					}
					if (indexOfSql < 0) {
						indexOfSql = line.length();
					}
					line = line.substring(0, indexOfSql).trim();
					int lastIndexOf = line.lastIndexOf(" ");
					procName = line.substring(lastIndexOf + 1);
					fileProcMapping.append(file.getName() + "," + procName + "\n");
					procFound = true;
				}

				if (beginFound && dbObjFound) {

					int indexOfSql = line.toLowerCase().indexOf("(");
					if (indexOfSql <= 0) {
						indexOfSql = line.toLowerCase().lastIndexOf(";");
					}

					if (indexOfSql > 0) {
						line = line.substring(0, indexOfSql).trim();
						int lastIndexOf = line.lastIndexOf(" ");
						procName = line.substring(lastIndexOf + 1);
						// An "end" token stops capture until the next begin line; dbObjFound stays
						// set for the rest of the file.
						if (procName.equalsIgnoreCase("end")) {
							beginFound = false;
						} else {
							fileProcMapping.append(file.getName() + "," + procName + "\n");
							procFound = true;
						}
					}
				}

				// Checked after capture, so the begin line itself is never taken as a call.
				if (line.trim().equalsIgnoreCase("begin")) {
					beginFound = true;
				}

				if (line.trim().toLowerCase().startsWith("-- db objects")
						|| line.trim().toLowerCase().startsWith("-- objects:")) {
					dbObjFound = true;
				}

			}
			// A file with no detected call still gets one row with an empty name, unless reading
			// it threw, which adds nothing.
			if (!procFound) {
				fileProcMapping.append(file.getName() + "," + "" + "\n");
			}
		} catch (Exception e) {

		}
	}

}
