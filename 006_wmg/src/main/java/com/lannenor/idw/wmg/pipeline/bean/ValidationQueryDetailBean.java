/*
 * Holds one validation query: the query string, a transformed form, two flags with a file name,
 * its ValidationDetailsBean and a list of ValidationResultSetBean. The no-argument constructor
 * leaves only the result list non-null. The full constructor sets every field except id.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.util.ArrayList;
import java.util.List;

public class ValidationQueryDetailBean{

	/**
	 * Fields are package-private, so classes in this package can read and write them without the
	 * accessors.
	 */
	Long id;
	String queryString;
	String transformedQuery;
	Boolean isFileQuery;
	String fileName;
	Boolean isGenerated;
	ValidationDetailsBean validationDetails;
	/**
	 * Starts as an empty list, so a bean made with the no-argument constructor can take results at
	 * once. The full constructor and the setter replace it, possibly with null.
	 */
	List<ValidationResultSetBean> validationResultSets = new ArrayList(0);
	
	/**
	 * Every field except validationResultSets stays null.
	 */
	public ValidationQueryDetailBean(){
		
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getQueryString() {
		return queryString;
	}
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
	public String getTransformedQuery() {
		return transformedQuery;
	}
	public void setTransformedQuery(String transformedQuery) {
		this.transformedQuery = transformedQuery;
	}
	public Boolean getIsFileQuery() {
		return isFileQuery;
	}
	public void setIsFileQuery(Boolean isFileQuery) {
		this.isFileQuery = isFileQuery;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Boolean getIsGenerated() {
		return isGenerated;
	}
	public void setIsGenerated(Boolean isGenerated) {
		this.isGenerated = isGenerated;
	}
	public ValidationDetailsBean getValidationDetails() {
		return validationDetails;
	}
	public void setValidationDetails(ValidationDetailsBean validationDetails) {
		this.validationDetails = validationDetails;
	}
	public List<ValidationResultSetBean> getValidationResultSets() {
		return validationResultSets;
	}
	public void setValidationResultSets(
			List<ValidationResultSetBean> validationResultSets) {
		this.validationResultSets = validationResultSets;
	}

	/**
	 * id is not a parameter and stays null. The passed list is stored as the same reference, so
	 * the caller's later changes to it show up here.
	 */
	public ValidationQueryDetailBean(String queryString,
			String transformedQuery, Boolean isFileQuery, String fileName,
			Boolean isGenerated, ValidationDetailsBean validationDetails,
			List<ValidationResultSetBean> validationResultSets) {
		super();
		this.queryString = queryString;
		this.transformedQuery = transformedQuery;
		this.isFileQuery = isFileQuery;
		this.fileName = fileName;
		this.isGenerated = isGenerated;
		this.validationDetails = validationDetails;
		this.validationResultSets = validationResultSets;
	}
	
	
}
