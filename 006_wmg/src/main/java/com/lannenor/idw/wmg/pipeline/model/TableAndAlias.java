/*
 * Holds one table reference inside a query: optional database, table, alias, an autoAlias flag and
 * the query block level, which defaults to 0. Three getters derive names from database and table,
 * each treating an empty database or a dotted table differently.
 */
package com.lannenor.idw.wmg.pipeline.model;

import org.apache.commons.lang.StringUtils;

public class TableAndAlias {

	private String database;

	private String table;
	
	private String alias;
	
	private Boolean autoAlias;
	
	// corresponds to the subquery/viewquery no.
	private Integer queryBlockLevel = 0;
	
	private String tableName;
	
	public TableAndAlias() {
		
	}

	public TableAndAlias(String database,String table,String alias,Boolean autoAlias,Integer queryBlockLevel) {
		this.database=database;
		this.table=table;
		this.alias=alias;
		this.autoAlias=autoAlias;
		this.queryBlockLevel=queryBlockLevel;
		
	}
	
	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Boolean getAutoAlias() {
		return autoAlias;
	}

	public void setAutoAlias(Boolean autoAlias) {
		this.autoAlias = autoAlias;
	}	
	
	/**
	 * A null or empty database yields the bare table; otherwise the two are joined with a dot, so
	 * database sales and table orders give sales.orders.
	 */
	public String getTableRef() {
		return StringUtils.isEmpty(this.database) ? this.table : this.database + "." + this.table;
	}

	public Integer getQueryBlockLevel() {
		return queryBlockLevel;
	}

	public void setQueryBlockLevel(Integer queryBlockLevel) {
		this.queryBlockLevel = queryBlockLevel;
	}

	/**
	 * Splits table on literal dots and keeps the second part only when there are exactly two:
	 * db.orders gives orders, while orders or a.b.c come back unchanged. A null table throws
	 * NullPointerException.
	 */
	public String getTableName() {
		String table = this.table;
		String[] split = table.split("\\.");
		if (split.length == 2) {
			table = split[1];
		}
		return table;
	}

	/**
	 * Unlike getTableRef, only a null database falls back to the bare table; an empty database
	 * still gets the dot, giving .orders.
	 */
	public String getCorrectTableName() {
		if(database!=null){
			return database +"."+ table;
		}else{
			
			return table;
		}
	}
	
}
