/*
 * Pipeline response carrying a list of table type master beans; the setter keeps the caller's list
 * rather than a copy, and the field stays null until set.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.TableTypeMasterBean;

import java.util.List;

public class TableTypeMastersResponse extends BasePipelineResponse {

	private static final long serialVersionUID = 1567965165240187134L;

	List<TableTypeMasterBean> tableTypeMasterBeans;

	public List<TableTypeMasterBean> getTableTypeMasterBeans() {
		return tableTypeMasterBeans;
	}

	public void setTableTypeMasterBeans(List<TableTypeMasterBean> tableTypeMasterBeans) {
		this.tableTypeMasterBeans = tableTypeMasterBeans;
	}
	
	

}
