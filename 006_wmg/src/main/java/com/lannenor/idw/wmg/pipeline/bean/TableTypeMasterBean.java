package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Table type master row; the id is one of TableTypes (4 = QUERY).
 */
public class TableTypeMasterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
