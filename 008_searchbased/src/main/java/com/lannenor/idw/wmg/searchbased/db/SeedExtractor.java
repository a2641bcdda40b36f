package com.lannenor.idw.wmg.searchbased.db;

import com.lannenor.idw.util.logging.Logger;
import com.lannenor.idw.wmg.searchbased.SearchBasedConstants;
import com.lannenor.idw.wmg.searchbased.utils.QueryReport;
import com.lannenor.idw.wmg.core.model.QueryAnalysis;
import com.lannenor.idw.wmg.core.model.QueryComparisionContidtion;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * This class is used to extract seeds from the "parsed query" and map them
 * with column names.
 */
public class SeedExtractor {

	/** Space regex */
	private static final String SPACE_REGEX = "\\s";

	/** extract keyword */
	private static final String EXTRACT = "EXTRACT";

	/** cast keyword */
	private static final String CAST = "CAST";

	/** NAN constant */
	private static final String NAN = "NAN";

	/** digit pattern */
	private static final Pattern DIGIT_PATTERN = Pattern.compile("(\\d+)");

	/** Logger object */
	private static final Logger LOGGER = Logger.getInstance(SeedExtractor.class);

	/** QueryAnalyses list */
	private List<QueryAnalysis> queryAnalyses;

	/** QueryReport object */
	private QueryReport queryReport;

	/**
	 * pattern to identify dates relative to current (eg. date-25, current_date+7
	 * etc), case insensitive. Group 1 is current_date or date, group 2 is the '-'
	 * or '+' sign followed by optional spaces and digits.
	 */
	private static final Pattern DAY_IDENTIFIER = Pattern.compile("(?i)(current_date|date)\\s*([-|+]\\s*\\d+)");

	/**
	 * pattern to extract years relative to current for filter criteria involving
	 * extract statements eg: (year from date) - 17, extract(year from date) + 21,
	 * extract(year from current_date) + 11, case insensitive. Group 4 is the
	 * optional '-' or '+' offset after the closing parenthesis.
	 */
	private static final Pattern DAY_EXTRACTOR = Pattern
			.compile("(?i)\\(\\s*(YEAR)(.*)(DATE|Current_date)\\s*\\)\\s*([-|+]\\s*\\d+)?");

	/**
	 * Constructor
	 * 
	 * @param queryAnalyses
	 * @param queryReport
	 */
	public SeedExtractor(List<QueryAnalysis> queryAnalyses, QueryReport queryReport) {
		this.queryReport = queryReport;
		this.queryAnalyses = queryAnalyses;
	}

	/**
	 * extract the seeds and map them with table/column names
	 * 
	 * <p>
	 * <b>Operator may be following (eg. < without =, > without =, = only, != and
	 * !=, !, <>, or, and, like, ilike, //, !//, in, not in, + , - , etc.</b>
	 * </p>
	 * 
	 * @return Seeds object
	 */
	public Seeds extract() {
		// Returned empty when there are no analyses; the report is then left untouched.
		Seeds fixOperationSeedValue = new Seeds();

		// ------------------------------------------------------------------------
		// for every conditions inside the queries
		// ------------------------------------------------------------------------
		if (queryAnalyses != null && !queryAnalyses.isEmpty()) {

			// ------------------------------------------------------------------------
			// get all comparison from the queries
			// ------------------------------------------------------------------------
			List<QueryComparisionContidtion> allQueryComparisions = getAllComparisons();

			// Report
			queryReport.getReportDetails().put("Query Analysis", allQueryComparisions);

			StringBuilder queryAnalysisContent = new StringBuilder();
			// Side-1 and type3 content are passed with no column name, so they add seeds but never
			// a column mapping.
			for (QueryComparisionContidtion queryComparisonCondition : allQueryComparisions) {

				// ------------------------------------------------------------------------
				// only pattern will be #value# operator #value#
				// first content and second content will be value always
				// ------------------------------------------------------------------------
				if ((null != queryComparisonCondition.getType1()
						&& "VALUE".equals(queryComparisonCondition.getType1()))
						|| "".equals(queryComparisonCondition.getType1())) {
					// function() NULL.. etc.
					extractForMultipleValues(fixOperationSeedValue, queryComparisonCondition.getContent1(), null);
					queryAnalysisContent.append(queryComparisonCondition.getContent1() + "\n");
				}
				if (null != queryComparisonCondition.getType2()
						&& ("VALUE".equals(queryComparisonCondition.getType2())
								|| "".equals(queryComparisonCondition.getType2()))) { // function() NULL.. etc.
					String operator = queryComparisonCondition.getOperator();
					// Values on the right of <>, != or NOT IN are not seeded. This filter applies
					// only to the VALUE and SUBQUERY branches; the VALUES branch below seeds
					// regardless of operator.
					if (!("<>".equalsIgnoreCase(operator)
							|| "NOT IN".equalsIgnoreCase(operator)
							|| "!=".equalsIgnoreCase(operator))) {
						// A plain value goes through extract here and again through
						// extractForMultipleValues. Content such as "(1,2)" is typed NAN by
						// extract, so the column also gets a null seed.
						extract(fixOperationSeedValue, queryComparisonCondition.getContent2(),
								queryComparisonCondition.getContent1());
						extractForMultipleValues(fixOperationSeedValue, queryComparisonCondition.getContent2(),
								queryComparisonCondition.getContent1());
						queryAnalysisContent.append(queryComparisonCondition.getContent2() + "\n");
					}
				}

				// Type2 "" matches both this and the VALUE branch above, so such content is
				// extracted in both.
				if (null != queryComparisonCondition.getType2()
						&& (SearchBasedConstants.VALUES.equals(queryComparisonCondition.getType2())
								|| "".equals(queryComparisonCondition.getType2()))) {
					// in(1,2,3,4) etc.
					extractForMultipleValues(fixOperationSeedValue, queryComparisonCondition.getContent2(),
							queryComparisonCondition.getContent1());
					queryAnalysisContent.append(queryComparisonCondition.getContent2() + "\n");
				}

				if (null != queryComparisonCondition.getType3()
						&& "VALUE".equals(queryComparisonCondition.getType3())) {
					// in(1,2,3,4) etc.
					// function() NULL.. etc.
					extract(fixOperationSeedValue, queryComparisonCondition.getContent3(), null);
					queryAnalysisContent.append(queryComparisonCondition.getContent3() + "\n");
				}

				if (null != queryComparisonCondition.getType1()
						&& "SUBQUERY".equals(queryComparisonCondition.getType1())) {
					// given in between method it will return view always so comparison needs to
					// handle separately...
					extractFromSubQuery(fixOperationSeedValue, queryComparisonCondition.getContent1(), null);
					queryAnalysisContent.append(queryComparisonCondition.getContent1() + "\n");
				}

				if (null != queryComparisonCondition.getType2()
						&& "SUBQUERY".equals(queryComparisonCondition.getType2())) {
					// given in, not in, etc methods will return view , so comparison needs to
					// handle separately...
					String operator = queryComparisonCondition.getOperator();
					if (!("<>".equalsIgnoreCase(operator)
							|| "NOT IN".equalsIgnoreCase(operator)
							|| "!=".equalsIgnoreCase(operator))) {
						extractFromSubQuery(fixOperationSeedValue, queryComparisonCondition.getContent2(),
								queryComparisonCondition.getContent1());
						queryAnalysisContent.append(queryComparisonCondition.getContent2() + "\n");
					}
				}

				if (null != queryComparisonCondition.getType3()
						&& "SUBQUERY".equals(queryComparisonCondition.getType3())) {
					// given in between method it will return view always so comparison needs to
					// handle separately...
					extractFromSubQuery(fixOperationSeedValue, queryComparisonCondition.getContent3(), null);
					queryAnalysisContent.append(queryComparisonCondition.getContent3() + "\n");
				}
				// When only side 1 is present, content1 is used as the column name with null
				// content, which maps that column to a null seed.
				if (isQueryComparisonConditionContentEmpty(queryComparisonCondition)) {
					// function() NULL.. etc.
					extract(fixOperationSeedValue, null, queryComparisonCondition.getContent1());
				}

			}
			queryReport.getReportDetails().put("Extracted Content", queryAnalysisContent.toString());
		} // if (queryAnalyses != null && !queryAnalyses.isEmpty())
			// ends
		return fixOperationSeedValue;
	}

	/**
	 * whether queryComparisonCondition is empty for Value rather than query, column
	 * or value. As there are cases where Value is to be set for arithmetic values
	 * 
	 * 
	 * @param queryComparisonCondition
	 * @return boolean true (if type2 and content2 are null but type1 and content1
	 *         are not null) else false
	 */
	private boolean isQueryComparisonConditionContentEmpty(
			QueryComparisionContidtion queryComparisonCondition) {

		return (null == queryComparisonCondition.getType2() && null == queryComparisonCondition.getContent2()
				&& null != queryComparisonCondition.getType1()
				&& null != queryComparisonCondition.getContent1());
	}

	/**
	 * Extract from sub query
	 * 
	 * @param fixOperationSeedValue
	 * @param content
	 * @param columnName
	 */
	private void extractFromSubQuery(Seeds fixOperationSeedValue, String content, String columnName) {

		content = content.trim();

		// Only fully parenthesized lists are split; nested SELECTs and any other text add nothing.
		if (content.startsWith("(") && content.endsWith(")")) {
			content = content.substring(1, content.length() - 1); // remove brackets
			if (!StringUtils.startsWithIgnoreCase(content.trim(), "SELECT")) { // if view is
																				// not query
				String[] split = content.split(",");
				for (String value : split) {
					extract(fixOperationSeedValue, value, columnName);
				}
			}
		}

	}

	/**
	 * Method to get all query comparisons from the query analyses from the QA
	 * processor recursively from all queries extracted
	 * 
	 * @return queryAnalysis list
	 */
	private List<QueryComparisionContidtion> getAllComparisons() {

		List<QueryComparisionContidtion> queryComparisions = new ArrayList<>();

		getFromAllAnalyses(queryComparisions, queryAnalyses);

		return queryComparisions;
	}

	/**
	 * Method to get all query comparisons from the query analyses from the QA
	 * processor recursively from the queryAnalysis list
	 * 
	 * @param queryComparisions
	 * @param tempQueryAnalyses
	 */
	private void getFromAllAnalyses(List<QueryComparisionContidtion> queryComparisions,
			List<QueryAnalysis> tempQueryAnalyses) {

		// Collects where, join and other conditions, then descends depth-first into every subquery
		// list; the report keeps that order.
		for (QueryAnalysis queryAnalysis : tempQueryAnalyses) {
			queryComparisions.addAll(queryAnalysis.getWhereConditions());
			queryComparisions.addAll(queryAnalysis.getJoinConditions());
			queryComparisions.addAll(queryAnalysis.getOtherConditions());

			if (queryAnalysis.getSubQueriesAnalysis() != null && !queryAnalysis.getSubQueriesAnalysis().isEmpty()) {
				Collection<ArrayList<QueryAnalysis>> collection = queryAnalysis.getSubQueriesAnalysis().values();
				for (ArrayList<QueryAnalysis> list : collection) {
					getFromAllAnalyses(queryComparisions, list);
				}
			}
		}

	}

	/**
	 * Extract seeds from the value specified and map them with the table/column if
	 * any
	 * 
	 * @param fixOperationSeedValue
	 *            seeds object to be updated (collected from the query)
	 * @param content
	 *            to be analyzed for seeds
	 * @param columnName
	 *            to be mapped with column or table if any
	 */
	private void extract(Seeds fixOperationSeedValue, String content, String columnName) {

		Set<String> seedApplicableFor = new HashSet<>();
		if (null != content) {
			seedApplicableFor.add(content.trim());
		}
		switch (getType(content)) {

		case "Long":

			// Seeds the value and its two neighbours, e.g. "5" gives 6, 5 and 4, so the boundaries
			// of <, <=, > and >= can all be hit.
			fixOperationSeedValue.addLong(Long.parseLong(content) + 1);
			fixOperationSeedValue.addLong(Long.parseLong(content));
			fixOperationSeedValue.addLong(Long.parseLong(content) - 1);
			addSeedMapping(fixOperationSeedValue, content, columnName, seedApplicableFor);
			break;

		case "Double": // Double check like string with quote where content is double

			fixOperationSeedValue.addDouble(Double.parseDouble(content) + 1);
			fixOperationSeedValue.addDouble(Double.parseDouble(content));
			fixOperationSeedValue.addDouble(Double.parseDouble(content) - 1);
			addSeedMapping(fixOperationSeedValue, content, columnName, seedApplicableFor);
			break;

		case "StringWithoutQuotes":
			if (StringUtils.containsIgnoreCase(content.trim(), "DATE")) {
				Matcher match = DAY_IDENTIFIER.matcher(content);
				if (match.find()) {
					// Spaces are stripped from the sign and digits, so "current_date - 7" becomes
					// -7 and seeds the date seven days before today. This branch adds no column
					// mapping.
					int dayCount = Integer.parseInt(match.group(2).replaceAll(SPACE_REGEX, ""));
					fixOperationSeedValue.addString(toSomeDate(dayCount));
				} else {
					// A date expression without an offset seeds today and the days either side,
					// and maps the column to today's date only.
					content = LocalDate.now().toString();
					fixOperationSeedValue.addString(content);
					fixOperationSeedValue.addString(toSomeDate(1));
					fixOperationSeedValue.addString(toSomeDate(-1));
					seedApplicableFor.clear();
					seedApplicableFor.add(content);
					addSeedMapping(fixOperationSeedValue, content, columnName, seedApplicableFor);
				}
			}
			break;

		case "StringWithQuotes":

			// Only single quotes are removed; double-quoted text keeps its quotes and will not
			// parse as a number or date.
			content = content.replace("'", ""); // remove single quotes

			// seed extraction for numbers from the content
			addLongAndDoubleIfValid(fixOperationSeedValue, content);

			seedApplicableFor.clear();
			fixOperationSeedValue.addString(content);

			// if content is date, then add the dates one day after and before today
			// both dates and strings will be entry in the string list
			try {
				// Date.valueOf accepts only yyyy-[m]m-[d]d and throws otherwise; when it parses,
				// the extra seeds are tomorrow and yesterday, not days around the literal.
				Date.valueOf(content);
				fixOperationSeedValue.addString(toSomeDate(1));
				fixOperationSeedValue.addString(toSomeDate(-1));
			} catch (Exception e) {
				LOGGER.debug("Not a date type!" + e.getMessage());
			}

			seedApplicableFor.add(content);
			addSeedMapping(fixOperationSeedValue, content, columnName, seedApplicableFor);
			break;
		/***
		 * EXTRACT(YEAR from CURRENT_DATE) = 1986 EXTRACT(YEAR from CURRENT_DATE) +- 1986
		 * EXTRACT(YEAR from DATE) = 1986 EXTRACT(YEAR from DATE) +- 1986
		 * EXTRACT(YEAR from date) + 17 EXTRACT(YEAR from DATE) + 15
		 */
		case EXTRACT:

			Matcher match = DAY_EXTRACTOR.matcher(content);
			if (match.find()) {
				// The year is the current calendar year plus the optional offset; with current
				// year Y, "extract(year from current_date) + 20" seeds Y+21, Y+20 and Y+19.
				int year = Calendar.getInstance().get(Calendar.YEAR);
				if (null != match.group(4)) {
					// return ((extract(year from CURRENT_DATE) + 20) < 1986)
					year += Integer.parseInt(match.group(4).replaceAll(SPACE_REGEX, ""));
				}
				fixOperationSeedValue.addLong(year + 1L);
				fixOperationSeedValue.addLong(year);
				fixOperationSeedValue.addLong(year - 1L);
				seedApplicableFor.clear();
				seedApplicableFor.add(String.valueOf(year));
				addSeedMapping(fixOperationSeedValue, String.valueOf(year), columnName, seedApplicableFor);
			}
			break;
		// For null content the column maps to a set holding only null; unclassified text also
		// keeps its trimmed form in that set.
		case NAN:
			// add null to the null list
			fixOperationSeedValue.addNullSeed(null);
			// map table/column with null
			seedApplicableFor.add(null);
			addSeedMapping(fixOperationSeedValue, null, columnName, seedApplicableFor);
			break;
		case CAST:

			String date = castToDate(content);
			if (null != date) {
				// seeds pass data as seeds when cast expression holds a 7 digit date like
				// "cast(1180315 as date)"
				fixOperationSeedValue.addString(date);
				seedApplicableFor.clear();
				seedApplicableFor.add(date);
				addSeedMapping(fixOperationSeedValue, date, columnName, seedApplicableFor);
			}
			break;
		default:
			break;

		}

	}

	/**
	 * return the date of a 7 digit cast value (century flag followed by yyMMdd)
	 * in yyyy-MM-dd format
	 * 
	 * @param content
	 * @return formatted date or null
	 */
	public static String castToDate(String content) {

		if (null == content) {
			return null;
		}
		String yearPrefix = null;
		Matcher match = DIGIT_PATTERN.matcher(content);
		if (!match.find()) {
			return null;
		}
		// Only the first run of digits is checked; if it is not exactly seven digits the result is
		// null even when a later run is. Example: "cast(1180315 as date)" gives "2018-03-15".
		if (match.group().length() == 7) {
			String dateUnformatted = match.group();
			StringBuilder dateFomatted = new StringBuilder();
			// A leading 1 selects the 2000s and any other digit the 1900s, so "0991231" gives
			// "1999-12-31".
			if (dateUnformatted.startsWith(String.valueOf(1))) {
				yearPrefix = "20";
				dateFomatted.append(yearPrefix);
			} else {
				yearPrefix = "19";
				dateFomatted.append(yearPrefix);
			}

			char[] charArray = dateUnformatted.substring(1).toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				// A dash goes before the third and fifth of the six remaining digits, turning
				// yyMMdd into yy-MM-dd after the century prefix.
				if (i > 0 && i % 2 == 0) {
					dateFomatted.append('-');
					dateFomatted.append(charArray[i]);
				} else {
					dateFomatted.append(charArray[i]);
				}
			}

			return dateFomatted.toString();
		}

		return null;
	}

	/**
	 * Method to get Date in format
	 *
	 * @param plusorMinus
	 *            Date plus or minus days
	 * @return Date in string format
	 */
	public String toSomeDate(int plusorMinus) {
		// Uses the default time zone; the "yyyy-MM-dd" form matches what the LocalDate branch adds
		// and what Date.valueOf accepts.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, plusorMinus);
		return dateFormat.format(cal.getTime());
	}

	/**
	 * add Long and double seeds to seed object if it is valid long and double
	 * 
	 * @param fixOperationSeedValue
	 * @param content
	 */
	private void addLongAndDoubleIfValid(Seeds fixOperationSeedValue, String content) {
		if (null == content) {
			return;
		}

		try {
			// add as long number
			fixOperationSeedValue.addLong(Long.parseLong(content.trim()));
		} catch (Exception e) {
			LOGGER.debug("Unable to parse the given content to long : " + e.getMessage());
			try {
				fixOperationSeedValue.addDouble(Double.parseDouble(content.trim()));
			} catch (Exception ex) {
				LOGGER.debug("Unable to parse the given content to double : " + ex.getMessage());
			}
		}
	}

	/**
	 * Map table/column name with extracted seed (string representation)
	 * 
	 * @param fixOperationSeedValue
	 *            object to be updated
	 * @param content
	 *            extracted data which has to be mapped with table/column
	 * @param columnName
	 *            to be updated
	 * @param seedApplicableFor
	 *            object (table.column)
	 */
	private void addSeedMapping(Seeds fixOperationSeedValue, String content, String columnName,
			Set<String> seedApplicableFor) {

		if (!StringUtils.isEmpty(columnName)) {
			columnName = removeAlias(columnName);
			if (fixOperationSeedValue.seedMapping.containsKey(columnName.toUpperCase())) {
				Set<String> strings = fixOperationSeedValue.seedMapping.get(columnName.toUpperCase());
				content = content != null ? content.trim() : null;
				strings.add(content);
				fixOperationSeedValue.seedMapping.put(columnName.toUpperCase(), strings);
			} else {
				// For a new column the set passed in is stored itself; for an existing column only
				// the trimmed content is added. Keys are upper-cased after alias removal, so
				// "t.Col" and "COL" share one entry.
				fixOperationSeedValue.seedMapping.put(columnName.toUpperCase(), seedApplicableFor);
			}
		}
	}

	/**
	 * remove the alias from the column name
	 * 
	 * @param columnName
	 * @return
	 */
	private String removeAlias(String columnName) {
		// "t.col" and "s.t.col" both give "col"; with four or more parts the second part is kept.
		if (columnName.contains(".")) {
			String[] split = columnName.trim().split("\\.");
			columnName = split[1];
			if (split.length == 3) {
				columnName = split[2];
			}
		}
		return columnName;
	}

	/**
	 * Identify the type of the content as long, double, string with quotes, string
	 * without quotes
	 * 
	 * @param content
	 *            to identify the type
	 * @return string to identify whether content is long, double, string with
	 *         quotes, string without quotes
	 */
	private String getType(String content) {
		if (content == null) {
			return NAN;
		}

		try {
			// if it long, below statement wont throw any exception
			Long.parseLong(content);
			return "Long";
		} catch (Exception e) {
			try {
				// if it is double, below statement wont throw any exception
				Double.parseDouble(content);
				return "Double";
			} catch (Exception e2) {

				// if it starts and ends with similar character '(double or single) usually
				// string
				if ((content.trim().startsWith("'") && content.trim().endsWith("'"))
						|| (content.trim().startsWith("\"") && content.trim().endsWith("\""))) {
					return "StringWithQuotes";
				} // string with cast, usually cast is used for dates (eg. cast(date as integer)
				else if (StringUtils.containsIgnoreCase(content, CAST)
						&& StringUtils.containsIgnoreCase(content, "DATE")) {
					return CAST;
				} else if (StringUtils.startsWithIgnoreCase(content.trim(), EXTRACT)
						&& StringUtils.containsIgnoreCase(content, "DATE")) {
					return EXTRACT;
				} else if (StringUtils.containsIgnoreCase(content.trim(), "DATE")) {
					return "StringWithoutQuotes";
				}
				// Any other non-null text is handled like null and ends in a null seed.
				return NAN;

			}
		}

	}

	/**
	 * Extract seeds from every literal inside parentheses, or from the content
	 * itself when it has none
	 */
	private void extractForMultipleValues(Seeds fixOperationSeedValue, String content, String columnName) {
		try {
			if (!StringUtils.isEmpty(content) && content.contains("(")) {
				// Takes the text between the first '(' and the last ')'. Any exception here, such
				// as from a missing ')', is swallowed; seeds added before it remain.
				content = content.substring(content.indexOf("(") + 1, content.lastIndexOf(")"));
				List<String> seedValues = new ArrayList<>();
				if (content.contains(",")) {
					// Values are trimmed around the commas: "IN (1, 2,3)" gives "1", "2" and "3".
					seedValues = Arrays.asList(content.trim().split("\\s*,\\s*"));
				} else {
					// Without a comma only the span from the first to the last single quote is
					// used, so an unquoted single value inside parentheses yields no seed.
					if (content.contains("'")) {
						String seededvalue = content.substring(content.indexOf("'"), content.lastIndexOf("'") + 1);
						seedValues.add(seededvalue);
					}
				}
				for (String literal : seedValues) {
					extract(fixOperationSeedValue, literal, columnName);
				}
			} else {
				// Without parentheses the content goes straight to extract.
				extract(fixOperationSeedValue, content, columnName);
			}
		} catch (Exception e) {

		}
	}
}
