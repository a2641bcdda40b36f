package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * An extra connection property (key and value) of a data source.
 */
public class PropertyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
