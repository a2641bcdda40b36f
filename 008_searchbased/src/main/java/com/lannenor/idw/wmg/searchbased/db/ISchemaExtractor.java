/*
 * Declares how callers obtain table schemas keyed by TableSchemaKey: one schema per key, a keyed
 * map built from a set of strings, a replaceable table map, and a settable schema preparator.
 */
package com.lannenor.idw.wmg.searchbased.db;

import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.searchbased.utils.SearchBasedSchemaPreparator;

import java.util.Map;
import java.util.Set;

public interface ISchemaExtractor {

	public TableSchema extract(TableSchemaKey index);

	public Map<TableSchemaKey, TableSchema> getTablesFromQuery(Set<String> string);

	/**
	 * Replaces the whole key-to-schema map that getTables returns.
	 */
	public void setTables(Map<TableSchemaKey, TableSchema> tables);

	public Map<TableSchemaKey, TableSchema> getTables();

	/**
	 * Setter for schema preparator
	 * 
	 * @param schemaPreparator
	 */
	void setSearchBasedSchemaPreparator(SearchBasedSchemaPreparator schemaPreparator);

}
