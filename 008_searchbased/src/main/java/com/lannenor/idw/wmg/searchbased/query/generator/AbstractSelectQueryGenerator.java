/*
 * Turns a SQL statement (select, update, delete, insert with select, create table or view as
 * select) into a SelectSQL holding a select built from its tables and where clause, plus, for
 * update and delete, a second select with the where condition negated. generate normalizes the
 * text, classifies it with getQueryType and hands it to the matching getSelectQueryFrom method.
 * Each of those finds keywords with indexOf on a lower-cased copy and cuts substrings from the
 * original text. Any exception from those cuts sends control to the character scanner
 * extractSelect. extractWithClause maps CTE names to their bodies and serves both classification
 * and the with-clause checks for insert and create table.
 */
package com.lannenor.idw.wmg.searchbased.query.generator;

import com.lannenor.idw.util.logging.Logger;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.searchbased.SelectSQL;
import com.lannenor.idw.wmg.searchbased.utils.QueryReport;
import com.lannenor.idw.wmg.searchbased.utils.SearchBasedSchemaPreparator;
import com.lannenor.idw.wmg.translation.model.parser.utils.ParserUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractSelectQueryGenerator implements ISelectQueryGenerator {

	/**
	 * Padded with spaces so extractWithClause matches it only as a whole word; extractSelect
	 * compares against the trimmed form.
	 */
	private static final String SELECT = " select ";
	/**
	 * Map key for the text outside all CTE bodies; extractWithClause lower-cases every CTE name,
	 * so no CTE key can equal this upper-case one.
	 */
	private static final String QUERY_WITHOUT_CTE = "QUERY_WITHOUT_CTE";

	private static final String AS = "as";

	public static final Logger LOGGER = Logger
			.getInstance(AbstractSelectQueryGenerator.class);

	/**
	 * A CTE body containing this is not stored, so the map keeps only select bodies.
	 */
	private static final CharSequence INSERT = "insert ";

	/**
	 * Applied to lower-cased, trimmed text: "delete mydb.t all" gives group 2 "mydb.t", the text
	 * between the keyword and the trailing all.
	 */
	private static final Pattern DELETE_ALL_PATTERN = Pattern
			.compile("^(delete|del)\\s(.*)\\sall$");

	/**
	 * 
	 * @param originalQuery
	 * @param queryReport
	 * @return
	 *
	 */
	@Override
	public SelectSQL generate(String originalQuery, QueryReport queryReport) {
		SelectSQL selectQuery;
		// Every helper below cuts its substrings from this normalized text, not from the caller's
		// input.
		originalQuery = new SearchBasedSchemaPreparator()
				.formatQuerySingleLine(ParserUtil.removeEndSemiColon(originalQuery));

		// Despite its name this keeps the original casing; helpers lower-case only copies used for
		// searching, so extracted clauses keep the user's case.
		String lowerCaseQuery = originalQuery;
		try {

			// A branch throws StringIndexOutOfBoundsException when a keyword it expects is absent
			// and indexOf returns -1; the catch treats that as a failed extraction.
			switch (getQueryType(lowerCaseQuery)) {
			case SELECT:
				selectQuery = getSelectQueryFromSelect(lowerCaseQuery);
				break;
			case UPDATE:
				selectQuery = getSelectQueryFromUpdate(lowerCaseQuery);
				break;
			case DELETE:
				selectQuery = getSelectQueryFromDelete(lowerCaseQuery);
				break;
			case INSERT:
				selectQuery = getSelectQueryFromInsert(lowerCaseQuery);
				break;
			case CTAS:
				selectQuery = getSelectQueryFromCTAS(lowerCaseQuery);
				break;
			case CV:
				selectQuery = getSelectQueryFromCV(lowerCaseQuery);
				break;
			// QueryType.OTHER lands here and yields an empty SelectSQL without flagging the
			// report.
			default:
				selectQuery = new SelectSQL();
				break;
			}
		} catch (Exception e) {
			LOGGER.error("ERR", e, "Not able to generate equivalent select sql, Trying Again ...".toString());

			// Second attempt: scan the raw characters for select bodies instead of relying on the
			// statement's shape.
			String extractedQuery = extractSelect(
					new ByteArrayInputStream(lowerCaseQuery.getBytes()));
			if (extractedQuery != null) {

				selectQuery = new SelectSQL(extractedQuery);
				return selectQuery;
			}
			// extractSelect returns null only when reading throws IOException; the whole query is
			// then kept and the report records the failure.
			selectQuery = new SelectSQL(lowerCaseQuery);
			queryReport.setSelectQueryExtractError(true);
			queryReport
					.getReportDetails()
					.put("Unable to extract select from the given query\n\n",
							"");
			LOGGER.error("ERR", e, "Not able to generate equivalent select sql".toString());

		}
		return selectQuery;
	}

	/**
	 * Scans character by character and concatenates every select body found, with no separator
	 * between them. For "insert into t (select a from b)" the token restarts at each 's', becomes
	 * "select" at the following space, and the closing ')' drives the bracket count to -1, so
	 * "select a from b" is emitted without the parenthesis. A select ends at a ';', at an
	 * unmatched ')', or at end of input.
	 */
	public static String extractSelect(InputStream fis) {
		try {
			StringBuilder extractedQuery = new StringBuilder();
			char current;
			boolean isSelect = false;
			int bracketCount = 0;
			StringBuilder token = new StringBuilder();
			// Each byte becomes one char, so multi-byte characters are not decoded as characters.
			while (fis.available() > 0) {
				current = (char) fis.read();
				switch (current) {
				case ' ':
				case '\n':
				case '\r':
				case '\t':

					// A select is recognized only when whitespace follows the word; "select(" does
					// not switch the scanner on.
					if (!isSelect && token.toString().trim()
							.equalsIgnoreCase(SELECT.trim())) {
						isSelect = true;
					}
					token.append(current);
					break;
				case 's':
				case 'S':
					// Outside a select the token restarts at every 's', so at the next whitespace
					// it holds the text from the last 's', e.g. "sert " for "insert".
					if (!isSelect) {
						token.setLength(0);
					}
					token.append(current);
					break;
				case '(':
					if (isSelect) {
						bracketCount++;
					}
					token.append(current);
					break;

				case ')':
					if (isSelect) {
						bracketCount--;
					}
					// Count below zero means this ')' closes a parenthesis opened before the
					// select, so the select ends here and the ')' starts the next token.
					if (isSelect && bracketCount < 0) {
						extractedQuery.append(token.toString());
						bracketCount = 0;
						isSelect = false;
						token.setLength(0);
					}
					token.append(current);
					break;
				// The semicolon itself is dropped, not appended to any token.
				case ';':
					if (isSelect) {
						extractedQuery.append(token.toString());
						bracketCount = 0;
						isSelect = false;
						token.setLength(0);
					}
					break;
				default:
					token.append(current);
				}
			}
			// Flushes a select that runs to the end of input without a terminator.
			if (isSelect) {
				extractedQuery.append(token.toString());
			}

			return extractedQuery.toString();
		} catch (IOException e) {
			LOGGER.error("Error while extracting select ", e, new String[0]);
			return null;
		}

	}

	/**
	 * Takes everything from the first "select " (or "sel " when that is missing) to the end; if
	 * neither exists, substring(-1) throws and generate falls back.
	 */
	public SelectSQL getSelectQueryFromCV(String lowerCaseQuery) {
		int selectIndex = lowerCaseQuery.toLowerCase().indexOf("select ");
		if (selectIndex < 0) {
			selectIndex = lowerCaseQuery.toLowerCase().indexOf("sel ");
		}
		return new SelectSQL(lowerCaseQuery.substring(selectIndex));
	}

	/**
	 * 
	 * @param originalQuery
	 * @return SeletSql object contains selectQuery
	 */
	public SelectSQL getSelectQueryFromSelect(String originalQuery) {
		return new SelectSQL(originalQuery);
	}

	/**
	 * 
	 * @param originalQuery
	 * @return SeletSql object contains selectQuery and negativeQuery
	 */
	public SelectSQL getSelectQueryFromUpdate(String originalQuery) {
		String updateTable = null;
		String fromClause = null;
		String whereClause = "";
		String negatedWhereClause = "";
		String sql = null;
		String negativeSql = null;
		String replacedString = null;

		if (hasFromClauseBeforeSet(originalQuery)) {

			updateTable = originalQuery.substring(0,
					originalQuery.toLowerCase().indexOf("from"));
			// Drops the first word (update or upd), leaving the table name with surrounding
			// spaces.
			updateTable = updateTable.substring(updateTable.indexOf(" "));

			fromClause = originalQuery.substring(
					originalQuery.toLowerCase().indexOf("from"),
					originalQuery.toLowerCase().indexOf(" set "));
			// Removing the from clause lets the where search skip any "where" that appears inside
			// it.
			replacedString = originalQuery.replace(fromClause, "");

			if (replacedString.toLowerCase().contains("where ")) {
				whereClause = replacedString.substring(
						replacedString.toLowerCase().indexOf("where"),
						replacedString.length());

				negatedWhereClause = replacedString
						.substring(replacedString.toLowerCase().indexOf(
								"where"))
						.replaceFirst("(?i)where", "where not( ")
						.replace(";", "") + " )";
			}
			// Trailing whitespace is trimmed, keeping the leading space, so a table name must
			// appear as a separate word to count as already listed.
			if (!StringUtils.containsIgnoreCase(fromClause, updateTable
					.replaceFirst("\\s++$", ""))) {
				fromClause = fromClause + " , " + updateTable.trim();
			}

		} else if (hasFromClauseAfterSet(originalQuery)) {
			updateTable = originalQuery.substring(0,
					originalQuery.toLowerCase().indexOf(" set "));
			updateTable = updateTable.substring(updateTable.indexOf(" "));
			fromClause = originalQuery.substring(
					originalQuery.toLowerCase().indexOf("from ") + 5,
					originalQuery.length());
			if (fromClause.toLowerCase().contains(" where ")) {
				int whereIndex = fromClause.toLowerCase().indexOf(" where ");
				// The +1 skips the space so the clause starts at "where".
				whereClause = fromClause.substring(whereIndex + 1);
				negatedWhereClause = whereClause
						.replaceFirst("(?i)where", "where not( ")
						.replace(";", "") + " )";
				fromClause = fromClause.substring(0, whereIndex);
			}
			if (!StringUtils.containsIgnoreCase(" " + fromClause,
					updateTable.replaceFirst("\\s++$", ""))) {
				fromClause = "FROM " + updateTable.trim() + " , " + fromClause;
			} else {
				fromClause = "FROM " + fromClause;
			}

		} else {
			updateTable = originalQuery.substring(0, originalQuery
					.toLowerCase().indexOf(" set "));
			updateTable = updateTable.substring(updateTable.indexOf(" "));
			if (StringUtils.containsIgnoreCase(originalQuery, "where ")) {
				whereClause = originalQuery.substring(originalQuery
						.toLowerCase().indexOf("where"));
				negatedWhereClause = originalQuery
						.substring(
								originalQuery.toLowerCase().indexOf("where"))
						.replaceFirst("(?i)where", "where not( ")
						.replace(";", "") + " )";
			}

			// updateTable is not trimmed here, so the clause carries its surrounding spaces.
			fromClause = " FROM " + updateTable;

		}
		sql = "SELECT * " + fromClause + " " + whereClause;
		negativeSql = "SELECT * " + fromClause + " " + negatedWhereClause;

		return new SelectSQL(sql, negativeSql);
	}

	/**
	 * True only when " from " comes after " set " and the text between them holds no subselect and
	 * an even count of each quote kind, so the from is neither a subquery's nor inside a literal.
	 * A missing keyword or reversed order makes substring throw, which returns false.
	 */
	private boolean hasFromClauseAfterSet(String originalQuery) {
		try {
			// to check from clause must not be inside the set statement
			String substring = originalQuery.substring(originalQuery
					.toLowerCase().indexOf(" set "), originalQuery
					.toLowerCase().indexOf(" from "));
			return (!substring.toLowerCase().contains(" select ") && !substring
					.toLowerCase().contains(" sel ")) && checkQuotes(substring);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * To validate Strings which will be inside a quotes
	 * 
	 * @param substring
	 * @return
	 */
	private boolean checkQuotes(String substring) {
		char charAt;
		Stack<Character> singleQuote = new Stack<Character>();
		Stack<Character> doubleQuote = new Stack<Character>();
		boolean singleQuoteStart = false;
		boolean doubleQuoteStart = false;

		for (int i = 0; i < substring.length(); i++) {
			charAt = substring.charAt(i);
			switch (charAt) {
			case '\'':

				if (singleQuoteStart) {
					singleQuote.pop();
					singleQuoteStart = false;
				} else {
					singleQuote.push(charAt);
					singleQuoteStart = true;
				}
				break;
			case '"':
				if (doubleQuoteStart) {
					doubleQuote.pop();
					doubleQuoteStart = false;
				} else {
					doubleQuote.push(charAt);
					doubleQuoteStart = true;
				}
				break;
			}

		}
		return singleQuote.isEmpty() && doubleQuote.isEmpty();
	}

	/**
	 * Succeeds only when "from" occurs before " set "; a missing keyword gives a negative index
	 * and reversed order gives begin > end, and either makes substring throw.
	 */
	public boolean hasFromClauseBeforeSet(String originalQuery) {
		try {
			// throws when "from" is missing or comes after " set "
			originalQuery.substring(originalQuery
					.toLowerCase().indexOf("from"), originalQuery
					.toLowerCase().indexOf(" set "));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Forms "delete from t where ...", "delete t where ..." and "delete t all" each become a
	 * select over the table. Where clauses are negated as in the update case. Any " all" word is
	 * then stripped from both selects.
	 */
	public SelectSQL getSelectQueryFromDelete(String originalQuery) {
		String fromClause = null;
		String whereClause = "";
		String negatedWhereClause = "";
		String sql = null;
		String negativeSql = null;
		String query = originalQuery.toLowerCase();

		if (query.contains(" from ")) {

			if (query.contains(" where ")) {
				fromClause = originalQuery.substring(query.indexOf("from"),
						query.indexOf("where"));
				whereClause = originalQuery.substring(query.indexOf("where"),
						originalQuery.length());
				negatedWhereClause = originalQuery
						.substring(query.indexOf("where"))
						.replaceFirst("(?i)where", "where not( ")
						.replace(";", "") + " )";
			} else if (query.contains(" from ")) {
				fromClause = originalQuery.substring(query.indexOf("from"));
			}
		} else if (query.contains(" where ")) {
			// Text between the first space and " where " is the table, e.g. "del t where x=1"
			// gives "FROM t".
			fromClause = "FROM "
					+ originalQuery.substring(query.indexOf(" "),
							query.indexOf(" where ")).trim();
			whereClause = originalQuery.substring(query.indexOf(" where ") + 1);
			negatedWhereClause = whereClause
					.replaceFirst("(?i)where", "where not( ")
					.replace(";", "") + " )";
		} else if (query.contains(" all")) {
			fromClause = processDelAll(originalQuery);
		}
		sql = "SELECT * " + fromClause + " " + whereClause;
		sql = sql.replaceAll("(?i) all\\b", "").replaceAll("(?i) ALL\\b", "");
		negativeSql = "SELECT * " + fromClause + " " + negatedWhereClause;
		negativeSql = negativeSql.replaceAll("(?i) all\\b", "");

		return new SelectSQL(sql, negativeSql);
	}

	/**
	 * Returns null when the pattern does not match; the table name comes back lower-cased.
	 */
	private String processDelAll(String query) {
		String fromClause = null;
		query = CoreUtil.removeSemiColonFromQuery(query).toLowerCase().trim();
		Matcher m = DELETE_ALL_PATTERN.matcher(query);

		if (m.find()) {
			String tableName = m.group(2).trim();
			fromClause = "FROM " + tableName;
		}
		return fromClause;
	}

	/**
	 * A map larger than one entry means at least one CTE body was found besides the outer text, so
	 * the select starts at the with clause.
	 */
	public SelectSQL getSelectQueryFromInsert(String originalQuery) {
		// query carrying a with clause
		if (extractWithClause(originalQuery).size() > 1) {
			return new SelectSQL(originalQuery.substring(originalQuery.toLowerCase().indexOf("with ")));
		} else {
			if (StringUtils.containsIgnoreCase(originalQuery, "SEL ")) {
				return new SelectSQL(originalQuery.substring(originalQuery.toLowerCase().indexOf("sel ")));
			} else
				// default select
				return new SelectSQL(originalQuery.substring(originalQuery.toLowerCase().indexOf("select ")));
		}
	}

	/**
	 * Same choice as for insert, but the select is cut off by selectEnd, so in "create table t as
	 * (select a from b) with data" only "select a from b" is kept.
	 */
	public SelectSQL getSelectQueryFromCTAS(String originalQuery) {
		// query carrying a with clause
		// can be with clause is under a insert select.
		if (extractWithClause(originalQuery).size() > 1) {
			return new SelectSQL(originalQuery.substring(originalQuery.toLowerCase().indexOf("with ")));
		} else {
			if (StringUtils.containsIgnoreCase(originalQuery, "SEL ")) {
				return new SelectSQL(originalQuery.substring(originalQuery.toLowerCase().indexOf("sel "), selectEnd(
						originalQuery, originalQuery.toLowerCase().indexOf("sel "))));
			}
			return new SelectSQL(originalQuery.substring(originalQuery.toLowerCase().indexOf("select "), selectEnd(
					originalQuery, originalQuery.toLowerCase().indexOf("select "))));
		}
	}

	// end of the select that starts at start: the parenthesis closing the one before it, else the end of the query
	protected static int selectEnd(String query, int start) {
		// Depth starts at 1 only when the select follows "("; the loop then stops where that
		// parenthesis closes, and with depth 0 it never runs and the query length is returned.
		int depth = query.substring(0, start).trim().endsWith("(") ? 1 : 0;
		for (int i = start; i < query.length() && depth > 0; i++) {
			depth += query.charAt(i) == '(' ? 1 : query.charAt(i) == ')' ? -1 : 0;
			if (depth == 0) {
				return i;
			}
		}
		return query.length();
	}

	/**
	 * Checks run in order on the text with any leading with clause removed. Insert counts only
	 * when a select follows it. Create or replace counts when a select follows and the text
	 * contains " table " (CTAS) or " view " (CV). CV and CT prefixes are checked only when neither
	 * applies. Anything else is OTHER.
	 */
	public QueryType getQueryType(String originalQuery) {

		if (StringUtils.startsWithIgnoreCase(originalQuery, "with")) {
			// The remaining text is lower-cased and omits every parenthesized part, which is
			// enough for the prefix checks below.
			originalQuery = removeWithClause(originalQuery);
		}
		// check query is select
		if (StringUtils.startsWithIgnoreCase(originalQuery, "SELECT")
				|| StringUtils.startsWithIgnoreCase(originalQuery, "sel ")) {
			return QueryType.SELECT;
		}
		// check query is update
		if (StringUtils.startsWithIgnoreCase(originalQuery, "update")
				|| StringUtils.startsWithIgnoreCase(originalQuery, "UPD ")) {
			return QueryType.UPDATE;
		}
		// check query is Delete
		if (StringUtils.startsWithIgnoreCase(originalQuery, "delete")
				|| StringUtils.startsWithIgnoreCase(originalQuery, "del ")) {
			return QueryType.DELETE;
		}
		// check query is insert
		if (StringUtils.startsWithIgnoreCase(originalQuery, "INSERT")
				|| StringUtils.startsWithIgnoreCase(originalQuery, "INS ")) {
			if (StringUtils.containsIgnoreCase(originalQuery, " select ")
					|| StringUtils.containsIgnoreCase(originalQuery, "sel ")) {
				return QueryType.INSERT;
			}
		} else {
			// check query is CTAS
			if (StringUtils.startsWithIgnoreCase(originalQuery, "create")
					|| StringUtils.startsWithIgnoreCase(originalQuery, "REPLACE")) {
				if (StringUtils.containsIgnoreCase(originalQuery, " select ")
						|| StringUtils.containsIgnoreCase(originalQuery, "sel ")) {
					if (originalQuery.toLowerCase().contains(" table "))
						return QueryType.CTAS;
					else if (originalQuery.toLowerCase().contains(" view "))
						return QueryType.CV;
				}
			} else {
				if (StringUtils.containsIgnoreCase(originalQuery, " select ")
						|| StringUtils.containsIgnoreCase(originalQuery, "sel ")) {
					if (StringUtils.startsWithIgnoreCase(originalQuery, "CV")) {
						return QueryType.CV;
					}
					if (StringUtils.startsWithIgnoreCase(originalQuery, "CT")) {
						return QueryType.CTAS;
					}
				}
			}

		}
		return QueryType.OTHER;
	}

	/**
	 * Removes the {@code with clause} from the given query if present.
	 * Otherwise returns empty string
	 * 
	 * @param lowerCaseQuery
	 *            : the query from which {@code with clause} to be removed.
	 * @return the query without {@code with clause}
	 */
	public String removeWithClause(String lowerCaseQuery) {
		Map<String, String> extractWithClause = extractWithClause(lowerCaseQuery);
		if (extractWithClause.containsKey(QUERY_WITHOUT_CTE)) {
			return extractWithClause.get(QUERY_WITHOUT_CTE);
		} else {
			// Reached when nothing was left outside parentheses; every prefix check then fails and
			// the type is OTHER.
			return "";
		}
	}

	/**
	 * Text outside parentheses builds a keyword; at each top-level "(" a keyword holding "with" or
	 * "as" that splits on "as" into exactly two parts names the body that follows. For "with x as
	 * ( select a from b ) select * from x" the map gets x mapped to " select a from b " and
	 * QUERY_WITHOUT_CTE mapped to "select * from x". Parenthesized text with no name, such as
	 * "count(*)", is dropped from both.
	 */
	public Map<String, String> extractWithClause(String lowerCaseQuery) {
		lowerCaseQuery = lowerCaseQuery.toLowerCase();
		Map<String, String> map = new HashMap<String, String>();
		boolean insideQuery = false;
		Stack<Character> functionalBrackets = new Stack<Character>();
		StringBuilder keyword = new StringBuilder();
		StringBuilder query = new StringBuilder();
		String key = null;
		char charAt;
		for (int i = 0; i < lowerCaseQuery.length(); i++) {
			charAt = lowerCaseQuery.charAt(i);
			switch (charAt) {
			case '(':
				if (!insideQuery) {
					insideQuery = true;
					if ((keyword.toString() != null
							&& !keyword.toString().isEmpty()
							&& StringUtils.containsIgnoreCase(
									keyword.toString(), "with")
							|| keyword.toString().contains(
									AbstractSelectQueryGenerator.AS))) {
						String replace = keyword.toString().replace(
								"with".toLowerCase(), "").replace(",", "");
						String[] split = replace.split(AS);
						if (split.length == 2) {
							key = split[0].trim();
							keyword.setLength(0);
						}
					}
				} else {
					functionalBrackets.push(charAt);
					query.append(charAt);
				}
				break;
			// An empty stack means this ')' closes the top-level parenthesis, so the body is
			// finished.
			case ')':
				if (insideQuery) {
					if (functionalBrackets.isEmpty()) {
						insideQuery = false;
						String queryString = query.toString();
						if (key != null && queryString != null
								&& queryString.contains(SELECT)
								&& !queryString.contains(INSERT)) {
							map.put(key, queryString);
						}
						key = null;
						query.setLength(0);
					} else {
						functionalBrackets.pop();
						query.append(charAt);
					}
				} else {
					functionalBrackets.pop();
				}
				break;
			case ',':
				if (insideQuery) {
					query.append(charAt);
				} else {
					keyword.append(charAt);
				}
				break;
			default:
				if (insideQuery) {
					query.append(charAt);
				} else {
					keyword.append(charAt);
				}
				break;
			}
		}

		// Whatever stayed outside parentheses is the outer statement.
		if (!keyword.toString().isEmpty()) {
			map.put(QUERY_WITHOUT_CTE, keyword.toString().trim());
		}
		return map;
	}
}
