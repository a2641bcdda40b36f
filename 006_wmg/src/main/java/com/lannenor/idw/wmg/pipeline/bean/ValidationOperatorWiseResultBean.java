/*
 * Records one comparison result for a column and operator. It holds the operator, column name and
 * alias, two result strings named edwResult and bdwResult, a status flag and a
 * DataValidationQueryResponseBean reference. The results are kept as strings and this bean
 * compares nothing itself, so whoever fills it must also set status.
 */
package com.lannenor.idw.wmg.pipeline.bean;

public class ValidationOperatorWiseResultBean {

	private Long id;
	private String operator;
	private String columnName;
	private String columnAlias;
	private String edwResult;
	private String bdwResult;
	/**
	 * Defaults to true, so a result reads as passing until a caller sets it false. Setting null is
	 * also allowed and replaces the default.
	 */
	private Boolean status = true;

	/**
	 * Null until setDataValidationQueryResponseBean is called.
	 */
	private DataValidationQueryResponseBean dataValidationQueryResponseBean;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getEdwResult() {
		return edwResult;
	}
	public void setEdwResult(String edwResult) {
		this.edwResult = edwResult;
	}
	public String getBdwResult() {
		return bdwResult;
	}
	public void setBdwResult(String bdwResult) {
		this.bdwResult = bdwResult;
	}
	public String getColumnAlias() {
		return columnAlias;
	}
	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}
	public DataValidationQueryResponseBean getDataValidationQueryResponseBean() {
		return dataValidationQueryResponseBean;
	}
	public void setDataValidationQueryResponseBean(
			DataValidationQueryResponseBean dataValidationQueryResponseBean) {
		this.dataValidationQueryResponseBean = dataValidationQueryResponseBean;
	}
	public Boolean getStatus() {
		return status;
	}
	public void setStatus(Boolean status) {
		this.status = status;
	}
	
	
}
