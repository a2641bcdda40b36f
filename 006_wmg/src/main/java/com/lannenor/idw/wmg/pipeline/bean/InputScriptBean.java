package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * An input script of a stage (a .sql, .properties, .bteq or .btq file) with its
 * content and position in the stage.
 */
public class InputScriptBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String filename;

	/** folder the (zip) file sits in */
	private String path;

	private String createdon;

	private byte[] content;

	private Short sequence;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreatedon() {
		return createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public Short getSequence() {
		return sequence;
	}

	public void setSequence(Short sequence) {
		this.sequence = sequence;
	}
}
