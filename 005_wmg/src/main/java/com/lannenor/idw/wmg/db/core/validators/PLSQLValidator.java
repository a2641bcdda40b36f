package com.lannenor.idw.wmg.db.core.validators;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.db.core.common.Parameter;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

/**
 * The Interface PLSQLValidator.
 */
public interface PLSQLValidator {
	
	/**
	 * Validate.
	 *
	 * @param parameters the parameters
	 * @return the PSQL validation response
	 * @throws EtlOffloadException 
	 */
	PSQLValidationResponse validate(Parameter<String,Object>... parameters) throws EtlOffloadException;
	
	PSQLValidationResponse validate(String sqlQuery,DataSourceBean dataSourceBean) throws EtlOffloadException;
}
