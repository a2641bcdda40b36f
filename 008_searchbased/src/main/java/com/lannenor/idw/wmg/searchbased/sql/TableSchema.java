package com.lannenor.idw.wmg.searchbased.sql;

import java.util.List;

/**
 * Schema of one table: its name, database and columns in column order.
 */
public class TableSchema {

	private final String name;

	private final List<ColumnSchema> columns;

	private final String database;

	/**
	 * @param name
	 *            table name
	 * @param columns
	 *            the column list, kept by reference (callers fill it later)
	 * @param database
	 *            database (or schema) holding the table, may be null
	 */
	public TableSchema(String name, List<ColumnSchema> columns, String database) {
		this.name = name;
		this.columns = columns;
		this.database = database;
	}

	public String getName() {
		return name;
	}

	public List<ColumnSchema> getColumns() {
		return columns;
	}

	public String getDatabase() {
		return database;
	}

	/**
	 * @return "db.table", or "table" when there is no database
	 */
	public String getQualifiedName() {
		return new TableSchemaKey(name, database).getQualifiedName();
	}

	@Override
	public String toString() {
		return getQualifiedName() + columns;
	}
}
