package com.lannenor.idw.wmg.core.model;

/**
 * Result of running a shell script: status, output and whether the output
 * holds an error.
 */
public class ShellExecutionResponse {

	private boolean status;

	private String msg;

	private Boolean islogError;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Boolean getIslogError() {
		return islogError;
	}

	public void setIslogError(Boolean islogError) {
		this.islogError = islogError;
	}
}
