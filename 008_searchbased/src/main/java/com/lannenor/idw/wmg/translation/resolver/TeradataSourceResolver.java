package com.lannenor.idw.wmg.translation.resolver;

import com.lannenor.idw.wmg.translation.core.SourceResolver;

import java.util.regex.Pattern;

/**
 * Resolver of Teradata SQL: drops the column attributes (FORMAT, TITLE, NAMED,
 * CASESPECIFIC), the FORMAT phrase of a CAST and the LOCKING modifier, which
 * do not change what a query reads. SEL and QUALIFY the parser reads as they
 * are.
 */
public class TeradataSourceResolver implements SourceResolver {

	private static final Pattern ATTRIBUTE = Pattern
			.compile("(?i)\\(\\s*(?:(?:FORMAT|TITLE|NAMED)\\s+'[^']*'|(?:NOT\\s+)?CASESPECIFIC)\\s*\\)");

	private static final Pattern CAST_FORMAT = Pattern.compile("(?i)\\s+FORMAT\\s+'[^']*'(?=\\s*\\))");

	private static final Pattern LOCKING = Pattern
			.compile("(?i)\\bLOCKING\\s+(?:ROW|(?:TABLE|DATABASE|VIEW)\\s+[\\w.]+)\\s+FOR\\s+ACCESS\\b");

	@Override
	public String resolve(String sql) {
		String resolved = ATTRIBUTE.matcher(sql).replaceAll(" ");
		resolved = CAST_FORMAT.matcher(resolved).replaceAll("");
		return LOCKING.matcher(resolved).replaceAll(" ");
	}
}
