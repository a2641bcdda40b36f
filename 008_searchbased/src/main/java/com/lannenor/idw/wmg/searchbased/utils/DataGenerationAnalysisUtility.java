/*
 * Splits data generation log files into one file per outcome category and counts the entries in
 * each category. prepareDataGenerationReport hands each input entry to the consumer from
 * checkLogFile, which passes one .log file to parseLogFile. parseLogFile cuts that file into
 * serial entries with a regex, sorts each entry into the first category whose marker it contains,
 * appends it to that category's file, and adds a Summary to the shared static list. In
 * non-integrated mode, mergeFiles then joins each script's category files into one ALL file per
 * category. The list is cleared at the start of each report and summed into one returned Summary
 * at the end.
 */
package com.lannenor.idw.wmg.searchbased.utils;

import com.lannenor.idw.util.logging.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class DataGenerationAnalysisUtility {

	private static final Logger LOGGER = Logger.getInstance(DataGenerationAnalysisUtility.class);
	/**
	 * Markers searched case-insensitively in each serial entry; the order of the checks in
	 * parseLogFile, not the order here, decides which marker wins.
	 */
	private static final String EXPLAIN_PLAN_ERROR ="Explain Plan Error";

	private static final String NO_USED_TABLE_FOUND_SKIPPING_ERROR = "No used table found skipping...";

	private static final String QUERY_ANALYSIS_ERROR1 = "COLUMNS  <===>";
	private static final String QUERY_ANALYSIS_ERROR2 = "<===> ]";
	private static final String SELECT_EXECUTION_ERROR = "Select Execution Error :";
	private static final String INSERT_ERROR = "Insert Error :";
	private static final String OTHER_DATA_NOT_GENERATED_ERROR = "Data Not Generated";

	/**
	 * Suffixes added to the script name to form per-script file names; writeConsolidatedFile finds
	 * the category by searching for these substrings, so each suffix must not occur inside another
	 * one.
	 */
	private static final String EXPLAIN_PLAN_ERROR_LOG_FILE = "_ERROR_explain_plan";
	private static final String NO_USED_TABLE_FOUND_LOG_FILE = "_ERROR_no_used_table_found";
	private static final String QUERY_ANALYSIS_ERROR1_LOG_FILE = "_ERROR_query_analysis_no_column";
	private static final String QUERY_ANALYSIS_ERROR2_LOG_FILE = "_ERROR_query_analysis_other";
	private static final String SELECT_EXECUTION_ERROR_LOG_FILE = "_ERROR_select_execution";
	private static final String INSERT_ERROR_LOG_FILE = "_ERROR_insert";
	private static final String OTHER_ERROR_LOG_FILE = "_ERROR_other";

	private static final String NA_LOG_FILE = "_NA_queries";
	private static final String SUCCESS_LOG_FILE = "_SUCCESS";
	/**
	 * The summary suffix is not in the mergeFiles filter, so per-script summaries stay in their
	 * script subdirectories and are not merged.
	 */
	private static final String SUMMARY_LOG_FILE = "_SUMMARY";

	/**
	 * Names of the merged files written directly under outDir; they carry no timestamp of their
	 * own and are opened in append mode.
	 */
	private static final String EXPLAIN_PLAN_ERROR_ALL_LOG = "EXPLAIN_PLAN_ERROR_ALL.log";
	private static final String NO_USED_TABLE_FOUND_ERROR_ALL_LOG = "NO_USED_TABLE_FOUND_ERROR_ALL.log";
	private static final String QUERY_ANALYSIS_ERROR1_ALL_LOG = "QUERY_ANALYSIS_ERROR1_ALL.log";
	private static final String QUERY_ANALYSIS_ERROR2_ALL_LOG = "QUERY_ANALYSIS_ERROR2_ALL.log";
	private static final String SELECT_EXECUTION_ERROR_ALL_LOG = "SELECT_EXECUTION_ERROR_ALL.log";
	private static final String INSERT_ERROR_ERROR_ALL_LOG = "INSERT_ERROR_ALL.log";
	private static final String OTHER_ERROR_ALL_LOG = "OTHER_ERROR_ALL.log";

	private static final String SUCCESS_ALL_LOG = "SUCCESS_ALL.log";
	private static final String NA_ALL_LOG = "NA_ALL.log";
	private static final String SUMMARY_ALL_LOG = "SUMMARY_ALL.log";

	/**
	 * Required together with the no-used-table marker; an entry with that marker but without "
	 * from " falls through to the later checks.
	 */
	private static final String FROM_CLAUSE = " from ";

	private static final String SUCCESS_DATA_GENERATED = "Data Generated :";

	// Captures the body of each serial entry in the data generation log
	private static final Pattern PATTERN_SERIAL_START = Pattern.compile("(?s)S E R I A L (.*?)--------------------------------------------------");

	/**
	 * Fixed once when the class loads, so every file written in one JVM run gets the same suffix,
	 * and a second report to the same outDir appends to the same files.
	 */
	private static final long CURRENT_TIMESTAMP = System.currentTimeMillis();

	/**
	 * Filled by parseLogFile and summed at the end of a report; entries added by a direct
	 * parseLogFile call last only until the next report clears the list.
	 */
	private static List<Summary> summaries = new ArrayList<>();

	/**
	 * args[0] is the input directory and args[1] the output base; output goes into a subfolder
	 * named after the timestamp, and only non-integrated mode is used.
	 */
	public static void main(String[] args) {

		String inDir = args[0];
		String outDir = args[1] + File.separatorChar + CURRENT_TIMESTAMP;
		boolean isIntegrated = false;

		prepareDataGenerationReport(inDir, outDir, isIntegrated);
	}

	/**
	 * In integrated mode inDir holds .log files directly and each one is parsed with the prefix
	 * "DG"; otherwise inDir holds one subdirectory per script. File.listFiles returns null when
	 * inDir is not a directory, so the stream call fails on a missing input path.
	 */
	public static Summary prepareDataGenerationReport(String inDir, String outDir, boolean isIntegrated) {
		summaries.clear();

		if (isIntegrated) {
			// Non-.log entries are logged and skipped by the consumer, and no merge step runs in
			// this mode, so no ALL files are produced.
			Arrays.stream(new File(inDir).listFiles()).collect(Collectors.toList()).forEach(checkLogFile(outDir, isIntegrated));
		} else {
			Arrays.stream(new File(inDir).listFiles()).filter(i -> i.isDirectory()).collect(Collectors.toList()).forEach(checkLogFile(outDir, isIntegrated));

			// Runs only after all parsing is done, over the script subdirectories that
			// checkLogFile created under outDir; outDir must exist by now, which holds once at
			// least one of those subdirectories was made.
			Arrays.stream(new File(outDir).listFiles()).filter(i -> i.isDirectory()).collect(Collectors.toList()).forEach(mergeFiles(outDir));
		}

		// Field-wise sum starting from zeros; e.g. {total 3, success 2, na 1} plus {total 2,
		// success 1, insertErrors 1} gives total 5, success 3, insertErrors 1, na 1. An empty list
		// yields all zeros.
		Summary summaryReduced = summaries.stream()
				.reduce(new Summary(0, 0, 0, 0, 0, 0, 0, 0, 0, 0), (i, j) -> new Summary(i.total + j.total, i.success + j.success, i.noUsedTables + j.noUsedTables,
						i.queryAnalysisNoColumn + j.queryAnalysisNoColumn, i.queryAnalysisIsNotNull + j.queryAnalysisIsNotNull,
						i.selectExecutionErrors + j.selectExecutionErrors, i.insertErrors + j.insertErrors, i.explainErrors + j.explainErrors, i.otherErrors + j.otherErrors, i.na + j.na));

		LOGGER.info("SUMMARY DG: " + summaryReduced);

		// The name becomes "SUMMARY_ALL.log_" + timestamp + ".log"; a write failure is only
		// logged, and the summary is still returned.
		try (BufferedWriter w = new BufferedWriter(
				new FileWriter(outDir + File.separatorChar + SUMMARY_ALL_LOG + "_" + CURRENT_TIMESTAMP + ".log", true))) {
			w.append(summaryReduced.toString());
		} catch (IOException e1) {
			LOGGER.error("Error writing final Summary file :", e1);
		}
		return summaryReduced;
	}

	/**
	 * Returns a consumer that captures outDir and the mode; the output subdirectory name also
	 * serves as the file prefix for every category file of that input.
	 */
	private static Consumer<File> checkLogFile(String outDir, boolean isIntegrated) {

		return (File f) -> {

			LOGGER.info("\nSearching in ... " + f);

			if (isIntegrated) {
				if (f.getName().endsWith(".log")) {
					File logFile = f;
					LOGGER.info(logFile);
					// The subdirectory is named after the full file name, ".log" included, e.g.
					// run1.log becomes outDir/run1.log/DG_SUCCESS_<ts>.log.
					String out = outDir + File.separatorChar + f.getName();
					new File(out).mkdirs();
					parseLogFile(logFile.getAbsolutePath(), out, "DG");
				} else {
					LOGGER.info("Log File Not found.... for" + f);
				}
			} else {
				// Only the first .log file in the script directory is parsed; File.listFiles gives
				// no fixed order, so with several .log files the one chosen is not fixed.
				Optional<File> findFirst = Arrays.stream(f.listFiles(File::isFile)).filter(l -> l.getName().endsWith(".log")).findFirst();

				if (findFirst.isPresent()) {
					File logFile = findFirst.get();
					LOGGER.info(logFile);
					String scriptName = f.getName();
					String out = outDir + File.separatorChar + scriptName;
					new File(out).mkdirs();
					parseLogFile(logFile.getAbsolutePath(), out, scriptName);
				} else {
					LOGGER.info("Log File Not found.... for" + f);
				}
			}

		};
	}

	/**
	 * Reads the whole file into memory as UTF-8. Any exception is logged and no Summary is added
	 * for that file, but category files already appended before the failure stay on disk.
	 */
	public static void parseLogFile(String dataGenLogFile, String out, String scriptName) {
		try {
			int totalCount = 0;
			int explainErrorsCount = 0;
			int noUsedTablesCount = 0;
			int queryAnalysisNoColumnCount = 0;
			int queryAnalysisIsNotNullCount = 0;
			int selectExecutionErrorsCount = 0;
			int insertErrorsCount = 0;
			int otherErrorsCount = 0;
			int successCount = 0;
			int naCount = 0;

			// The lazy DOTALL group ends each entry at the first dash line after its header, so
			// neighbouring entries never merge; text after the last closing dash line is not
			// counted.
			Matcher matcher = PATTERN_SERIAL_START.matcher(new String(Files.readAllBytes(Paths.get(dataGenLogFile)), StandardCharsets.UTF_8));

			while (matcher.find()) {

				// Each entry goes to exactly one branch below, so total always equals the sum of
				// the nine category counts.
				totalCount++;

				String group = matcher.group(1);

				String originalContent = group;
				// Success is checked first: an entry containing both "Data Generated :" and
				// "Insert Error :" counts only as a success.
				if (StringUtils.containsIgnoreCase(originalContent, SUCCESS_DATA_GENERATED)) {
					successCount++;
					writeDataGenerationFile(out, originalContent, scriptName + SUCCESS_LOG_FILE);
				}
				else if (StringUtils.containsIgnoreCase(originalContent, EXPLAIN_PLAN_ERROR) && !StringUtils.containsIgnoreCase(originalContent, SUCCESS_DATA_GENERATED)) {
					explainErrorsCount++;
					writeDataGenerationFile(out, originalContent, scriptName + EXPLAIN_PLAN_ERROR_LOG_FILE);
				}
				else if (StringUtils.containsIgnoreCase(originalContent, NO_USED_TABLE_FOUND_SKIPPING_ERROR) && StringUtils.containsIgnoreCase(originalContent, FROM_CLAUSE)) {
					noUsedTablesCount++;
					writeDataGenerationFile(out, originalContent, scriptName + NO_USED_TABLE_FOUND_LOG_FILE);
				}
				else if (StringUtils.containsIgnoreCase(originalContent, QUERY_ANALYSIS_ERROR1)) {
					queryAnalysisNoColumnCount++;
					writeDataGenerationFile(out, originalContent, scriptName + QUERY_ANALYSIS_ERROR1_LOG_FILE);
				}
				else if (StringUtils.containsIgnoreCase(originalContent, QUERY_ANALYSIS_ERROR2)) {
					queryAnalysisIsNotNullCount++;
					writeDataGenerationFile(out, originalContent, scriptName + QUERY_ANALYSIS_ERROR2_LOG_FILE);
				}
				else if (StringUtils.containsIgnoreCase(originalContent, SELECT_EXECUTION_ERROR)) {
					selectExecutionErrorsCount++;
					writeDataGenerationFile(out, originalContent, scriptName + SELECT_EXECUTION_ERROR_LOG_FILE);
				}
				else if (StringUtils.containsIgnoreCase(originalContent, INSERT_ERROR)) {
					insertErrorsCount++;
					writeDataGenerationFile(out, originalContent, scriptName + INSERT_ERROR_LOG_FILE);
				}
				else if (StringUtils.containsIgnoreCase(originalContent, OTHER_DATA_NOT_GENERATED_ERROR)) {
					otherErrorsCount++;
					writeDataGenerationFile(out, originalContent, scriptName + OTHER_ERROR_LOG_FILE);
				}
				else {
					naCount++;
					writeDataGenerationFile(out, originalContent, scriptName + NA_LOG_FILE);
				}
			}

			// The per-script summary is written to its own file, and a separate instance with the
			// same counts is added to the shared list for the final total.
			Summary summary = new Summary(totalCount,
					successCount,
					noUsedTablesCount,
					queryAnalysisNoColumnCount,
					queryAnalysisIsNotNullCount,
					selectExecutionErrorsCount,
					insertErrorsCount,
					explainErrorsCount,
					otherErrorsCount,
					naCount);
			writeDataGenerationFile(out, summary.toString(), scriptName + SUMMARY_LOG_FILE);
			summaries.add(new Summary(totalCount,
					successCount,
					noUsedTablesCount,
					queryAnalysisNoColumnCount,
					queryAnalysisIsNotNullCount,
					selectExecutionErrorsCount,
					insertErrorsCount,
					explainErrorsCount,
					otherErrorsCount,
					naCount));
		} catch (Exception e) {
			LOGGER.error("Error in parsing log file :" + dataGenLogFile, e);
		}
	}

	/**
	 * Appends to out/<fileName>_<ts>.log, so entries pile up across calls; e.g. out "r/s1" and
	 * fileName "s1_ERROR_insert" give "r/s1/s1_ERROR_insert_<ts>.log".
	 */
	private static void writeDataGenerationFile(String out, String originalContent, String fileName) throws IOException {
		try (BufferedWriter w = new BufferedWriter(new FileWriter(out + File.separatorChar + fileName + "_" + CURRENT_TIMESTAMP + ".log", true))) {
			// The regex removes the spaced serial header, so entries get a "SERIAL " label back;
			// summary text is written as it is.
			if (!fileName.contains(SUMMARY_LOG_FILE)) {
				w.append("\nSERIAL " + originalContent);
			} else {
				w.append(originalContent);
			}

			w.append("\n===============================================================");
		}
	}

	/**
	 * For one script subdirectory, picks the category files by suffix and merges each into its ALL
	 * file; the order of script sections in the ALL files follows the unordered listFiles result.
	 */
	private static Consumer<File> mergeFiles(String outDir) {
		return (File f) -> {

			LOGGER.info("\nSearching in ... " + f);
			Arrays.stream(f.listFiles(File::isFile))
					.filter(l -> l.getName().contains(EXPLAIN_PLAN_ERROR_LOG_FILE) ||
							l.getName().contains(NO_USED_TABLE_FOUND_LOG_FILE) ||
							l.getName().contains(QUERY_ANALYSIS_ERROR1_LOG_FILE) ||
							l.getName().contains(QUERY_ANALYSIS_ERROR2_LOG_FILE) ||
							l.getName().contains(SELECT_EXECUTION_ERROR_LOG_FILE) ||
							l.getName().contains(INSERT_ERROR_LOG_FILE) ||
							l.getName().contains(OTHER_ERROR_LOG_FILE) ||
							l.getName().contains(SUCCESS_LOG_FILE) ||
							l.getName().contains(NA_LOG_FILE))
					.collect(Collectors.toList()).forEach(file -> {
						LOGGER.info("Writing error file : " + file);

						// A failure on one file is logged and the remaining files are still
						// merged.
						try {
							writeConsolidatedFile(file, outDir);
						} catch (IOException e) {
							LOGGER.error("Error writing file :" + file, e);
						}
					});
		};
	}

	/**
	 * The script name is the part before the first "_SUCCESS_", "_NA_" or, by default, "_ERROR_".
	 * The trailing underscore is there because writeDataGenerationFile adds "_" + timestamp, e.g.
	 * "s1_ERROR_insert_<ts>.log" gives script "s1" and goes to INSERT_ERROR_ALL.log.
	 */
	private static void writeConsolidatedFile(File file, String outDir) throws IOException {

		String searchString = "_ERROR_";
		if (file.getName().contains("_SUCCESS_")) {
			searchString = "_SUCCESS_";
		} else if (file.getName().contains("_NA_")) {
			searchString = "_NA_";
		}

		// indexOf finds the first occurrence, so a script name that itself contains the search
		// string is cut short at that point.
		String scriptName = file.getName().substring(0, file.getName().indexOf(searchString));

		// The first matching suffix picks the target, and outDir is reused from here on as the
		// full path of the ALL file.
		if (file.getName().contains(EXPLAIN_PLAN_ERROR_LOG_FILE)) {
			outDir = outDir + File.separatorChar + EXPLAIN_PLAN_ERROR_ALL_LOG;
		} else if (file.getName().contains(NO_USED_TABLE_FOUND_LOG_FILE)) {
			outDir = outDir + File.separatorChar + NO_USED_TABLE_FOUND_ERROR_ALL_LOG;
		} else if (file.getName().contains(QUERY_ANALYSIS_ERROR1_LOG_FILE)) {
			outDir = outDir + File.separatorChar + QUERY_ANALYSIS_ERROR1_ALL_LOG;
		} else if (file.getName().contains(QUERY_ANALYSIS_ERROR2_LOG_FILE)) {
			outDir = outDir + File.separatorChar + QUERY_ANALYSIS_ERROR2_ALL_LOG;
		} else if (file.getName().contains(SELECT_EXECUTION_ERROR_LOG_FILE)) {
			outDir = outDir + File.separatorChar + SELECT_EXECUTION_ERROR_ALL_LOG;
		} else if (file.getName().contains(INSERT_ERROR_LOG_FILE)) {
			outDir = outDir + File.separatorChar + INSERT_ERROR_ERROR_ALL_LOG;
		} else if (file.getName().contains(OTHER_ERROR_LOG_FILE)) {
			outDir = outDir + File.separatorChar + OTHER_ERROR_ALL_LOG;
		} else if (file.getName().contains(SUCCESS_LOG_FILE)) {
			outDir = outDir + File.separatorChar + SUCCESS_ALL_LOG;
		} else if (file.getName().contains(NA_LOG_FILE)) {
			outDir = outDir + File.separatorChar + NA_ALL_LOG;
		}

		// Each script becomes one section: a header line with its name, the whole file content,
		// then a separator, appended so that sections from all scripts accumulate.
		String content = new String(Files.readAllBytes((Paths.get(file.getAbsolutePath()))), StandardCharsets.UTF_8);

		try (BufferedWriter w = new BufferedWriter(new FileWriter(outDir, true))) {
			w.append("######################### SCRIPT NAME : " + scriptName + "\n");
			w.append(content);
			w.append("\n===============================================================\n");
		}
	}

	/**
	 * Holds the ten counts of one script, or their sum across scripts; all fields are mutable
	 * through the setters.
	 */
	public static class Summary {

		private int total;
		private int success;
		private int noUsedTables;
		private int queryAnalysisNoColumn;
		private int queryAnalysisIsNotNull;
		private int selectExecutionErrors;
		private int insertErrors;
		private int explainErrors;
		private int otherErrors;
		private int na;

		public Summary(int total, int success, int noUsedTables, int queryAnalysisNoColumn, int queryAnalysisIsNotNull,
				int selectExecutionErrors, int insertErrors, int explainErrors,
				int otherErrors, int na) {
			this.total = total;
			this.success = success;
			this.noUsedTables = noUsedTables;
			this.queryAnalysisNoColumn = queryAnalysisNoColumn;
			this.queryAnalysisIsNotNull = queryAnalysisIsNotNull;
			this.selectExecutionErrors = selectExecutionErrors;
			this.insertErrors = insertErrors;
			this.explainErrors = explainErrors;
			this.otherErrors = otherErrors;
			this.na = na;
		}

		/**
		 * Fixed-width labels give aligned columns; this text is what goes into the per-script
		 * summary files, the final summary file and the log.
		 */
		@Override
		public String toString() {
			StringBuilder summary = new StringBuilder();
			summary.append("==============================================\n");
			summary.append("SUMMARY").append("\n");
			summary.append("==============================================\n");
			summary.append("TOTAL:                        ").append(total).append("\n");
			summary.append("SUCCESS:                      ").append(success).append("\n");
			summary.append("NO USED TABLES:               ").append(noUsedTables).append("\n");
			summary.append("QUERY ANALYSIS NO COLUMN:     ").append(queryAnalysisNoColumn).append("\n");
			summary.append("QUERY ANALYSIS IS NOT NULL:   ").append(queryAnalysisIsNotNull).append("\n");
			summary.append("SELECT EXECUTION ERRORS:      ").append(selectExecutionErrors).append("\n");
			summary.append("INSERT ERRORS:                ").append(insertErrors).append("\n");
			summary.append("EXPLAIN ERRORS:               ").append(explainErrors).append("\n");
			summary.append("OTHER ERRORS:                 ").append(otherErrors).append("\n");
			summary.append("NA:                           ").append(na).append("\n");
			summary.append("==============================================");
			return summary.toString();
		}

		/**
		 * Combines all ten counts with the multiplier 31, the same fields equals compares, so
		 * equal summaries always hash alike.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + total;
			result = prime * result + success;
			result = prime * result + noUsedTables;
			result = prime * result + queryAnalysisNoColumn;
			result = prime * result + queryAnalysisIsNotNull;
			result = prime * result + selectExecutionErrors;
			result = prime * result + insertErrors;
			result = prime * result + explainErrors;
			result = prime * result + otherErrors;
			result = prime * result + na;
			return result;
		}

		/**
		 * Requires the exact same class, so an instance of a subclass is never equal to a plain
		 * Summary.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Summary other = (Summary) obj;
			if (explainErrors != other.explainErrors)
				return false;
			if (insertErrors != other.insertErrors)
				return false;
			if (na != other.na)
				return false;
			if (noUsedTables != other.noUsedTables)
				return false;
			if (otherErrors != other.otherErrors)
				return false;
			if (queryAnalysisIsNotNull != other.queryAnalysisIsNotNull)
				return false;
			if (queryAnalysisNoColumn != other.queryAnalysisNoColumn)
				return false;
			if (selectExecutionErrors != other.selectExecutionErrors)
				return false;
			if (success != other.success)
				return false;
			if (total != other.total)
				return false;
			return true;
		}

		/**
		 * Since hashCode reads every field, calling a setter on a Summary held in a hash-based
		 * collection leaves it stored under its old hash.
		 */
		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getSuccess() {
			return success;
		}

		public void setSuccess(int success) {
			this.success = success;
		}

		public int getNoUsedTables() {
			return noUsedTables;
		}

		public void setNoUsedTables(int noUsedTables) {
			this.noUsedTables = noUsedTables;
		}

		public int getQueryAnalysisNoColumn() {
			return queryAnalysisNoColumn;
		}

		public void setQueryAnalysisNoColumn(int queryAnalysisNoColumn) {
			this.queryAnalysisNoColumn = queryAnalysisNoColumn;
		}

		public int getQueryAnalysisIsNotNull() {
			return queryAnalysisIsNotNull;
		}

		public void setQueryAnalysisIsNotNull(int queryAnalysisIsNotNull) {
			this.queryAnalysisIsNotNull = queryAnalysisIsNotNull;
		}

		public int getSelectExecutionErrors() {
			return selectExecutionErrors;
		}

		public void setSelectExecutionErrors(int selectExecutionErrors) {
			this.selectExecutionErrors = selectExecutionErrors;
		}

		public int getInsertErrors() {
			return insertErrors;
		}

		public void setInsertErrors(int insertErrors) {
			this.insertErrors = insertErrors;
		}

		public int getExplainErrors() {
			return explainErrors;
		}

		public void setExplainErrors(int explainErrors) {
			this.explainErrors = explainErrors;
		}

		public int getOtherErrors() {
			return otherErrors;
		}

		public void setOtherErrors(int otherErrors) {
			this.otherErrors = otherErrors;
		}

		public int getNa() {
			return na;
		}

		public void setNa(int na) {
			this.na = na;
		}
	}
}
