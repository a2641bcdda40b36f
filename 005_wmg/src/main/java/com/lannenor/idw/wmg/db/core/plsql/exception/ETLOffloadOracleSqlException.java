/*
 * Holds a database error message together with an SQL state, a label naming a broader exception
 * kind, and a list of error codes, all of which can be changed after construction. Subclasses
 * assign the protected fields directly.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

import java.util.ArrayList;
import java.util.List;

public class ETLOffloadOracleSqlException extends EtlOffloadException {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null when the message-only constructor is used, unless a subclass or the setter
	 * assigns it.
	 */
	protected String sqlState;
	/**
	 * Neither constructor here sets this, so it stays null unless a subclass or
	 * setGenericException fills it.
	 */
	protected String genericException;
	protected List<String> sqlErrorCodes;
	
	public ETLOffloadOracleSqlException(final String errorMessage){
		super(errorMessage);
	}
	
	public ETLOffloadOracleSqlException(final String sqlState,final String errorMessage){
		super(errorMessage);
		this.sqlState = sqlState;
	}

	public String getSqlState(){
		return sqlState;
	}
	
	/**
	 * Returns null until a code has been added or a list has been set.
	 */
	public List<String> getSqlErrorCodes() {
		return sqlErrorCodes;
	}

	/**
	 * Stores the reference as given, so later addSqlErrorCode calls append to this same list
	 * object.
	 */
	public void setSqlErrorCodes(List<String> sqlErrorCodes) {
		this.sqlErrorCodes = sqlErrorCodes;
	}
	
	public void addSqlErrorCode(String errorCode){
		// the list is only created on first use
		if (this.sqlErrorCodes == null) {
			this.sqlErrorCodes = new ArrayList<String>();
		}
		this.sqlErrorCodes.add(errorCode);
	}

	public void setSqlState(String sqlState){
		this.sqlState = sqlState;
	}
	
	public String getGenericException(){
		return genericException;
	}
	
	public void setGenericException(String genericException){
		this.genericException = genericException;
	}
}
