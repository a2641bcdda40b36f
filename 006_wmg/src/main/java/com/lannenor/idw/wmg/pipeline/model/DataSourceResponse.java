/*
 * Response carrying a list of DataSourceBean entries and a map from string keys to long counts of
 * tested data sources. Both fields start as null, and each setter stores the reference it is
 * given.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.List;
import java.util.Map;

/**
 * DataSource Response bean
 *
 */
public class DataSourceResponse extends BasePipelineResponse {

	private static final long serialVersionUID = -259472190166491343L;

	private List<DataSourceBean> dataSources;
	private Map<String, Long> countOfTestedDataSources;

	public List<DataSourceBean> getDataSources() {
		return dataSources;
	}

	public void setDataSources(List<DataSourceBean> dataSources) {
		this.dataSources = dataSources;
	}

	public Map<String, Long> getCountOfTestedDataSources() {
		return countOfTestedDataSources;
	}

	public void setCountOfTestedDataSources(Map<String, Long> countOfTestedDataSources) {
		this.countOfTestedDataSources = countOfTestedDataSources;
	}

}
