/*
 * Runs Hive-style work over a Spark SQL connection. It prepares the session when built, and checks
 * queries by running EXPLAIN on them instead of executing them. Query errors come back in a
 * PSQLValidationResponse with a status and a message.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.db.core.validators.PSQLValidationResponse;
import com.lannenor.idw.wmg.edwudf.common.CommonEDWUDFManager;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSparkHiveDao extends DefaultHiveDao {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSparkHiveDao.class);
	protected String schemaNameSpark;
	protected DataSourceBean hiveDataSourceBean;

	public DefaultSparkHiveDao() {
		super();
	}

	public DefaultSparkHiveDao(DataSourceBean dataSourceBean) {
		super(dataSourceBean);
		// Session setup is best effort: a failed USE or SET is only logged and construction
		// continues, so the session's current database stays as it was.
		try {
			executeDDLQuery("use " + dataSourceBean.getDatabaseName());
		} catch (EtlOffloadException e1) {
			LOGGER.info("Error While spark initailizing DB");
		}
		try {
			executeDDLQuery("set spark.sql.hive.convertMetastoreOrc=false");
		} catch (EtlOffloadException e1) {
			LOGGER.info("Error While setting spark.sql.hive.convertMetastoreOrc as false");
		}
	}
	
	public DefaultSparkHiveDao(DataSourceBean dataSourceBean, CommonEDWUDFManager commonEDWUDFManager) {
		// Delegating to this(...) rather than super makes this constructor run the same session
		// setup before it stores the UDF manager.
		this(dataSourceBean);
		this.commonEDWUDFManager = commonEDWUDFManager;
	}

	@Override
	public PSQLValidationResponse validateSqlQuery(String sqlQuery) throws EtlOffloadException {
		LOGGER.info("Running SparkExplain for Query: [" + sqlQuery + "]");
		PSQLValidationResponse validationResponse = new PSQLValidationResponse();
		boolean success = true;
		try {
			validationResponse.setSqlQuery(sqlQuery);
			// By De Morgan, EXPLAIN is skipped only for statements that start with DROP and
			// contain both TABLE and IF EXISTS; such statements, like a null query, stay marked
			// successful.
			if (sqlQuery != null && (!sqlQuery.trim().toUpperCase().startsWith("DROP")
					|| !sqlQuery.trim().toUpperCase().contains("TABLE") || !sqlQuery.trim().toUpperCase().contains("IF EXISTS"))) {
				List<Map<String, Object>> queryForList = getJdbcTemplate().queryForList("EXPLAIN " + sqlQuery);
				for (Map<String, Object> map : queryForList) {
					if (map.containsKey("plan")) {
						String plan = map.get("plan").toString();
						// A plan row whose text mentions an exception fails validation even though
						// EXPLAIN itself returned; if several rows match, the last one's plan
						// becomes the message.
						if (plan.toLowerCase().contains("exception ") || plan.toLowerCase().contains("exception:")) {
							success = false;
							validationResponse.setMessage("Error While Validating SQL Query:[" + plan + "]");
						}
					}
				}
			}
			validationResponse.setStatus(success);
			if (success) {
				LOGGER.info("SUCCESSFULLY executed EXPLAIN_SUCCEEDED for query no:" + sqlQuery);
			} else {
				LOGGER.error(validationResponse.getMessage());
			}
		} catch (Exception exception) {
			validationResponse.setStatus(false);
			try {
				// If handleCommonExceptions throws an EtlOffloadException, its message is kept; if
				// it returns normally, a generic message that names the query is used.
				handleCommonExceptions(sqlQuery, exception);
				validationResponse.setMessage("Error While Validating PLSQL Query:[" + sqlQuery + "]");
			} catch (EtlOffloadException commonException) {
				validationResponse.setMessage(commonException.getMessage());
			} catch (Exception commonException) {
				validationResponse.setMessage(commonException.getMessage());
			}
		}
		return validationResponse;
	}
}
