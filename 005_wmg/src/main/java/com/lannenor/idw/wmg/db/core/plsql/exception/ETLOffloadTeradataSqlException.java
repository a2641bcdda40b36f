/*
 * Base Teradata SQL exception that keeps an SQL state and a label for a broader exception kind in
 * protected fields. Subclasses such as the not-found type assign these fields directly.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

public class ETLOffloadTeradataSqlException extends EtlOffloadException{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Null after the message-only constructor unless a subclass or the setter assigns it.
	 */
	protected String sqlState;
	/**
	 * Neither constructor sets this, so it remains null until it is assigned.
	 */
	protected String genericException;

	public ETLOffloadTeradataSqlException(final String errorMessage){
		super(errorMessage);
	}
	
	public ETLOffloadTeradataSqlException(final String sqlState,final String errorMessage){
		super(errorMessage);
		this.sqlState = sqlState;
	}
	
	public String getSqlState(){
		return sqlState;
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
