package com.lannenor.idw.wmg.translation.core;

/**
 * Dialect hook of the translator: brings source SQL into the form the parser
 * reads. Implementations have a public no-argument constructor, because they
 * are loaded by class name.
 */
public interface SourceResolver {

	/**
	 * @return the SQL text with the dialect's own phrases rewritten or removed
	 */
	String resolve(String sql);
}
