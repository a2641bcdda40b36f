package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * A PL/SQL sub-program (procedure, function, macro, trigger) of a source
 * database with its source text.
 */
public class PLSQLSubprogramBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String type;

	private String content;

	/** package the sub-program was cut from, if any */
	private String parentName;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	@Override
	public String toString() {
		return "PLSQLSubprogramBean [name=" + name + ", type=" + type + ", parentName=" + parentName + "]";
	}
}
