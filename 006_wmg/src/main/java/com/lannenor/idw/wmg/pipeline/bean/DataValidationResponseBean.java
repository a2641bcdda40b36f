/*
 * Collects the results of a validation run as two lists, one of query-level and one of table-level
 * response beans, plus an overall executionStatus flag. The add methods append to whichever list
 * the matching setter last installed.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataValidationResponseBean implements Serializable {

	private Long id;
	
	private List<DataValidationQueryResponseBean> dataValidationQueryResponseBeans = new ArrayList<DataValidationQueryResponseBean>();
	private List<DataValidationTableResponseBean> dataValidationTableResponseBeans = new ArrayList<DataValidationTableResponseBean>();
	/**
	 * Starts true, so a response reports success unless setExecutionStatus(false) is called.
	 */
	private boolean executionStatus = true;

	public DataValidationResponseBean() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<DataValidationQueryResponseBean> getDataValidationQueryResponseBeans() {
		return dataValidationQueryResponseBeans;
	}

	public void setDataValidationQueryResponseBeans(
			List<DataValidationQueryResponseBean> dataValidationQueryResponseBeans) {
		this.dataValidationQueryResponseBeans = dataValidationQueryResponseBeans;
	}
	
	/**
	 * Appends to the current list; after setDataValidationQueryResponseBeans(null) this throws
	 * NullPointerException, and with a list such as Collections.emptyList() it throws
	 * UnsupportedOperationException.
	 */
	public void addDataValidationQueryResponseBean(DataValidationQueryResponseBean dataValidationQueryResponseBean) {
		dataValidationQueryResponseBeans.add(dataValidationQueryResponseBean);
	}

	public List<DataValidationTableResponseBean> getDataValidationTableResponseBeans() {
		return dataValidationTableResponseBeans;
	}

	public void setDataValidationTableResponseBeans(
			List<DataValidationTableResponseBean> dataValidationTableResponseBeans) {
		this.dataValidationTableResponseBeans = dataValidationTableResponseBeans;
	}
	
	/**
	 * Same behaviour for the table list: it writes into whatever list
	 * setDataValidationTableResponseBeans supplied.
	 */
	public void addDataValidationTableResponseBean(DataValidationTableResponseBean dataValidationTableResponseBean) {
		dataValidationTableResponseBeans.add(dataValidationTableResponseBean);
	}

	public boolean isExecutionStatus() {
		return executionStatus;
	}

	public void setExecutionStatus(boolean executionStatus) {
		this.executionStatus = executionStatus;
	}
	
	

}
