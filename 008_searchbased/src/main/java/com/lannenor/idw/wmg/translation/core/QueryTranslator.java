package com.lannenor.idw.wmg.translation.core;

import com.lannenor.idw.wmg.core.model.QueryAnalysis;
import com.lannenor.idw.wmg.translation.model.parser.StringTemplateInfo;

import java.util.List;

/**
 * Reads SQL of a source dialect and analyses it.
 */
public interface QueryTranslator {

	/**
	 * Sets the dialect hook that prepares the source text.
	 */
	void assign(SourceResolver sourceResolver);

	/**
	 * Analyses the statements of the SQL text.
	 *
	 * @param sql
	 *            one or more statements
	 * @param translationType
	 *            target of the translation
	 * @param templateInfo
	 *            templates of the target text
	 * @param inputFile
	 *            file the SQL comes from, may be empty
	 * @param currentDatabase
	 *            database of unqualified table names, may be empty
	 * @return one analysis per statement, sub-queries nested in each
	 */
	List<QueryAnalysis> translateQueryQlv(String sql, MetadataInfo.TranslationType translationType,
			StringTemplateInfo templateInfo, String inputFile, String currentDatabase);
}
