/*
 * Answers schema lookups from a map supplied at construction instead of from a live source. For a
 * query, each table name is turned into a key by the preparator, and that key is looked up in the
 * map. The map and preparator can be swapped through setters, and both must be set before
 * getTablesFromQuery is called.
 */
package com.lannenor.idw.wmg.searchbased.evaluation;

import com.lannenor.idw.wmg.searchbased.db.ISchemaExtractor;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.searchbased.utils.SearchBasedSchemaPreparator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MockedSchemaExtractor implements ISchemaExtractor{
	
	/**
	 * Read by extract and getTables, so replacing it via setTables changes what later lookups
	 * return.
	 */
	private Map<TableSchemaKey,TableSchema> tables;
	private SearchBasedSchemaPreparator searchBasedSchemaPreparator;
	/**
	 * @return the tables
	 */
	@Override
	public Map<TableSchemaKey,TableSchema> getTables() {
		return tables;
	}
	/**
	 * @param tables the tables to set
	 */
	@Override
	public void setTables(Map<TableSchemaKey,TableSchema> tables) {
		this.tables = tables;
	}
	public MockedSchemaExtractor(Map<TableSchemaKey,TableSchema> tables, SearchBasedSchemaPreparator searchBasedSchemaPreparator) {
		this.searchBasedSchemaPreparator=searchBasedSchemaPreparator;
		this.tables = tables;
	}
	@Override
	public TableSchema extract(TableSchemaKey table) {
		// Gives null for a key with no entry; there is no fallback.
		return tables.get(table);
	}
	@Override
	public Map<TableSchemaKey, TableSchema> getTablesFromQuery(
			Set<String> tableList) {
		return extractFromWMParser(tableList);
		
	}
	private Map<TableSchemaKey, TableSchema> extractFromWMParser(
			Set<String> tableList) {
		return extractTableReferences(tableList);
	}
	private Map<TableSchemaKey, TableSchema> extractTableReferences(
			Set<String> tableList) {
		Map<TableSchemaKey, TableSchema> tableSchemas = new HashMap<TableSchemaKey, TableSchema>();
		for (String tableName : tableList) {
			TableSchemaKey key = searchBasedSchemaPreparator.getTableKey(tableName);
			// Names resolving to the same key collapse into one entry, and an unknown key is
			// stored with a null schema rather than skipped.
			tableSchemas.put(key, extract(key));
		}
		return tableSchemas;
	}
	public SearchBasedSchemaPreparator getSearchBasedSchemaPreparator() {
		return searchBasedSchemaPreparator;
	}
	@Override
	public void setSearchBasedSchemaPreparator(
			SearchBasedSchemaPreparator searchBasedSchemaPreparator) {
		this.searchBasedSchemaPreparator = searchBasedSchemaPreparator;
	}
	
	
	

}
