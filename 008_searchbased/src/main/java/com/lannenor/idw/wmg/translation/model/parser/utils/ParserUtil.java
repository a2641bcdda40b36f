package com.lannenor.idw.wmg.translation.model.parser.utils;

/**
 * Text helpers of the SQL parser.
 */
public final class ParserUtil {

	private ParserUtil() {
	}

	/**
	 * @return the statement trimmed and without its closing semicolon(s)
	 */
	public static String removeEndSemiColon(String query) {
		return query == null ? null : query.replaceAll("[\\s;]+$", "").trim();
	}
}
