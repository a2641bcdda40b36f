/*
 * Declares the contract for metadata operations on data sources and stages: importing database
 * metadata, registering a transformed workload, adding or updating source and destination schema
 * mapping, syncing schema and services for a collection of tables, and fetching a data source or
 * raw response strings by id. Every method can throw EtlOffloadException, so callers must handle
 * or declare it.
 */
package com.lannenor.idw.wmg.db.core.metadata;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.metadata.SyncSchemaData;
import com.lannenor.idw.wmg.core.metadata.SyncServiceResponse;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.StageBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;

import java.util.Collection;

public interface MetaDataConfigurator {
	
	DatabaseMetaDataBean importDatabaseMetaDataFromMD(DataSourceBean dataSourceBean) throws EtlOffloadException;

	String registerTransformedWorkloadDetailToMD(String workloadName, StageBean stageBean) throws EtlOffloadException;
	String addOrUpdateSrcAndDestSchemaMappingInMd(StageBean stageBean) throws EtlOffloadException;

	
	SyncSchemaData syncSchemaForDataSource(DataSourceBean dataSourceBean, Collection<TableMetaDataBean> tableMetaDataBeanList) throws EtlOffloadException;

	SyncServiceResponse syncServiceForTables(DataSourceBean dataSourceBean, Collection<TableMetaDataBean> tableMetaDataBeanList) throws EtlOffloadException;

	DataSourceBean fetchDataSourceFromMD(Integer dataSourcedId, String dataSourceName) throws EtlOffloadException;
	String getMDDSResponse(Integer dataSourceId) throws EtlOffloadException;
	String getMDRepoResponse(Integer dataSourceId) throws EtlOffloadException;
	

}
