/*
 * Holds the settings for one validation entity. These are a query string, a row count and two
 * column names as text, a list of ValidationCriteriaBean criteria, a two-way flag and a list of
 * operation names. ValidationQueryDetailBean points to this bean, which points to its criteria,
 * which point to their column details.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.List;

public class ValidationDetailsBean implements Serializable {

	private Long id;
	private String validationEntityName;
	private String query;
	/**
	 * Held as text rather than a number, so any conversion to a number is left to whoever reads
	 * it.
	 */
	private String rowCount;
	private String dateColumn;
	private String firstNumericColumn;
	/**
	 * Starts null rather than empty; check for null or set it before iterating.
	 */
	private List<ValidationCriteriaBean> criterias;
	/**
	 * Boxed, so null means unset; unboxing a null value throws NullPointerException.
	 */
	private Boolean isTwoWayValidation;
	/**
	 * Plain strings; this class enforces no set of allowed values.
	 */
	private List<String> genericCriteriaOperations;
	

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<ValidationCriteriaBean> getCriterias() {
		return criterias;
	}

	public void setCriterias(List<ValidationCriteriaBean> criterias) {
		this.criterias = criterias;
	}

	public String getValidationEntityName() {
		return validationEntityName;
	}

	public void setValidationEntityName(String validationEntityName) {
		this.validationEntityName = validationEntityName;
	}

	public String getRowCount() {
		return rowCount;
	}

	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}

	public String getDateColumn() {
		return dateColumn;
	}

	public void setDateColumn(String dateColumn) {
		this.dateColumn = dateColumn;
	}

	public String getFirstNumericColumn() {
		return firstNumericColumn;
	}

	public void setFirstNumericColumn(String firstNumericColumn) {
		this.firstNumericColumn = firstNumericColumn;
	}

	public Boolean getIsTwoWayValidation() {
		return isTwoWayValidation;
	}

	public void setIsTwoWayValidation(Boolean isTwoWayValidation) {
		this.isTwoWayValidation = isTwoWayValidation;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public List<String> getGenericCriteriaOperations() {
		return genericCriteriaOperations;
	}

	public void setGenericCriteriaOperations(List<String> genericCriteriaOperations) {
		this.genericCriteriaOperations = genericCriteriaOperations;
	}
	
}
