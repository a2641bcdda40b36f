/*
 * Checks through Phoenix that a named table can be queried, and reuses the Hive DAO for everything
 * else. The two-argument constructor also stores the shared UDF manager for inherited code.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.edwudf.common.CommonEDWUDFManager;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class DefaultPhoenixDao extends DefaultHiveDao {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultPhoenixDao.class);

	public DefaultPhoenixDao() {
		super();
	}

	public DefaultPhoenixDao(DataSourceBean dataSourceBean) {
		super(dataSourceBean);
	}
	
	public DefaultPhoenixDao(DataSourceBean dataSourceBean, CommonEDWUDFManager commonEDWUDFManager) {
	    super(dataSourceBean);
        this.commonEDWUDFManager = commonEDWUDFManager;
	}

	@Override
	public boolean checkTable(String tableName) throws EtlOffloadException {
		// A null or empty name skips the probe and yields false rather than an error.
		boolean status = false;
		LOGGER.info("Check Table :[" + tableName + "]");
		if(StringUtils.isNotEmpty(tableName)) {
			try {
			    // The always-false filter returns no rows, so the query only tests that the table
			    // exists and is readable; any failure is rethrown as EtlOffloadException.
			    executeQuery("SELECT * FROM " + tableName + " where 1=0");
				status = true;
			} catch (Exception sqlException) {
				LOGGER.error("Error While Checking table status :" + tableName, sqlException);
				throw new EtlOffloadException("Error While Checking table status :" + tableName, sqlException);
			}
		}
		return status;
	}
}
