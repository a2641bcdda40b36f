/*
 * Builds a map from each .ksh script's file name to the names of the child files it calls, by
 * reading the script text line by line. extractChildScriptForDriverScriot reads each .ksh file in
 * one directory. Lines starting with sqlldr or sqlplus yield a .sql or .ctl name. Lines starting
 * with $(dirname or ${BINDIR} go to handleChildKsh, which finds nested .ksh, argument and .exe
 * names. Names pass through handleParamFiles and are collected by addChildFile into the one map
 * that is returned.
 */
package com.lannenor.idw.wmg.scheduler.parser;

import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DriverScriptParser {

	public static final String PROC_EXE = ".exe";
	public static final String VAR_SLASH = "/";
	public static final String VAR_CTL = ".ctl";
	public static final String VAR_SQL = ".sql";
	public static final String VAR_SQLPLUS = "sqlplus";
	public static final String VAR_SQLLDR = "sqlldr";
	public static final String VAR_KSH = ".ksh";

	public static void main(String[] args) {

		String driverScriptPath = "/projects/IDW-Acme/Mar2020/code/Acme_Code/e1prod/driver_ksh"
				+ ",/projects/IDW-Acme/Mar2020/code/Acme_Code/shpprod/driver_ksh/";
		if (args.length > 0) {
			driverScriptPath = args[0]; // comma-separated driver script dirs
		}
		String[] paths = driverScriptPath.split(",");
		Map<String, List<String>> driverScriptToChildMapping = new HashMap<String, List<String>>();
		for (String path : paths) {
			// Maps are merged with putAll, so a script name found in two directories keeps only
			// the later directory's list.
			driverScriptToChildMapping.putAll(DriverScriptParser.extractChildScriptForDriverScriot(path));

		}
		System.out.println(driverScriptToChildMapping);
	}

	/**
	 * Returns an empty map for a null or empty path; only files directly inside the folder are
	 * read, and keys are bare file names rather than paths.
	 */
	public static Map<String, List<String>> extractChildScriptForDriverScriot(String path) {
		Map<String, List<String>> driverScriptToChildMapping = new HashMap<String, List<String>>();
		if (StringUtils.isNotEmpty(path)) {
			File folder = new File(path);
			File[] listFiles = folder.listFiles();
			for (File file : listFiles) {
				if (file.getName().endsWith(VAR_KSH)) {
					byte[] content = CoreUtil.readFile(file);
					String[] lines = new String(content).split("\n");
					for (String line : lines) {
						// Lower- and upper-case forms of both commands are accepted, plus the
						// piped form; trimming lets indented lines match.
						if (line.trim().startsWith(VAR_SQLLDR) 
								|| line.trim().startsWith(VAR_SQLLDR.toUpperCase())
								|| line.trim().startsWith(VAR_SQLPLUS)
								|| line.trim().startsWith(VAR_SQLPLUS.toUpperCase())
								|| line.trim().startsWith("print etlprd|sqlplus")) {
							String sqlFileName = "";
							// Example: "sqlplus -s $CONN @/app/sql/load_x.sql > log" is cut after
							// the first case-insensitive .sql to "...@/app/sql/load_x.sql", and
							// the text after the last slash, "load_x.sql", is kept.
							if (line.toLowerCase().contains(VAR_SQL)) {
								int indexOfSql = line.toLowerCase().indexOf(VAR_SQL);
								line = line.substring(0, indexOfSql) + VAR_SQL;
								int lastIndexOf = line.lastIndexOf(VAR_SLASH);
								sqlFileName = line.substring(lastIndexOf + 1);

							} else if (line.toLowerCase().contains(VAR_CTL)) {
								int indexOfSql = line.toLowerCase().indexOf(VAR_CTL);
								line = line.substring(0, indexOfSql) + VAR_CTL;
								int lastIndexOf = line.lastIndexOf(VAR_SLASH);
								sqlFileName = line.substring(lastIndexOf + 1);
							} else if (line.trim().trim().endsWith("<< EOF")) {
								sqlFileName = "INLINE.sql";
							}
							sqlFileName = handleParamFiles(file, sqlFileName);
							// An empty name, as for a matching line with no .sql, .ctl or
							// here-document marker, adds nothing.
							addChildFile(driverScriptToChildMapping, file, sqlFileName);
						}
						// Handle child ksh, exe etc
						handleChildKsh(driverScriptToChildMapping, file, line.trim());
					}
					List<String> chlidFiles = driverScriptToChildMapping.get(file.getName());
					// A script with no children gets the single placeholder NON_SQL.ksh, so each
					// .ksh file read appears as a key.
					if (chlidFiles == null) {
						chlidFiles = new ArrayList<String>();
						chlidFiles.add("NON_SQL.ksh");
						driverScriptToChildMapping.put(file.getName(), chlidFiles);
					}
				}
			}
		}
		return driverScriptToChildMapping;
	}

	/**
	 * Replaces ${BASEFILE} with the script name minus its extension: for load_orders.ksh,
	 * "${BASEFILE}.sql" becomes "load_orders.sql". Callers pass only .ksh files, so
	 * lastIndexOf(".") finds a dot.
	 */
	private static String handleParamFiles(File file, String sqlFileName) {
		if (sqlFileName != null && sqlFileName.contains("${BASEFILE}")) {

			sqlFileName = sqlFileName.replaceAll("\\$\\{BASEFILE\\}",
					file.getName().substring(0, file.getName().lastIndexOf(".")));
		}
		return sqlFileName;
	}

	private static void handleChildKsh(Map<String, List<String>> driverScriptToChildMapping, File file, String line) {
		if (line.startsWith("$(dirname") || line.startsWith("${BINDIR}")) {
			String kshFileName = null;
			String sqlFileName = null;
			if (line.toLowerCase().contains(VAR_KSH)) {
				int indexOfksh = line.toLowerCase().indexOf(VAR_KSH);
				kshFileName = line.substring(0, indexOfksh) + VAR_KSH;
				int lastIndexOf = kshFileName.lastIndexOf(VAR_SLASH);
				kshFileName = kshFileName.substring(lastIndexOf + 1);

				// Skips the four characters of .ksh to reach the argument text. Example:
				// "${BINDIR}/run_step.ksh ${BASEFILE}.ctl" gives "run_step.ksh" and the argument
				// "${BASEFILE}.ctl", cut at the suffix and taken after the last space. With
				// neither suffix present, the remaining text is kept as it is.
				sqlFileName = line.substring(indexOfksh + 4);
				if (sqlFileName.toLowerCase().contains(VAR_SQL)) {
					int indexOfSql = sqlFileName.toLowerCase().indexOf(VAR_SQL);
					sqlFileName = sqlFileName.substring(0, indexOfSql) + VAR_SQL;
					int lastIndexOfSpace = sqlFileName.lastIndexOf(" ");
					sqlFileName = sqlFileName.substring(lastIndexOfSpace + 1);
				} else if (sqlFileName.toLowerCase().contains(VAR_CTL)) {
					int indexOfSql = sqlFileName.toLowerCase().indexOf(VAR_CTL);
					sqlFileName = sqlFileName.substring(0, indexOfSql) + VAR_CTL;
					int lastIndexOfSpace = sqlFileName.lastIndexOf(" ");
					sqlFileName = sqlFileName.substring(lastIndexOfSpace + 1);
				}

				sqlFileName = handleParamFiles(file, sqlFileName);

			}
			// The list order is argument file, then script, then .exe; null names are skipped.
			addChildFile(driverScriptToChildMapping, file, sqlFileName);
			addChildFile(driverScriptToChildMapping, file, kshFileName);

			// Handle exe

			String procFileName = null;
			if (line.toLowerCase().contains(PROC_EXE)) {
				int indexOfksh = line.toLowerCase().indexOf(PROC_EXE);
				procFileName = line.substring(0, indexOfksh) + PROC_EXE;
				int lastIndexOf = procFileName.lastIndexOf(VAR_SLASH);
				procFileName = procFileName.substring(lastIndexOf + 1);
			}
			addChildFile(driverScriptToChildMapping, file, procFileName);

		}
	}

	/**
	 * Skips null or empty names, creates a script's list on first use, and keeps duplicates
	 * because a List is used.
	 */
	private static void addChildFile(Map<String, List<String>> driverScriptToChildMapping, File file,
			String childFileName) {
		if (StringUtils.isNotEmpty(childFileName)) {
			List<String> sqlFiles = driverScriptToChildMapping.get(file.getName());
			if (sqlFiles != null) {
				sqlFiles.add(childFileName);
			} else {
				sqlFiles = new ArrayList<String>();
				sqlFiles.add(childFileName);
				driverScriptToChildMapping.put(file.getName(), sqlFiles);
			}
		}
	}
}
