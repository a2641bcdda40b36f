package com.lannenor.idw.wmg.searchbased.sql;

import com.lannenor.idw.wmg.searchbased.fixture.type.DBType;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Schema of one column. Equality is identity: a column is held in hash sets
 * and must not hash through its table's column list.
 */
public class ColumnSchema {

	private final TableSchema table;

	private final String name;

	private final DBType type;

	private final Boolean nullable;

	private final Boolean autoIncrement;

	private final boolean unique;

	private boolean usedColumn;

	/** Columns this one is joined or compared with; null while there are none. */
	private Set<ColumnSchema> seedSourceColumns;

	public ColumnSchema(TableSchema table, String name, DBType type, Boolean nullable, Boolean autoIncrement,
			boolean unique) {
		this.table = table;
		this.name = name;
		this.type = type;
		this.nullable = nullable;
		this.autoIncrement = autoIncrement;
		this.unique = unique;
	}

	public TableSchema getTable() {
		return table;
	}

	public String getName() {
		return name;
	}

	public DBType getType() {
		return type;
	}

	public boolean isNullable() {
		return Boolean.TRUE.equals(nullable);
	}

	public boolean isUnique() {
		return unique;
	}

	/** Marks the column as used by the query under test. */
	public void setUsedColumn() {
		this.usedColumn = true;
	}

	/**
	 * Adds a column whose generated values may seed this one (join partner).
	 */
	public void addSeedSourceColumn(ColumnSchema column) {
		if (seedSourceColumns == null) {
			seedSourceColumns = new LinkedHashSet<>();
		}
		seedSourceColumns.add(column);
	}

	/**
	 * @return the join partners, or null when there are none
	 */
	public Collection<ColumnSchema> getSeedSourceColumns() {
		return seedSourceColumns;
	}

	@Override
	public String toString() {
		return name + " " + (type == null ? null : type.getClass().getSimpleName())
				+ (Boolean.TRUE.equals(autoIncrement) ? " key" : "") + (usedColumn ? " used" : "");
	}
}
