/*
 * Checks a SQL query by handing it to a data source DAO's own validateSqlQuery and returning that
 * DAO's response unchanged. One overload takes the query, a file name and a ready DAO as named
 * parameters. The other builds the DAO from a data source bean and first runs that source's init
 * commands. Both throw when a required input is missing or empty.
 */
package com.lannenor.idw.wmg.db.core.validators.impl;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.exception.EtlOffloadExceptionMessage;
import com.lannenor.idw.wmg.db.core.common.Parameter;
import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultHiveDao;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.db.core.validators.PLSQLValidator;
import com.lannenor.idw.wmg.db.core.validators.PSQLValidationResponse;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class PSQLQueryValidator.
 *
 */
public class PSQLQueryValidator implements PLSQLValidator {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(PSQLQueryValidator.class);

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.validators.PLSQLValidator#validate(com.lannenor.idw.wmg.db.core.common.Parameter[])
	 */
	@Override
	public PSQLValidationResponse validate(Parameter<String, Object>... parameters) throws EtlOffloadException {
		PSQLValidationResponse validationResponse = null;

		String sqlQuery = null;
		String fileName = null;
		DefaultHiveDao defaultHiveDao = null;

		// Keys are matched case-insensitively, other keys are ignored, and a repeated key keeps
		// its last value.
		for (Parameter<String, Object> parameter : parameters) {
			String key = parameter.getKey();

			if (key.equalsIgnoreCase("sqlQuery")) {
				sqlQuery = (String) parameter.getValue();
			} else if (key.equalsIgnoreCase("fileName")) {
				fileName = (String) parameter.getValue();
			} else if (key
					.equalsIgnoreCase("destDatasourceDao")) {
				// The DAO must be a DefaultHiveDao instance, or this cast throws
				// ClassCastException.
				defaultHiveDao = (DefaultHiveDao) parameter.getValue();
			}
		}

		// The file name is needed only for this check and the log line; it is not passed to the
		// DAO.
		if (StringUtils.isNotEmpty(sqlQuery)
				&& StringUtils.isNotEmpty(fileName) && defaultHiveDao != null) {
			LOGGER.info("Validating SQl Query: [" + sqlQuery + "] \n FileName:"
					+ fileName);

			validationResponse = defaultHiveDao.validateSqlQuery(sqlQuery);
		} else {
			EtlOffloadExceptionMessage errorMessage=new EtlOffloadExceptionMessage();
			errorMessage.setErrorMessage("Validation parameters passed are empty or null : fileName:" + fileName
					+ " sqlQuery:" + sqlQuery + " Destination Datasource DAO:"
					+ defaultHiveDao);
			LOGGER.error(errorMessage.getErrorMessage());
			throw new EtlOffloadException(
					errorMessage.getErrorMessage());
		}

		return validationResponse;
	}

	/**
	 * Here the query is validated against the DAO that CoreDBUtil resolves for the bean, not
	 * against a DAO supplied by the caller.
	 */
	@Override
	public PSQLValidationResponse validate(String query,
			DataSourceBean dataSourceBean) throws EtlOffloadException {
		PSQLValidationResponse validationResponse = null;
		if (StringUtils.isNotEmpty(query) && dataSourceBean != null) {
			LOGGER.info("Validating SQl Query: [" + query + "] ");

			BaseDataSourceDao defaultHiveDao = CoreDBUtil.getBDWDataSourceDao(dataSourceBean);
			String property=dataSourceBean.getProperty("INIT_COMMANDS");
			if(property!=null) {
				// Commands are split on semicolons and run in order as DDL before validation, so
				// session settings apply to it. For example, "SET a=1;SET b=2" runs two commands,
				// and String.split drops a trailing empty piece after a final semicolon.
				String[] split = property.split(";");
				for(String command:split) {
					defaultHiveDao.executeDDLQuery(command);
				}
			}
			validationResponse = defaultHiveDao.validateSqlQuery(query);
		} else {
			EtlOffloadExceptionMessage errorMessage=new EtlOffloadExceptionMessage();
			errorMessage.setErrorMessage("Validation parameters passed are empty or null :   sqlQuery:" + query
					+ " Destination Datasource:"
					+ dataSourceBean);
			LOGGER.error(errorMessage.getErrorMessage());
			throw new EtlOffloadException(
					errorMessage.getErrorMessage());
		}
		return validationResponse;
	}

}
