/*
 * Represents a SQL Server style failure. The message and an optional error code are copied into an
 * EtlOffloadExceptionMessage, and an optional numeric state code is kept alongside them.
 */
package com.lannenor.idw.wmg.db.core.plsql.exception;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.exception.EtlOffloadExceptionMessage;

public class ETLOffloadSqlserverException extends EtlOffloadException {

	private static final long serialVersionUID = 1L;
	/**
	 * Created when the field is initialised so that the constructor can fill it; a null error code
	 * leaves its code unset.
	 */
	private EtlOffloadExceptionMessage errorMessage = new EtlOffloadExceptionMessage();
	/**
	 * Stays 0 when the constructor receives a null state code.
	 */
	private int stateCode;

	public ETLOffloadSqlserverException(final String errorMessage, final Integer errorCode, final Integer stateCode) {
		super(errorMessage);
		if (null != errorCode) {
			this.errorMessage.setErrorCode(errorCode.toString());
		}
		this.errorMessage.setErrorMessage(errorMessage);
		if (null != stateCode) {
			this.stateCode = stateCode;
		}
	}

	public EtlOffloadExceptionMessage getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(EtlOffloadExceptionMessage errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

}
