/*
 * Gathers the results of a data-diff metadata comparison: a list of table results, a list of view
 * results and a ValidationDetailsBean. All three fields are created at construction, so the
 * getters return empty lists and a fresh bean rather than null, unless a setter replaces one with
 * null. Each table or view result holds its own list of column comparisons.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.ValidationDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no serialVersionUID, so serialization uses an identifier computed from the class shape.
 */
public class DataDiffCompareDBMetaDataResponse extends BasePipelineResponse{

	List<DataDiffTableComparisonResponse> dataDiffTableComparisonResponses = new ArrayList<DataDiffTableComparisonResponse>();
	List<DataDiffViewComparisonResponse> dataDiffViewComparisonResponses = new ArrayList<DataDiffViewComparisonResponse>();
	/**
	 * Built eagerly with the no-argument constructor, so callers can fill it in place through the
	 * getter.
	 */
	ValidationDetailsBean validationDetailsBean = new ValidationDetailsBean();
	
	public List<DataDiffTableComparisonResponse> getDataDiffTableComparisonResponses() {
		return dataDiffTableComparisonResponses;
	}

	public void setDataDiffTableComparisonResponses(
			List<DataDiffTableComparisonResponse> dataDiffTableComparisonResponses) {
		this.dataDiffTableComparisonResponses = dataDiffTableComparisonResponses;
	}
	public List<DataDiffViewComparisonResponse> getDataDiffViewComparisonResponses() {
		return dataDiffViewComparisonResponses;
	}
	public void setDataDiffViewComparisonResponses(
			List<DataDiffViewComparisonResponse> dataDiffViewComparisonResponses) {
		this.dataDiffViewComparisonResponses = dataDiffViewComparisonResponses;
	}
	public ValidationDetailsBean getValidationDetailsBean() {
		return validationDetailsBean;
	}
	public void setValidationDetailsBean(ValidationDetailsBean validationDetailsBean) {
		this.validationDetailsBean = validationDetailsBean;
	}

	
	
}
