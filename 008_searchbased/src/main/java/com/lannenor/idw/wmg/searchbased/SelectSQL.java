package com.lannenor.idw.wmg.searchbased;

/**
 * Class to have the select sql to extract data from FROM clause (non segmented
 * database) and if required a different sql is there to extract the negative
 * data from FROM clause after some offset value this negative clause be used.
 *
 */
public class SelectSQL {

	/**
	 * Select sql.
	 */
	private String sql;

	/**
	 * negative sql to extract the negative data for non segmented database
	 */
	private String negativeSql;

	/**
	 * Default constructor for select sql with all data
	 */
	public SelectSQL() {
		this.sql = "";
		this.negativeSql = "";
	}

	/**
	 * Constructor for select sql
	 * 
	 * @param sql
	 */
	public SelectSQL(String sql) {
		this.sql = appendSemiColon(sql);
		this.negativeSql = "";
	}

	/**
	 * Constructor
	 * 
	 * @param sql
	 * @param negativeSql
	 */
	public SelectSQL(String sql, String negativeSql) {
		this.sql = appendSemiColon(sql);
		this.negativeSql = appendSemiColon(negativeSql);
	}

	/**
	 * Getter for sql
	 * 
	 * @return
	 */
	public String getSql() {
		return sql;
	}

	/**
	 * Setter for sql
	 * 
	 * @param sql
	 */
	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * Getter for negative Sql
	 * 
	 * @return
	 */
	public String getNegativeSql() {
		return negativeSql;
	}

	/**
	 * Setter for negative sql
	 * 
	 * @param negativeSql
	 */
	public void setNegativeSql(String negativeSql) {
		this.negativeSql = negativeSql;
	}

	public boolean hasNegativeSql() {
		return negativeSql != null && !negativeSql.isEmpty();
	}

	/**
	 * append semi colon at the query if query is without semi colon
	 * 
	 * @param sql
	 *            input sql query required to append semi colon
	 * @return sql string with appended semi colon
	 */
	private String appendSemiColon(String sql) {
		if (sql != null && !sql.isEmpty() && !sql.trim().endsWith(";")) {
			sql = sql + ";";
		}
		return sql;
	}

}
