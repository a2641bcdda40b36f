/*
 * Describes one criterion as a serializable holder: an id, a table name, a clauses string, a
 * generic flag and a list of ValidationCriteriaColumnDetailsBean entries. ValidationDetailsBean
 * keeps a list of these beans.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.List;

public class ValidationCriteriaBean implements Serializable{
	private Long id;
	private String tableName;
	private String queryClauses;
	/**
	 * Boxed Boolean, so it may be null as well as true or false. Unboxing an unset value throws
	 * NullPointerException.
	 */
	private Boolean isGeneric;
	/**
	 * Package-private and null until set, unlike the private fields. Code in this package can
	 * reach it without the accessors.
	 */
	List<ValidationCriteriaColumnDetailsBean> validationCriteriaColumnDetailsBeans;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getQueryClauses() {
		return queryClauses;
	}
	public void setQueryClauses(String queryClauses) {
		this.queryClauses = queryClauses;
	}
	public List<ValidationCriteriaColumnDetailsBean> getValidationCriteriaColumnDetailsBeans() {
		return validationCriteriaColumnDetailsBeans;
	}
	public void setValidationCriteriaColumnDetailsBeans(
			List<ValidationCriteriaColumnDetailsBean> validationCriteriaColumnDetailsBeans) {
		this.validationCriteriaColumnDetailsBeans = validationCriteriaColumnDetailsBeans;
	}
	public Boolean getIsGeneric() {
		return isGeneric;
	}
	public void setIsGeneric(Boolean isGeneric) {
		this.isGeneric = isGeneric;
	}
}
