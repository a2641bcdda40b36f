/*
 * Base of the response classes here: it holds an optional ErrorInfo and a success flag kept as a
 * string. Because it implements Serializable, every subclass is serializable too.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.io.Serializable;

public class BasePipelineResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private ErrorInfo errorInfo;
	/**
	 * Defaults to the string "true", so a response reports success unless a caller sets it
	 * otherwise. It is a String, not a boolean.
	 */
	public String isSuccess = "true";

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * Prints only the error details, or the fixed text " ErrorInfo[] " with its surrounding spaces
	 * when no error is set.
	 */
	public String toString() {
		if (null != errorInfo) {
			return errorInfo.toString();
		}
		return " ErrorInfo[] ";
	}

}
