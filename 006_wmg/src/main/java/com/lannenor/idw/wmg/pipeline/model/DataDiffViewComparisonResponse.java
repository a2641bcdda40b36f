/*
 * Comparison result for one view, with the same name, flag, id and column-list fields as
 * DataDiffTableComparisonResponse.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.util.List;

public class DataDiffViewComparisonResponse extends BasePipelineResponse{

	String edwName;
	String bdwName;
	/**
	 * A boxed Boolean that stays null until set; unboxing it before then throws
	 * NullPointerException.
	 */
	Boolean isFound;
	Long id;

	/**
	 * Not initialized here, so the getter returns null until a list is set, and a caller must set
	 * a list before adding columns.
	 */
	List<DataDiffColumnComparisionResponse> dataDiffColumnComparisionResponses;

	public List<DataDiffColumnComparisionResponse> getDataDiffColumnComparisionResponses() {
		return dataDiffColumnComparisionResponses;
	}

	public void setDataDiffColumnComparisionResponses(
			List<DataDiffColumnComparisionResponse> dataDiffColumnComparisionResponses) {
		this.dataDiffColumnComparisionResponses = dataDiffColumnComparisionResponses;
	}

	public Boolean getIsFound() {
		return isFound;
	}

	public void setIsFound(Boolean isFound) {
		this.isFound = isFound;
	}

	public String getEdwName() {
		return edwName;
	}

	public void setEdwName(String edwName) {
		this.edwName = edwName;
	}

	public String getBdwName() {
		return bdwName;
	}

	public void setBdwName(String bdwName) {
		this.bdwName = bdwName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	
}
