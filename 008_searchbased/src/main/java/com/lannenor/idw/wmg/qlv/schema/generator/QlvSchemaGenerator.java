package com.lannenor.idw.wmg.qlv.schema.generator;

import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.translation.resolver.DefaultSourceResolver;
import com.lannenor.idw.wmg.translation.resolver.SQLServerSourceResolver;
import com.lannenor.idw.wmg.translation.resolver.TeradataSourceResolver;

/**
 * Schema generation of the QLV flow; names the source resolver of a dialect.
 */
public final class QlvSchemaGenerator {

	private QlvSchemaGenerator() {
	}

	/**
	 * @param dbType
	 *            source dialect, such as "teradata" or "netezza"
	 * @return class name of the dialect's source resolver
	 */
	public static String getResolverClassName(String dbType) {
		if (DWProvider.TERADATA.getProviderName().equalsIgnoreCase(dbType)) {
			return TeradataSourceResolver.class.getName();
		}
		if (DWProvider.SQLSERVER.getProviderName().equalsIgnoreCase(dbType)) {
			return SQLServerSourceResolver.class.getName();
		}
		return DefaultSourceResolver.class.getName();
	}
}
