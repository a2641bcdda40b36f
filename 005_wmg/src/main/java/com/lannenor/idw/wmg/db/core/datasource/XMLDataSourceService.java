/*
 * Declares lookups of configured datasources as DataSourceBean objects: lists of source or
 * destination entries, one entry by name, destinations limited to HIVE/SPARK, completing a
 * caller's bean, and connection details for the product database.
 */
package com.lannenor.idw.wmg.db.core.datasource;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.List;
import java.util.Map;

public interface XMLDataSourceService {

	public List<DataSourceBean> getSourceDataSources() throws EtlOffloadException;

	public List<DataSourceBean> getDestinationDataSources() throws EtlOffloadException;

	public DataSourceBean getDataSourcesByName(String databaseName) throws EtlOffloadException;

	public DataSourceBean updateDataSourceFields(DataSourceBean dataSourceBean) throws EtlOffloadException;
	
	public DataSourceBean getProductDataSource(String databaseName);
	
	public Map<String, String> getProductDataSouceJDBCUrl(String databaseName);

	public List<DataSourceBean> getDestDataSourcesForAbinitio() throws EtlOffloadException;

}
