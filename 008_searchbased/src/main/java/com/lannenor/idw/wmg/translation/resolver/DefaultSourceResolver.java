package com.lannenor.idw.wmg.translation.resolver;

import com.lannenor.idw.wmg.translation.core.SourceResolver;

/**
 * Resolver of dialects the parser reads as they are (ANSI SQL, Netezza,
 * Oracle, Greenplum, Vertica, Hive, ...).
 */
public class DefaultSourceResolver implements SourceResolver {

	@Override
	public String resolve(String sql) {
		// Returns the text unchanged, so the parser sees exactly what the caller passed.
		return sql;
	}
}
