package com.lannenor.idw.wmg.searchbased.sql;

import java.util.Locale;
import java.util.Objects;

/**
 * Key of a table schema: table name and database (may be null). Names come
 * from metadata on one side and from query text on the other, so the key
 * compares them without regard to case.
 */
public class TableSchemaKey {

	private final String tableName;

	private final String databaseName;

	public TableSchemaKey(String tableName, String databaseName) {
		this.tableName = tableName;
		this.databaseName = databaseName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * @return "db.table", or "table" when there is no database
	 */
	public String getQualifiedName() {
		return databaseName == null || databaseName.trim().isEmpty() ? tableName : databaseName + "." + tableName;
	}

	private static String fold(String name) {
		return name == null || name.trim().isEmpty() ? null : name.trim().toLowerCase(Locale.ROOT);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TableSchemaKey)) {
			return false;
		}
		TableSchemaKey other = (TableSchemaKey) obj;
		return Objects.equals(fold(tableName), fold(other.tableName))
				&& Objects.equals(fold(databaseName), fold(other.databaseName));
	}

	@Override
	public int hashCode() {
		return Objects.hash(fold(tableName), fold(databaseName));
	}

	@Override
	public String toString() {
		return getQualifiedName();
	}
}
