/*
 * Response holding one DatabaseMetaDataBean and a set of ViewMappedTables. The set starts empty,
 * so callers can add to it through the getter without calling the setter first.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;

import java.util.HashSet;
import java.util.Set;

public class DataBaseMetaDataResponse extends BasePipelineResponse {

	private static final long serialVersionUID = -730923950837766788L;

	DatabaseMetaDataBean databaseMetaDataBean;
	
	/**
	 * Because this is a HashSet, duplicate entries collapse according to the equals and hashCode
	 * of ViewMappedTables. Replacing it through the setter can make it null.
	 */
	private Set<ViewMappedTables> viewMappedTablesList =  new HashSet<ViewMappedTables>();
	
	public DatabaseMetaDataBean getDatabaseMetaDataBean() {
		return databaseMetaDataBean;
	}

	public void setDatabaseMetaDataBean(DatabaseMetaDataBean databaseMetaDataBean) {
		this.databaseMetaDataBean = databaseMetaDataBean;
	}

	public Set<ViewMappedTables> getViewMappedTablesList() {
		return viewMappedTablesList;
	}

	public void setViewMappedTablesList(Set<ViewMappedTables> viewMappedTablesList) {
		this.viewMappedTablesList = viewMappedTablesList;
	}

	
	
}
