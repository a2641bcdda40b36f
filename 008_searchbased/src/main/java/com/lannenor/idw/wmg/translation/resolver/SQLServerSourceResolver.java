package com.lannenor.idw.wmg.translation.resolver;

import com.lannenor.idw.wmg.translation.core.SourceResolver;

/**
 * Resolver of SQL Server SQL: drops the square brackets around names.
 */
public class SQLServerSourceResolver implements SourceResolver {

	@Override
	public String resolve(String sql) {
		return sql.replaceAll("\\[([^\\]']+)\\]", "$1");
	}
}
