/*
 * Carries a pipeline response with a set of data-load file beans. The HashSet drops entries that
 * DataLoadFileBean's equals and hashCode treat as duplicates.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.lannenor.idw.wmg.pipeline.model.BasePipelineResponse;

import java.util.HashSet;
import java.util.Set;

public class FileSystemDetails extends BasePipelineResponse {

	private static final long serialVersionUID = 1L;
	
	private Set<DataLoadFileBean> dataLoadFiles = new HashSet<>();

	public Set<DataLoadFileBean> getDataLoadFiles() {
		return dataLoadFiles;
	}

	public void setDataLoadFiles(Set<DataLoadFileBean> dataLoadFiles) {
		this.dataLoadFiles = dataLoadFiles;
	}
}
