package com.lannenor.idw.wmg.pipeline.bean;

import java.util.HashSet;
import java.util.Set;

public class LicenseQueryClauseInfoBean {
	
	Long id;
	LicenseQueryBean licenseQuery;
	Long assessmentQueryClauseType;
	Set<String> columnsUsed;
	
	
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * @return the licenseQuery
	 */
	public LicenseQueryBean getLicenseQuery() {
		return licenseQuery;
	}
	
	/**
	 * @param licenseQuery the licenseQuery to set
	 */
	public void setLicenseQuery(LicenseQueryBean licenseQuery) {
		this.licenseQuery = licenseQuery;
	}
	
	/**
	 * @return the columnsUsed
	 */
	public Set<String> getColumnsUsed() {
		return columnsUsed;
	}
	
	/**
	 * @param columnsUsed the columnsUsed to set
	 */
	public void setColumnsUsed(Set<String> columnsUsed) {
		this.columnsUsed = columnsUsed;
	}

	public Long getAssessmentQueryClauseType() {
		return assessmentQueryClauseType;
	}

	public void setAssessmentQueryClauseType(Long assessmentQueryClauseType) {
		this.assessmentQueryClauseType = assessmentQueryClauseType;
	}

	public void addColumnUsed(String columnUsed) {
		if(columnsUsed == null)
		columnsUsed = new HashSet<String>(0);
		columnsUsed.add(columnUsed);
	}

}
