/*
 * Oracle SQL exception subtype whose two-argument constructor takes the message then the state,
 * reversed from the parent, and labels it "ETLOffloadOracleSqlException".
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

public class TOO_MANY_ROWS_Exception extends ETLOffloadOracleSqlException{

	private static final long serialVersionUID = 1L;
	
	public TOO_MANY_ROWS_Exception (final String errorMessage){
		super(errorMessage);
	}
	
	public TOO_MANY_ROWS_Exception (final String errorMessage,final String sqlState){
		super(errorMessage);
		this.sqlState=sqlState;
		this.genericException="ETLOffloadOracleSqlException";
	}

	/**
	 * These overrides return exactly the inherited fields that the parent getters would return.
	 */
	@Override
	public String getSqlState() {
		return sqlState;
	}

	@Override
	public String getGenericException() {
		return genericException;
	}
	
}
