package com.lannenor.idw.wmg.edw.metadata.lookup;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;

/**
 * This interface is added to provide methods for EDW MetaData with EDW Dao only
 *
 */
public interface EDWDBMetaDataLookupService {

	/** call to EDW side Datasource dao to prepare database meta-store **/
	/**
	 * Prepare EDW database meta store.
	 *
	 * @param sourceDataSource the source data source
	 * @return the database meta data bean
	 * @throws EtlOffloadException the etl offload exception
	 */
	DatabaseMetaDataBean prepareEDWDatabaseMetaStore(DataSourceBean sourceDataSource)
			throws EtlOffloadException;

	/**
	 * Fetch data source.
	 *
	 * @param sourceId the source id
	 * @return the data source bean
	 * @throws EtlOffloadException the etl offload exception
	 */
	DataSourceBean fetchDataSource(Integer sourceId) throws EtlOffloadException;

	/**
	 * Prepare EDW database meta store.
	 *
	 * @param sourceDataSource the source data source
	 * @param dbMetaStore the db meta store
	 * @param edwDataSourceDao the EDW data source dao
	 * @return the database meta data bean
	 * @throws EtlOffloadException the etl offload exception
	 */
	DatabaseMetaDataBean prepareEDWDatabaseMetaStoreForAssessment(DataSourceBean sourceDataSource,
			DatabaseMetaDataBean dbMetaStore,BaseDataSourceDao edwDataSourceDao) throws EtlOffloadException;
		

}
