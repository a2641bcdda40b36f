/*
 * Builds the EDW database metadata for a data source and looks up data source beans through the
 * metadata (MD) service. When MD is enabled, the MD id is positive and the source is not the
 * generic provider, metadata comes from the MD service. Otherwise, or when that store is non-null
 * but holds neither tables nor views, it is read straight from the EDW data source DAO. On either
 * path, views without columns then get their columns filled in through the EDW DAO. The assessment
 * variant uses a store and DAO passed in by the caller instead of importing them.
 */
package com.lannenor.idw.wmg.edw.metadata.lookup.impl;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.edw.metadata.lookup.EDWDBMetaDataLookupService;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ViewMetaDataBean;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * The Class EDWDBMetaDataLookupServiceImpl Add this class to provide EDWDBMetaDataLookupService methods with EDW Dao only
 *
 */
@Service
public class EDWDBMetaDataLookupServiceImpl implements EDWDBMetaDataLookupService{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(EDWDBMetaDataLookupServiceImpl.class);
	
	/** call to EDW side Datasource dao to prepare database meta-store **/
	@Override
	public DatabaseMetaDataBean prepareEDWDatabaseMetaStore(DataSourceBean sourceDataSource) throws EtlOffloadException {
		
		DatabaseMetaDataBean dbMetaStore = null;
		try {
			// A null or dummy source skips all work, so the method returns null.
			if (sourceDataSource != null && !sourceDataSource.getIsDummy()) {
				Boolean directFetch = false;
				// For example, MD id 7 with MD enabled and a non-generic name takes the MD path,
				// while MD id 0 or null goes straight to the direct EDW fetch.
				if ((sourceDataSource.getMdDsId() != null && sourceDataSource.getMdDsId() > 0) && CoreUtil.isMetaDataEnabled() 
						&& !sourceDataSource.getName().equalsIgnoreCase(DWProvider.GENERIC.getProviderName())) {
					LOGGER.info("Fetching database meta-data through MD-Service for MD sourceId : " + sourceDataSource.getMdDsId());
					dbMetaStore = CoreDBUtil.getMetaDataConfigurator().importDatabaseMetaDataFromMD(sourceDataSource);
					// Falls back to the EDW only when the imported store is non-null and both its
					// table and view collections are null or empty.
					if(dbMetaStore != null && (null == dbMetaStore.getTableMetaDatas() || dbMetaStore.getTableMetaDatas().size() <= 0) 
							&& (null == dbMetaStore.getViewMetaDatas() || dbMetaStore.getViewMetaDatas().size() <= 0)) {
						directFetch = true;
					}
				} else {
					directFetch = true;
				}
				
				if(directFetch) {	
					BaseDataSourceDao edwDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);

					/** call to EDW side Datasource dao to prepare database meta-store **/
					if (edwDataSourceDao != null) {
						LOGGER.info("Fetching database meta-data directly from EDW (skipping MD service) : " + sourceDataSource);
						// On the direct branch the store passed in is still null. On the fallback
						// branch it is the empty store returned by MD.
						dbMetaStore = edwDataSourceDao.prepareEDWDataBaseMetaData(dbMetaStore);
					}
				}

				// Runs after either path, so views from MD or from the EDW both get their missing
				// columns filled in.
				populateColumnDetailsForView(sourceDataSource, dbMetaStore);
			}
		} catch (Exception ex) {
			LOGGER.error("Exception while populating View as table ",ex);
			// An EtlOffloadException is rethrown as it is. Any other exception is wrapped, so
			// callers only ever see EtlOffloadException.
			if (ex instanceof EtlOffloadException) {
				throw (EtlOffloadException) ex;
			}
			throw new EtlOffloadException("Exception while populating View as table", ex);
		}

		return dbMetaStore;
	}

	@Override
	public DataSourceBean fetchDataSource(Integer sourceId) throws EtlOffloadException {

		DataSourceBean ds = null;
		try {
			// Without a positive id and MD enabled, nothing is looked up and null is returned.
			if (sourceId != null && sourceId > 0 && CoreUtil.isMetaDataEnabled()) {
				LOGGER.info("Fetching Data Source through MD-Service for MD sourceId : " + sourceId);
				ds = CoreDBUtil.getMetaDataConfigurator().fetchDataSourceFromMD(sourceId, null);
			} else {
				LOGGER.warn("No Data Source fetched through MD-Service for MD sourceId :" + sourceId 
						+ " ,MetaDataEnabled flag :" + CoreUtil.isMetaDataEnabled());
			}
		} catch (Exception ex) {
			// Failures are logged and swallowed, so callers get null rather than an exception.
			LOGGER.error("Exception while fetchDataSource for MD sourceId :" + sourceId,ex);
		}

		return ds;
	}

	
	private void populateColumnDetailsForView(DataSourceBean sourceDataSource, DatabaseMetaDataBean dbMetaStore)
			throws EtlOffloadException {
		if (dbMetaStore != null && dbMetaStore.getViewMetaDatas() != null && dbMetaStore.getViewMetaDatas().size() > 0) {
			Collection<ViewMetaDataBean> viewMetaDatas = dbMetaStore.getViewMetaDatas();
			for (ViewMetaDataBean viewMetaDataBean : viewMetaDatas) {
				// Only views with a null or empty column collection are touched. Views that
				// already have columns keep them.
				if (viewMetaDataBean.getColumnMetaDatas() == null || viewMetaDataBean.getColumnMetaDatas().isEmpty()
						|| viewMetaDataBean.getColumnMetaDatas().size() == 0) {
					// The DAO is looked up again for each view that lacks columns.
					BaseDataSourceDao baseDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
					// Columns come from the metadata of a query built from the view name. For
					// example, view SALES_V gives "Select * from SALES_V".
					viewMetaDataBean.setColumnMetaDatas(baseDataSourceDao.getColumnMetaDatasForQuery(
							"Select * from " + viewMetaDataBean.getName()));

				}
			}
		}
	}

	@Override
	public DatabaseMetaDataBean prepareEDWDatabaseMetaStoreForAssessment(DataSourceBean sourceDataSource,
			DatabaseMetaDataBean dbMetaStore, BaseDataSourceDao edwDataSourceDao) throws EtlOffloadException {
		try {
			if (sourceDataSource != null && !sourceDataSource.getIsDummy()) {
				Boolean directFetch = false;
				if ((sourceDataSource.getMdDsId() != null && sourceDataSource.getMdDsId() > 0) && CoreUtil.isMetaDataEnabled()
						&& !sourceDataSource.getName().equalsIgnoreCase(DWProvider.GENERIC.getProviderName())) {
					LOGGER.info("Fetching database meta-data through MD-Service for MD sourceId : " + sourceDataSource.getMdDsId());
					
					// No MD import happens here. On the MD path, the caller's store triggers a
					// direct fetch only if it is non-null and has neither tables nor views.
					if(dbMetaStore != null && (null == dbMetaStore.getTableMetaDatas() || dbMetaStore.getTableMetaDatas().size() <= 0) 
							&& (null == dbMetaStore.getViewMetaDatas() || dbMetaStore.getViewMetaDatas().size() <= 0)) {
						directFetch = true;
					}
				} else {
					directFetch = true;
				}
				
				// With a null DAO the direct fetch is skipped and the caller's store is kept.
				if(directFetch && edwDataSourceDao != null) {
					LOGGER.info("Fetching database meta-data directly from EDW (skipping MD service) : " + sourceDataSource);
					dbMetaStore = edwDataSourceDao.prepareEDWDataBaseMetaData(dbMetaStore);
				}

				populateColumnDetailsForView(sourceDataSource, dbMetaStore);
			}
		} catch (Exception ex) {
			LOGGER.error("Exception while populating View as table ",ex);
			if (ex instanceof EtlOffloadException) {
				throw (EtlOffloadException) ex;
			}
			throw new EtlOffloadException("Exception while populating View as table", ex);
		}

		return dbMetaStore;

	}


}
