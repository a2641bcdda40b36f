/*
 * Runs SQL against a Hive data source and turns Hive and Spring failures into coded
 * EtlOffloadException messages. Queries go through the Spring JdbcTemplate, or through the base
 * class's raw connection or statement in the few methods that check for one. Reads pass parameter
 * values to handleSQLEnvVarsAndException, which runs the query, sets the inherited cursor flags
 * (found, notFound, ROWCOUNT, noDataFound, tooManyRows) and enforces single-row rules; writes
 * split the text on semicolons and run each piece. Every path that runs SQL also updates shared
 * status fields such as ACTIVITY_COUNT, SQLSTATE and ERRORCODE, so callers must read them right
 * after the call they describe.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.exception.EtlOffloadExceptionMessage;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.common.PLSQLVars;
import com.lannenor.idw.wmg.db.core.common.Parameter;
import com.lannenor.idw.wmg.db.core.common.RecordValues;
import com.lannenor.idw.wmg.db.core.common.SQLRecord;
import com.lannenor.idw.wmg.db.core.plsql.exception.NO_DATA_FOUND_Exception;
import com.lannenor.idw.wmg.db.core.plsql.exception.TOO_MANY_ROWS_Exception;
import com.lannenor.idw.wmg.db.core.validators.PSQLValidationResponse;
import com.lannenor.idw.wmg.edwudf.common.CommonEDWUDFManager;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.hive.service.cli.HiveSQLException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default Hive DB DAO class
 */
@Transactional
public class DefaultHiveDao extends BaseDataSourceDao {
	/**
	 * Substring searched for in grammar-error messages; a match marks the failure as a missing
	 * function.
	 */
	private static final String INVALID_FUNCTION = "Invalid function";
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultHiveDao.class);
	protected CommonEDWUDFManager commonEDWUDFManager;
	/**
	 * Starts as the success state and is overwritten only when a grammar error carries a
	 * HiveSQLException cause.
	 */
	protected String SQLSTATE = "00000";
	protected Integer SQLCODE = 0;
	/**
	 * Row count of the most recent statement run by the read, update or immediate methods.
	 */
	protected Integer ACTIVITY_COUNT = 0;
	/**
	 * Overwritten only from a HiveSQLException cause in handleCommonExceptions.
	 */
	protected Integer ERRORCODE = 0;
	private static final String ERROR_WHILE_EXECUTING_PLSQL_QUERY = "Error While Executing PLSQL Query:";
	private static final String EXECUTING_SQL_QUERY = "Executing SQL query :";

	/**
	 * Leaves commonEDWUDFManager null, because only the two-argument constructor assigns it.
	 */
	public DefaultHiveDao() {
		// Default constructor
	}

	/**
	 * Creates the DAO for the given data source.
	 * 
	 * @param dataSourceBean
	 *        the data source bean
	 */
	public DefaultHiveDao(DataSourceBean dataSourceBean) {
		super(dataSourceBean);
	}

	/**
	 * Creates the DAO for the given data source and UDF manager.
	 * 
	 * @param dataSourceBean
	 *        the data source bean
	 * @param commonEDWUDFManager
	 *        the common EDW UDF manager
	 */
	public DefaultHiveDao(DataSourceBean dataSourceBean, CommonEDWUDFManager commonEDWUDFManager) {
		super(dataSourceBean);
		// The UDF manager is stored here and nowhere else in this class.
		this.commonEDWUDFManager = commonEDWUDFManager;
	}

	/**
	 * Probes for the table with a query that matches no rows, so success means the name resolved.
	 * An empty or null name returns false without running anything, while any failure is thrown,
	 * never returned as false. The whole name, dots included, goes inside one pair of backticks,
	 * so "db.t" becomes `db.t`.
	 */
	@Override
	public boolean checkTable(String tableName) throws EtlOffloadException {
		String query = "";
		boolean status = false;
		LOGGER.info("Check Table :[" + tableName + "]");
		if (StringUtils.isNotEmpty(tableName)) {
			try {
				// Strips existing backticks so that an already quoted name is not quoted twice.
				tableName = tableName.replaceAll("`", "");
				// Returns no rows; fails only if the table does not exist
				query = "SELECT * FROM " + "`" + tableName + "`" + " where 1=0";
				executeQuery(query);
				status = true;
			} catch (Exception sqlException) {
				LOGGER.error("Error While Checking table status :" + tableName, sqlException);
				throw new EtlOffloadException("Error While Checking table status :" + tableName, sqlException);
			}
		}
		return status;
	}

	/**
	 * Runs EXPLAIN on each semicolon-separated piece, so "a; b" produces two EXPLAINs. Errors
	 * never propagate: the response comes back with status false and a message. If neither a
	 * template nor a connection is set, nothing is explained and status stays true.
	 */
	@Override
	public PSQLValidationResponse validateSqlQuery(String sqlQuery) throws EtlOffloadException {
		LOGGER.info("Running HiveExplain for Query: [" + sqlQuery + "]");
		PSQLValidationResponse validationResponse = new PSQLValidationResponse();
		try {
			validationResponse.setSqlQuery(sqlQuery);
			String[] sqlQueries = sqlQuery.split(";");
			for (int i = 0; i < sqlQueries.length; i++) {
				if (this.getJdbcTemplate() != null) {
					this.getJdbcTemplate().execute("EXPLAIN " + sqlQueries[i]);
				} else if (connection != null) {
					Statement statement = connection.createStatement();
					statement.executeQuery("EXPLAIN " + sqlQueries[i]);
				}
			}
			validationResponse.setStatus(true);
			LOGGER.info("SUCCESSFULLY executed EXPLAIN_SUCCEEDED for query :" + sqlQuery);
		} catch (Exception exception) {
			validationResponse.setStatus(false);
			try {
				// If the handler throws, its coded message is used. If it returns, which is what
				// happens for runtime errors it only logs, the generic message below is used.
				this.handleCommonExceptions(sqlQuery, exception);
				validationResponse.setMessage("Error While Validating PLSQL Query:[" + sqlQuery + "]");
			} catch (EtlOffloadException commonException) {
				validationResponse.setMessage(commonException.getMessage());
			} catch (Exception commonException) {
				validationResponse.setMessage(commonException.getMessage());
			}
		}
		return validationResponse;
	}

	/**
	 * Runs the commands in order and stops at the first failure, which is thrown. registerHiveUdf,
	 * by contrast, logs each failure and continues.
	 */
	public void registerDynamicHiveUdf(List<String> prerequisiteCommands) throws EtlOffloadException {
		LOGGER.info("Registering Dynamic Hive UDF  with commonds:" + prerequisiteCommands);
		for (String command : prerequisiteCommands) {
			try {
				this.getJdbcTemplate().execute(command);
			} catch (Exception exception) {
				// May throw its own coded exception first; the wrapped exception below is thrown
				// only if the handler returns.
				this.handleCommonExceptions(command, exception);
				throw new EtlOffloadException("Error While registering PLSQL Query:" + command, exception);
			}
		}
	}

	/**
	 * Executes read SQL queries.
	 * 
	 * @param sqlQuery
	 *        the sql query
	 * @param envDataRequired
	 *        the env data required
	 * @param plsqlVars
	 *        the plsql vars
	 * @param parameters
	 *        the parameters
	 * @return the list
	 * @throws: EtlOffloadException
	 *          the etl offload exception
	 */
	protected List<SQLRecord> executeReadSQLQueries(String sqlQuery, boolean envDataRequired, List<String> plsqlVars, Parameter<String, Object>... parameters)
			throws EtlOffloadException {

		// Flattens the parameters to positional values, lets handleSQLEnvVarsAndException run the
		// query, then wraps each returned row map in an SQLRecord. Parameter names are dropped;
		// only their order matters.
		LOGGER.info("Preparing HIVE SQL query :[" + sqlQuery + "] having env variables:[" + plsqlVars + "]");
		List<Map<String, Object>> queryRecords = null;
		List<SQLRecord> sQLRecords = new ArrayList<>();
		try {
			List<Object> paramValues = new ArrayList<>();
			if (null != parameters) {
				for (Parameter<String, Object> parameter : parameters) {
					paramValues.add(parameter.getValue());
				}
			}
			queryRecords = handleSQLEnvVarsAndException(sqlQuery, envDataRequired, plsqlVars, paramValues);
			// Reset before counting, so a null result from the non-env path or an empty result
			// leaves the count at 0.
			ACTIVITY_COUNT = 0;
			if (null != queryRecords && !queryRecords.isEmpty()) {
				for (Map<String, Object> record : queryRecords) {
					SQLRecord sqlRecord = new SQLRecord();
					RecordValues rvs = new RecordValues(record);
					sqlRecord.setRecord(rvs);
					sQLRecords.add(sqlRecord);
				}
				ACTIVITY_COUNT = queryRecords.size();
			}
			return sQLRecords;
		} catch (Exception sqlException) {
			LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
			// Gives the handler a chance to throw a coded exception before the generic wrapper is
			// thrown.
			handleCommonExceptions(sqlQuery, sqlException);
			throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
		}
	}

	/**
	 * Executes update SQL queries.
	 * 
	 * @param sqlQuery
	 *        the sql query
	 * @param envDataRequired
	 *        the env data required
	 * @param plsqlVars
	 *        the plsql vars
	 * @param isBteq
	 *        the is bteq
	 * @param parameters
	 *        the parameters
	 * @return the integer
	 * @throws: EtlOffloadException
	 *          the etl offload exception
	 */
	protected Integer executeUpdateSQLQueries(String sqlQuery, boolean envDataRequired, List<String> plsqlVars, boolean isBteq, Parameter<String, Object>... parameters)
			throws EtlOffloadException {
		// Each fragment runs separately with the same parameter values. String.split drops
		// trailing empty strings, so "INSERT a;" runs one statement. The method returns only the
		// last fragment's count: for counts 3 and 5 it returns 5.
		String[] split = sqlQuery.split(";");
		int affectedRowCount = 0;
		for (String string : split) {
			LOGGER.info("Executing Hive SQL query :[" + string + "] having env variables:[" + plsqlVars + "]");
			try {
				List<Object> paramValues = new ArrayList<>();
				if (parameters != null) {
					for (Parameter<String, Object> parameter : parameters) {
						paramValues.add(parameter.getValue());
					}
				}
				// Spring binds the values positionally, so every fragment must take the same
				// number of placeholders.
				affectedRowCount = this.getJdbcTemplate().update(string, paramValues.toArray());
				if (envDataRequired) {
					if (affectedRowCount > 0) {
						found = true;
						notFound = false;
						ROWCOUNT = affectedRowCount;
					} else {
						// With envDataRequired, a zero count is an error. The catch below handles
						// it like any other failure.
						throw new EtlOffloadException(
								"Datasource: " + dataSourceBean.getName() + " return always 0 for the insert/update/delete queries is not supported:" + string);
					}
				}
			} catch (Exception sqlException) {
				LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + string, sqlException);
				this.handleCommonExceptions(string, sqlException, isBteq);
				// In BTEQ mode a failed fragment is only logged and the loop moves on to the next
				// one.
				if (!isBteq) {
					throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
				}
			} finally {
				// Runs on failure as well. Because affectedRowCount lives outside the loop, a
				// failed fragment leaves the previous fragment's count here.
				ACTIVITY_COUNT = affectedRowCount;
			}
		}
		return affectedRowCount;
	}

	/**
	 * Executes update SQL queries.
	 * 
	 * @param sqlQuery
	 *        the sql query
	 * @param isBteq
	 *        the is bteq
	 * @throws: EtlOffloadException
	 *          the etl offload exception
	 */
	protected void executeImmedaiteSQLQueries(String sqlQuery, boolean isBteq) throws EtlOffloadException {
		// Runs the whole text as a single update, without splitting or parameters. On failure the
		// count stays 0, and in BTEQ mode the error is only logged.
		int affectedRows = 0;
		try {
			affectedRows = this.getJdbcTemplate().update(sqlQuery);
		} catch (Exception sqlException) {
			LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
			this.handleCommonExceptions(sqlQuery, sqlException, isBteq);
			if (!isBteq) {
				throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
			}
		} finally {
			ACTIVITY_COUNT = affectedRows;
		}
	}

	/**
	 * Handles SQL env vars and exception.
	 * 
	 * @param sqlQuery
	 *        the sql query
	 * @param envDataRequired
	 *        the env data required
	 * @param plsqlVars
	 *        the plsql vars
	 * @param paramValues
	 *        the param values
	 * @return the list
	 * @throws: EtlOffloadException
	 *          the etl offload exception
	 */
	protected List<Map<String, Object>> handleSQLEnvVarsAndException(String sqlQuery, boolean envDataRequired, List<String> plsqlVars, List<Object> paramValues)
			throws EtlOffloadException {

		// With envDataRequired, the query runs with parameters and the cursor flags are set from
		// the row count. Otherwise it is executed without parameters and null is returned.
		// Example: two rows with INTO listed throw TOO_MANY_ROWS; zero rows with STRICT throw
		// NO_DATA_FOUND. Without either variable, any row count is accepted.
		LOGGER.info("Executing HIVE SQL query :[" + sqlQuery + "] having env variables:[" + plsqlVars + "]");
		List<Map<String, Object>> queryForList = null;
		if (envDataRequired) {
			queryForList = this.getJdbcTemplate().queryForList(sqlQuery, paramValues.toArray());
			// Guards the size call below so that a null result counts as zero rows.
			if (queryForList == null) {
				queryForList = new ArrayList<>();
			}
			int size = queryForList.size();
			// the cursor flags describe this statement only
			found = size > 0;
			notFound = !found;
			ROWCOUNT = size;
			noDataFound = !found;
			tooManyRows = size > 1;
			if (null != plsqlVars && (plsqlVars.contains(PLSQLVars.STRICT.getPlsqlVar()) || plsqlVars.contains(PLSQLVars.INTO.getPlsqlVar()))) {
				// The too-many check comes first, so a result of two or more rows never reports
				// no-data.
				if (tooManyRows) {
					LOGGER.error("SQL statement: " + sqlQuery + " returns more than one row");
					throw new TOO_MANY_ROWS_Exception("SQL statement: " + sqlQuery + " returns more than one row");
				} else if (noDataFound) {
					LOGGER.error("SQL statement: " + sqlQuery + " returns no rows.");
					throw new NO_DATA_FOUND_Exception("SQL statement: " + sqlQuery + " returns no rows.");
				}
			}
		} else {
			this.getJdbcTemplate().execute(sqlQuery);
		}
		return queryForList;
	}

	/**
	 * This method gives functionality to handle common exceptions occurred
	 * during the execution of SQL Queries in HIVE, based on the exception cause
	 * this method throws EtlOffloadException also with customised
	 * Exception/Error Code and messages
	 * 
	 * 
	 * @param sqlQuery
	 *        the SQL query
	 * @param exception
	 *        Exception to be handled
	 * @param isBteq
	 *        when true, errors are only logged and not thrown
	 * @throws EtlOffloadException
	 *         the EtlOffloadException
	 */
	protected void handleCommonExceptions(String sqlQuery, Exception exception, boolean isBteq) throws EtlOffloadException {
		// Checks the connection and grammar cases before the general RuntimeException case,
		// because both Spring exception types are runtime exceptions and would otherwise land
		// there. Checked exceptions match no branch and return silently.
		EtlOffloadExceptionMessage errorMessage = new EtlOffloadExceptionMessage();
		String errorString = "";
		// Exception if unable to connect to hive server
		if (exception instanceof CannotGetJdbcConnectionException) {
			errorMessage.setErrorCode("CANNOT_GET_JDBC_CONNECTION_EXCEPTION_006");
			errorMessage.setErrorMessage("Unable to connect Hive Server:" + dataSourceBean.getHostName() + " on port:" + dataSourceBean.getPort());
			LOGGER.error(errorMessage.getErrorMessage(), exception);
			if (!isBteq) {
				throw new EtlOffloadException(errorMessage, exception);
			}
		} else if (exception instanceof BadSqlGrammarException) {
			// Records the driver's error code and state in the shared fields before classifying by
			// message text.
			if (exception.getCause() instanceof HiveSQLException) {
				HiveSQLException sqlException = (HiveSQLException) exception.getCause();
				ERRORCODE = sqlException.getErrorCode();
				SQLSTATE = sqlException.getSQLState();
			}
			// Keeps the message from the first "];" onward. For "...grammar [SELECT x]; nested..."
			// that drops the SQL echo and keeps "]; nested...".
			int indexOf = exception.getMessage().indexOf("];");
			if (indexOf != -1) {
				errorString = exception.getMessage().substring(indexOf, exception.getMessage().length());
			} else {
				errorString = exception.getMessage();
			}
			// Outside BTEQ mode the first matching check throws. In BTEQ mode every matching check
			// logs, and each later code overwrites the earlier one.
			if (exception.getMessage().contains("Table not found")) {
				errorMessage.setErrorCode("EXPLAIN_FAILED_TABLE_NOT_FOUND_004");
				errorMessage.setErrorMessage(errorString);
				LOGGER.error(errorMessage.getErrorMessage(), exception);
				if (!isBteq) {
					throw new EtlOffloadException(errorMessage, exception);
				}
			}
			if (exception.getMessage().contains("Invalid table alias or column reference")) {
				errorMessage.setErrorCode("EXPLAIN_FAILED_TABLE_NOT_FOUND_003");
				errorMessage.setErrorMessage(errorString);
				LOGGER.error(errorMessage.getErrorMessage(), exception);
				if (!isBteq) {
					throw new EtlOffloadException(errorMessage, exception);
				}
			}
			if (exception.getMessage().contains(INVALID_FUNCTION)) {
				errorMessage.setErrorCode("ETL_EXPLAIN_UDF_MISSING_002");
				errorMessage.setErrorMessage(errorString);
				LOGGER.error(errorMessage.getErrorMessage(), exception);
				if (!isBteq) {
					throw new EtlOffloadException(errorMessage, exception);
				}
			}
			// Fallback for grammar errors that none of the text checks above matched.
			errorMessage.setErrorCode("ETL_BAD_SQL_GRAMMAREXCEPTION_009");
			errorMessage.setErrorMessage(" Grammatically incorrect SQL Query :" + errorString);
			LOGGER.error(errorMessage.getErrorMessage(), exception);
			if (!isBteq) {
				throw new EtlOffloadException(errorMessage, exception);
			}
		} else if (exception instanceof RuntimeException) {
			// Only logs, even when isBteq is false, so callers that reach this branch throw their
			// own wrapper afterwards.
			errorMessage.setErrorCode("SQL_OFFLOAD_HIVE_RUNNTIME_ERROR_001");
			errorMessage.setErrorMessage("Hive Server RuntimeException occurred for the Query:" + sqlQuery);
			LOGGER.error(errorMessage.getErrorMessage(), exception);
		}
	}

	/**
	 * Logs messages
	 * 
	 * @param logFile
	 *        the log file
	 * @param sSQL
	 *        the s sql
	 * @param fileMode
	 *        the file mode
	 */
	protected void LOGMESSAGE(String logFile, String sSQL, String fileMode) {
		// Only writes a log line; logFile and fileMode appear in the text but nothing is written
		// to a file.
		LOGGER.info("PLSQL Code log file:" + logFile + " SQL:" + sSQL + " Filemode" + fileMode);
	}

	/**
	 * Extract table column details.
	 * 
	 * @param metaData
	 *        the meta data
	 * @param dbName
	 *        the db name
	 * @param edwTable
	 *        the source table bean
	 * @throws: EtlOffloadException
	 *          the etl offload exception
	 */
	@Override
	protected void extractTableColumnDetails(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable, Connection connection) throws EtlOffloadException {
		// Starts from the table's existing column map, then adds or replaces entries from JDBC
		// column metadata, keyed by lowercase name. Foreign-key flags come from an exact-case
		// match against extractFKDetails. COLUMN_SIZE is used for both storage size and precision.
		try {
			LOGGER.debug("Extracting Columns details for the Table:" + edwTable.getName());
			Map<String, ColumnMetaDataBean> columnMetadata = new HashMap<>();
			List<String> foreignKeyColumnNames = extractFKDetails(metaData, dbName, edwTable);
			// Copied first so that known columns absent from the metadata survive, while metadata
			// entries win on the same key.
			columnMetadata.putAll(edwTable.getColumnMetaDatasMap());
			ResultSet rsColumns = null;
			rsColumns = metaData.getColumns(null, dbName, namePattern(metaData, edwTable.getName()), null);
			while (rsColumns.next()) {
				ColumnMetaDataBean column = new ColumnMetaDataBean();
				column.setName(rsColumns.getString("COLUMN_NAME"));
				column.setDataType(rsColumns.getString("TYPE_NAME"));
				column.setDefaultValue(rsColumns.getString("COLUMN_DEF"));
				column.setDescription(rsColumns.getString("REMARKS"));
				short nullable = rsColumns.getShort("NULLABLE");
				column.setStorageSize(rsColumns.getString("COLUMN_SIZE"));
				column.setOrdinalPosition(rsColumns.getInt("ORDINAL_POSITION"));
				column.setPrecision(rsColumns.getInt("COLUMN_SIZE"));
				column.setScale(rsColumns.getInt("DECIMAL_DIGITS"));
				// A value of 1 is DatabaseMetaData.columnNullable; any other value leaves the
				// bean's default.
				if (nullable == 1) {
					column.setNullable(true);
				}
				for (int i = 0; i < foreignKeyColumnNames.size(); i++) {
					if (column.getName().equals(foreignKeyColumnNames.get(i))) {
						column.setForeignKey(true);
					}
				}
				columnMetadata.put(column.getName().toLowerCase(), column);
			}
			edwTable.setColumnMetaDatas(columnMetadata);
		} catch (SQLException e) {
			LOGGER.error("Not Able to extract Columns details  for the Table:" + edwTable.getName(), e);
			throw new EtlOffloadException("Not Able to extract Columns details for the Table:" + edwTable.getName(), e);
		}

	}

	/**
	 * Samples randomly only when the table has more than 10 rows and the percentage is neither 0
	 * nor 100; otherwise every row is read. numberOfRows is unboxed, so it must not be null.
	 */
	@Override
	public List<Map<String, Object>> getTableData(String tableName, Long numberOfRows, int percentageData) throws EtlOffloadException {
		List<Map<String, Object>> rows = null;
		String quotedTableName = quoteTableName(tableName);
		String sql = "SELECT * FROM " + quotedTableName;
		if (numberOfRows > 10L && percentageData != 0 && percentageData != 100) {
			// Integer division happens before rounding: 1005 rows at 3% gives 3015 / 100 = 30.
			int limit = Math.round((numberOfRows * percentageData) / 100);
			sql = "SELECT * FROM " + quotedTableName + " order by RAND() limit " + limit;
		}
		try {
			LOGGER.info("Getting table data");
			rows = jdbcTemplate.queryForList(sql);
			LOGGER.debug("################# SUCCESSFULLY fetched data from table:" + tableName);
			return rows;
		} catch (Exception e) {
			LOGGER.error("Exception occurred while Executing query [ " + sql + " ] :", e);
			// May throw a coded exception; otherwise the generic one below is thrown.
			handleCommonExceptions(sql, e);
			throw new EtlOffloadException("Error While Executing Query:" + sql, e);
		}
	}

	/**
	 * Quotes each dot-separated part separately, so db.tbl or `db`.tbl both become `db`.`tbl`.
	 */
	private static String quoteTableName(String tableName) {
		String[] parts = tableName.replace("`", "").split("\\.");
		StringBuilder quoted = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				quoted.append('.');
			}
			quoted.append('`').append(parts[i]).append('`');
		}
		return quoted.toString();
	}

	/**
	 * Runs the query itself to read its result-set metadata; no rows are read. Labels like "t.col"
	 * keep only the second part, so "a.b.c" gives "b". Ordinal positions here are zero-based,
	 * unlike the JDBC values stored by extractTableColumnDetails.
	 */
	@Override
	public Map<String, ColumnMetaDataBean> getColumnMetaDatasForQuery(String sqlQuery) throws EtlOffloadException {
		Map<String, ColumnMetaDataBean> columnDetails = new HashMap<>();
		Connection connection = null;
		Statement stmt1 = null;
		try {
			connection = this.getConnection();
			stmt1 = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			ResultSet rsColumns = stmt1.executeQuery(sqlQuery);
			ResultSetMetaData rsmd = rsColumns.getMetaData();
			int iColCount = rsmd.getColumnCount();
			for (int i = 1; i <= iColCount; i++) {
				ColumnMetaDataBean column = new ColumnMetaDataBean();
				String name = rsmd.getColumnLabel(i);
				String[] split = name.split("\\.");
				if (split != null && split.length > 1) {
					column.setName(split[1]);
				} else {
					column.setName(name);
				}
				column.setDataType(rsmd.getColumnTypeName(i));
				column.setPrecision(rsmd.getPrecision(i));
				column.setScale(rsmd.getScale(i));
				column.setOrdinalPosition(i - 1);
				// Lowercase keys mean that a later column with the same name in different case
				// replaces the earlier one.
				columnDetails.put(column.getName().toLowerCase(), column);
			}
			rsColumns.close();
		} catch (Exception e) {
			LOGGER.error("Exception While Fetching ColumnMetaDatasForQuery: ", e);
			throw new EtlOffloadException("Exception While Fetching ColumnMetaDatasForQuery: " + sqlQuery, e);
		} finally {
			// Closing happens in finally, so the statement and connection are released even when
			// the query fails.
			JdbcUtils.closeStatement(stmt1);
			releaseConnection(connection);
		}
		return columnDetails;
	}

	/**
	 * Partition sizes are not computed for this data source; callers always get 0.
	 */
	@Override
	public int getAvgPartitionSize(final String tableName, String partitionBy) throws EtlOffloadException {
		return 0;
	}

	@Override
	public Date getDBDate() throws EtlOffloadException {
		Date currentDate = null;
		String sql = "SELECT CURRENT_TIMESTAMP() ";
		try {
			LOGGER.info("Getting DB Current Date ...");
			// The server timestamp is mapped to java.util.Date by JdbcTemplate's single-column
			// conversion.
			currentDate = jdbcTemplate.queryForObject("SELECT CURRENT_TIMESTAMP() ", (Object[]) null, Date.class);
			LOGGER.info("################# SUCCESSFULLY returned DB Current Date : " + currentDate);
			return currentDate;
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getDBDate:", e);
			handleCommonExceptions(sql, e);
			throw new EtlOffloadException("Error While Executing Query for getDBDate:" + sql, e);
		}
	}

	/**
	 * Requests a major compaction. It uses the base class's statement when a raw connection is set
	 * and the template otherwise, and any failure is thrown.
	 */
	@Override
	public void triggerCompaction(String destDBName, String tableName) throws EtlOffloadException {
		LOGGER.info("Running compaction  for table : [" + destDBName + "." + CoreUtil.applyInvertedComma(tableName) + "]");
		PSQLValidationResponse validationResponse = new PSQLValidationResponse();
		try {
			final String compactionCommand = "ALTER TABLE " + destDBName + "." + CoreUtil.applyInvertedComma(tableName) + " COMPACT 'MAJOR'";
			if (this.connection != null) {
				this.statement.execute(compactionCommand);
			} else {
				this.getJdbcTemplate().execute(compactionCommand);
			}
			validationResponse.setStatus(true);
			LOGGER.info("SUCCESSFULLY Run compaction  for table : [" + destDBName + "." + CoreUtil.applyInvertedComma(tableName) + "]");
		} catch (Exception e) {
			LOGGER.error("Error while running compaction  for table : [" + destDBName + "." + CoreUtil.applyInvertedComma(tableName) + "]", e);
			throw new EtlOffloadException("Error while running compaction  for table : [" + destDBName + "." + CoreUtil.applyInvertedComma(tableName) + "]", e);
		}
	}

	/**
	 * Returns the value of the first row only when that row has exactly one column. It returns ""
	 * when there are no rows, when the first row has several columns, or when the non-env path
	 * returns null. Extra rows are ignored unless STRICT or INTO makes them an error.
	 */
	public Object executeReadSQLQueryForSingleRecord(String sqlQuery, boolean envDataRequired, List<String> plsqlVars, Parameter<String, Object>... parameters)
			throws EtlOffloadException {
		LOGGER.info("Preparing HIVE SQL query :[" + sqlQuery + "] having env variables:[" + plsqlVars + "]");
		Object recordValue = "";
		List<Map<String, Object>> queryRecords = null;
		try {
			List<Object> paramValues = new ArrayList<>();
			if (null != parameters) {
				for (Parameter<String, Object> parameter : parameters) {
					paramValues.add(parameter.getValue());
				}
			}
			queryRecords = handleSQLEnvVarsAndException(sqlQuery, envDataRequired, plsqlVars, paramValues);
			// Only a single-column first row yields a value
			if (null != queryRecords && queryRecords.size() > 0) {
				Map<String, Object> record = queryRecords.get(0);
				if (record.size() == 1) {
					for (Map.Entry<String, Object> e : record.entrySet()) {
						recordValue = e.getValue();
					}
				}
			}
			return recordValue;
		} catch (Exception sqlException) {
			LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
			handleCommonExceptions(sqlQuery, sqlException);
			throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
		}
	}

	/**
	 * Sends each entry as a "set key=value" statement. The first failure ends the loop and is only
	 * logged, so the remaining keys are skipped and the caller sees no error.
	 */
	@Override
	void setConfigurations(Map<String, String> configurations) throws EtlOffloadException {
		try {
			if (configurations != null && jdbcTemplate != null) {
				for (String key : configurations.keySet()) {
					jdbcTemplate.update("set " + key + "=" + configurations.get(key));
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception while changing configurations : " + configurations);
		}
	}

	/**
	 * Each command's failure is logged and skipped, so later commands still run.
	 */
	@Override
	public void registerHiveUdf(List<String> prerequisiteCommands) throws EtlOffloadException {
		for (String command : prerequisiteCommands) {
			try {
				LOGGER.info("Executing commond : " + command);
				this.getJdbcTemplate().execute(command);
			} catch (Exception exception) {
				LOGGER.error("Error : " + exception.getMessage());
			}
		}
	}

	/**
	 * Delegates with envDataRequired and isBteq both false, so the text is split on semicolons, no
	 * zero-count check applies, and any failure propagates. Here the handler then runs a second
	 * time before the failure is rewrapped.
	 */
	@Override
	protected void executeImmediateSQLQueries(String preparedSqlQuery, Parameter<String, Object>[] parameters) throws EtlOffloadException {
		LOGGER.debug("Executing SQL query :" + preparedSqlQuery);
		try {
			executeUpdateSQLQueries(preparedSqlQuery, false, null, false, parameters);
		} catch (Exception sqlException) {
			LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + preparedSqlQuery, sqlException);
			handleCommonExceptions(preparedSqlQuery, sqlException);
			throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + preparedSqlQuery, sqlException);
		}
	}
}
