package com.lannenor.idw.util.gov.lineage.model;

import java.io.Serializable;

/**
 * The Class Lineage: lineage represented by HDFS folder or file, from a source
 * to a target, written by a process.
 */
public class Lineage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String source;
	private String target;
	private String process;
	private String user;
	private long timestamp;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
