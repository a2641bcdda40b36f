/*
 * Response wrapping a list of DatabaseMetaDataDTO entries. The list is null until
 * setDatabaseMetaDataBeans is called, and the setter stores the caller's list reference.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.util.List;

public class DBMetaDataResponse extends BasePipelineResponse {
	
	private static final long serialVersionUID = -730923950837766118L;
	List<DatabaseMetaDataDTO> databaseMetaDataBeans;

	public List<DatabaseMetaDataDTO> getDatabaseMetaDataBeans() {
		return databaseMetaDataBeans;
	}

	public void setDatabaseMetaDataBeans(
			List<DatabaseMetaDataDTO> databaseMetaDataBeans) {
		this.databaseMetaDataBeans = databaseMetaDataBeans;
	}
}
