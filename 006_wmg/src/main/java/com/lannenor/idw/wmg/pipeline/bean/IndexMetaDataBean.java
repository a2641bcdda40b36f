/*
 * Holds the description of one index: name, type, column text, DDL text and uniqueness. The owning
 * table is kept either as a table metadata object or as a plain table name. Values are only
 * stored, and nothing parses the column list or the DDL.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

public class IndexMetaDataBean implements Serializable {
	
	private Long id;
	private TableMetaDataBean tableMetaData;
	private String name;
	private String type;
	private String columns;
	private String indexDdl;
	private String tableName;
	private String uniqueness;

	public String getUniqueness() {
		return uniqueness;
	}

	public void setUniqueness(String uniqueness) {
		this.uniqueness = uniqueness;
	}

	public IndexMetaDataBean() {
		
	}
	
	/**
	 * Links the index to its table bean; id, tableName and uniqueness stay null until their
	 * setters run.
	 */
	public IndexMetaDataBean(TableMetaDataBean tableMetaData, String name, String type, String columns,
			String indexDdl) {
		super();
		this.tableMetaData = tableMetaData;
		this.name = name;
		this.type = type;
		this.columns = columns;
		this.indexDdl = indexDdl;
	}
	
	/**
	 * Same as above but without a table bean, so tableMetaData stays null. Set the table name with
	 * setTableName.
	 */
	public IndexMetaDataBean(String name, String type, String columns,
			String indexDdl) {
		super();
		this.name = name;
		this.type = type;
		this.columns = columns;
		this.indexDdl = indexDdl;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TableMetaDataBean getTableMetaData() {
		return tableMetaData;
	}

	public void setTableMetaData(TableMetaDataBean tableMetaData) {
		this.tableMetaData = tableMetaData;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public String getIndexDdl() {
		return indexDdl;
	}

	public void setIndexDdl(String indexDdl) {
		this.indexDdl = indexDdl;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
}
