package com.lannenor.idw.wmg.db.core.validators;

/**
 * The Interface PLSQLValidatorConstants.
 */
public interface PLSQLValidatorConstants {
	
	/** The Constant FILE_SOURCE. */
	String FILE_SOURCE = "fileSource";
	
	/** The Constant FILE_PACKAGE. */
	String FILE_PACKAGE = "filePackage";
	
	/** The Constant FILE_NAME. */
	String FILE_NAME = "fileName";
	
	/** The Constant SQL_QUERY. */
	String SQL_QUERY = "sqlQuery";
	
	/** The Constant QUERY_DEBUG_KEYWORD. */
	String QUERY_DEBUG_KEYWORD = "EXPLAIN ";
	String DESTINATION_DATASOURCE = "destDatasource";
	String DESTINATION_DATASOURCE_DAO = "destDatasourceDao";
	String SOURCE_DATASOURCE = "sourceDatasource";
}
