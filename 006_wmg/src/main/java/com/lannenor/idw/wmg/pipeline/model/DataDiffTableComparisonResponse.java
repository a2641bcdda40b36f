/*
 * Comparison result for one table: an edw name paired with a bdw name, an isFound flag, an id and
 * the per-column results.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no serialVersionUID, so changing the fields changes the identifier that serialization
 * computes.
 */
public class DataDiffTableComparisonResponse extends BasePipelineResponse{

	String edwName;
	String bdwName;
	Boolean isFound;
	/**
	 * Starts as an empty list, so columns can be added through the getter straight away. In
	 * DataDiffViewComparisonResponse the same list starts as null.
	 */
	List<DataDiffColumnComparisionResponse> dataDiffColumnComparisionResponses = new ArrayList<DataDiffColumnComparisionResponse>();
	Long id;
	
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

	public List<DataDiffColumnComparisionResponse> getDataDiffColumnComparisionResponses() {
		return dataDiffColumnComparisionResponses;
	}

	public void setDataDiffColumnComparisionResponses(
			List<DataDiffColumnComparisionResponse> dataDiffColumnComparisionResponses) {
		this.dataDiffColumnComparisionResponses = dataDiffColumnComparisionResponses;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	
	
}
