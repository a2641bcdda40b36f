package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Row-count validation of one table: rows in source and destination and
 * whether they match.
 */
public class DataValidationTableResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private Long sourceNumOfRows;

	private Long destNumOfRows;

	/** true when the row counts match */
	private Boolean rowCount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getSourceNumOfRows() {
		return sourceNumOfRows;
	}

	public void setSourceNumOfRows(Long sourceNumOfRows) {
		this.sourceNumOfRows = sourceNumOfRows;
	}

	public Long getDestNumOfRows() {
		return destNumOfRows;
	}

	public void setDestNumOfRows(Long destNumOfRows) {
		this.destNumOfRows = destNumOfRows;
	}

	public Boolean getRowCount() {
		return rowCount;
	}

	public void setRowCount(Boolean rowCount) {
		this.rowCount = rowCount;
	}
}
