/*
 * Holds four string fields, pTblName, pTblColumn, pTblSchema and fkColumn, each null until set;
 * the accessors keep the lowercase p after get and set, as in getpTblName, which matters for
 * lookup of bean properties by name.
 */
package com.lannenor.idw.wmg.pipeline.bean;

public class ReferenceTable {
	private String pTblName;
	private String pTblColumn;
	private String fkColumn;
	private String pTblSchema;

	public String getpTblName() {
		return pTblName;
	}

	public void setpTblName(String pTblName) {
		this.pTblName = pTblName;
	}

	public String getpTblColumn() {
		return pTblColumn;
	}

	public void setpTblColumn(String pTblColumn) {
		this.pTblColumn = pTblColumn;
	}

	public String getFkColumn() {
		return fkColumn;
	}

	public void setFkColumn(String fkColumn) {
		this.fkColumn = fkColumn;
	}

	public String getpTblSchema() {
		return pTblSchema;
	}

	public void setpTblSchema(String pTblSchema) {
		this.pTblSchema = pTblSchema;
	}

}
