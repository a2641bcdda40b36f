/*
 * Runs SQL text through a local, Hive-enabled Spark session and keeps PL/SQL-style status flags
 * about the last call. The constructor builds the session at once, and every other method uses
 * that one session. validateSqlQuery runs EXPLAIN on each semicolon-separated statement.
 * executeReadSQLQueries gathers bound parameter values and passes them to
 * handleSQLEnvVarsAndException, which collects rows into column-name maps, sets the found,
 * notFound, ROWCOUNT, noDataFound and tooManyRows flags, and may raise single-row errors.
 * ACTIVITY_COUNT is shared state that the read, immediate and update methods each overwrite, and
 * stopSession ends the session.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.db.core.common.PLSQLVars;
import com.lannenor.idw.wmg.db.core.common.Parameter;
import com.lannenor.idw.wmg.db.core.common.RecordValues;
import com.lannenor.idw.wmg.db.core.common.SQLRecord;
import com.lannenor.idw.wmg.db.core.plsql.exception.NO_DATA_FOUND_Exception;
import com.lannenor.idw.wmg.db.core.plsql.exception.TOO_MANY_ROWS_Exception;
import com.lannenor.idw.wmg.db.core.validators.PSQLValidationResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WMSparkSessionManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(WMSparkSessionManager.class);
	private static final String INVALID_FUNCTION = "Invalid function";

	/**
	 * Stays null if createSession fails, because that failure is only logged; later calls then
	 * reach a null session.
	 */
	private SparkSession session = null;
	private String sparkWarehouseDir;
	private String sparkLocalDir;
	private String metaStoreUri;

	protected String SQLSTATE = "00000";

	protected Integer SQLCODE = 0;
	protected Integer ACTIVITY_COUNT = 0;
	protected Integer ERRORCODE = 0;

	/**
	 * These start values describe an empty result. A read with envDataRequired overwrites all
	 * five, while an update with envDataRequired and a positive count sets only found, notFound
	 * and ROWCOUNT.
	 */
	protected boolean found = false;
	protected boolean notFound = true;
	protected Integer ROWCOUNT = 0;
	protected boolean noDataFound = true;
	protected boolean tooManyRows = false;

	protected Integer lastOid = 0;

	private static final String ERROR_WHILE_EXECUTING_PLSQL_QUERY = "Error While Executing PLSQL Query:";

	private static final String EXECUTING_SQL_QUERY = "Executing SQL query :";

	public WMSparkSessionManager(String sparkWarehouseDir, String sparkLocalDir, String metaStoreUri) {
		this.sparkWarehouseDir = sparkWarehouseDir;
		this.sparkLocalDir = sparkLocalDir;
		this.metaStoreUri = metaStoreUri;
		// SparkSession.getOrCreate returns an already active session in the JVM if there is one,
		// so the config given here may not apply.
		createSession();
	}

	public PSQLValidationResponse validateSqlQuery(String sqlQuery) throws EtlOffloadException {
		LOGGER.info("Running SparkExplain for Query: [" + sqlQuery + "]");
		PSQLValidationResponse validationResponse = new PSQLValidationResponse();
		try {
			validationResponse.setSqlQuery(sqlQuery);
			// String.split drops trailing empty pieces, so "SELECT 1;SELECT 2;" is checked as two
			// statements.
			String sqlQueries[] = sqlQuery.split(";");
			for (int i = 0; i < sqlQueries.length; i++) {
				Dataset<Row> queryOutputDf = session.sql("EXPLAIN " + sqlQueries[i]);
				// first() forces the EXPLAIN to run, so a statement that fails to parse or resolve
				// throws here.
				LOGGER.info("Explain output:" + queryOutputDf.first().get(0));
			}
			validationResponse.setStatus(true);
			LOGGER.info("SUCCESSFULLY executed EXPLAIN_SUCCEEDED for query :" + sqlQuery);

		} catch (Exception exception) {
			// Any exception, including a null session, only sets the status to false; the cause is
			// neither logged nor rethrown.
			validationResponse.setStatus(false);
		}

		return validationResponse;
	}

	public List<SQLRecord> executeReadSQLQueries(String sqlQuery, boolean envDataRequired, List<String> plsqlVars,
			Parameter<String, Object>... parameters) throws EtlOffloadException {
		LOGGER.info("Preparing HIVE SQL query :[" + sqlQuery + "] having env variables:[" + plsqlVars + "]");
		List<Map<String, Object>> queryRecords = null;
		SQLRecord sqlRecord = null;
		List<SQLRecord> sQLRecords = new ArrayList<SQLRecord>();
		try {
			// execute query and get Records
			List<Object> paramValues = new ArrayList<>();
			// Only the values are passed, in argument order, and parameter names are dropped; the
			// parameters array is null only when a caller passes null explicitly.
			if (null != parameters) {
				for (Parameter<String, Object> parameter : parameters) {
					paramValues.add(parameter.getValue());
				}
			}
			queryRecords = this.handleSQLEnvVarsAndException(sqlQuery, envDataRequired, plsqlVars, paramValues);

			if (null != queryRecords && !queryRecords.isEmpty()) {
				for (Map<String, Object> record : queryRecords) {
					sqlRecord = new SQLRecord();
					RecordValues rvs = new RecordValues(record);
					sqlRecord.setRecord(rvs);
					sQLRecords.add(sqlRecord);
				}
			}
			// This is the number of collected rows, and it is 0 when envDataRequired is false
			// because the helper then returns an empty list.
			ACTIVITY_COUNT = null != queryRecords ? queryRecords.size() : 0;
		} catch (Exception sqlException) {
			LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
			// The helper's TOO_MANY_ROWS and NO_DATA_FOUND exceptions are also caught here, so
			// callers receive them as the cause of an EtlOffloadException.
			throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
		}
		return sQLRecords;

	}

	public List<Map<String, Object>> handleSQLEnvVarsAndException(String sqlQuery, boolean envDataRequired,
			List<String> plsqlVars, List<Object> paramValues) throws EtlOffloadException {
		LOGGER.info("Executing HIVE SQL query :[" + sqlQuery + "] having env variables:[" + plsqlVars + "]");

		List<Map<String, Object>> queryForList = new ArrayList<>();

		if (envDataRequired) {
			// The values are bound to positional markers in the query text, in list order.
			Dataset<Row> queryOutputDf = session.sql(sqlQuery, paramValues.toArray());
			StructType schema = queryOutputDf.schema();
			StructField[] fields = schema.fields();
			if (queryOutputDf != null) {
				// All rows are pulled to the driver, so the result must fit in memory.
				List<Row> collectAsList = queryOutputDf.collectAsList();
				for (Row row : collectAsList) {
					Map<String, Object> hashMap = new LinkedHashMap<>();
					for (int i = 0; i < fields.length; i++) {
						StructField structField = fields[i];
						String name = structField.name();
						// LinkedHashMap keeps the schema's column order; duplicate column names
						// end up as a single key.
						hashMap.put(name, row.getAs(name));
					}
					queryForList.add(hashMap);
				}
			}

			int size = queryForList.size();

			this.found = size > 0;
			this.notFound = size == 0;
			this.ROWCOUNT = size;
			this.noDataFound = size == 0;
			// For example, 2 rows give found=true, notFound=false, ROWCOUNT=2, noDataFound=false
			// and tooManyRows=true.
			this.tooManyRows = size > 1 ? true : false;
			// STRICT or INTO means exactly one row is expected. The flags are already set before
			// either exception is thrown.
			if (null != plsqlVars && (plsqlVars.contains(PLSQLVars.STRICT.getPlsqlVar())
					|| plsqlVars.contains(PLSQLVars.INTO.getPlsqlVar()))) {
				if (tooManyRows) {
					LOGGER.error("SQL statement: " + sqlQuery + " returns more than one row");
					throw new TOO_MANY_ROWS_Exception("SQL statement: " + sqlQuery + " returns more than one row");
				} else if (noDataFound) {
					LOGGER.error("SQL statement: " + sqlQuery + " returns no rows.");
					throw new NO_DATA_FOUND_Exception("SQL statement: " + sqlQuery + " returns no rows.");
				}
			}
		} else {
			// No rows are collected here and no flags change.
			session.sql(sqlQuery, paramValues.toArray());

		}
		return queryForList;
	}

	/**
	 * When isBteq is true, a failure is only logged and the method returns normally.
	 */
	public void executeImmedaiteSQLQueries(String sqlQuery, boolean isBteq) throws EtlOffloadException {
		LOGGER.info("Executing HIVE SQL query :[" + sqlQuery + "]");
		int affectedRows = 0;
		try {
			session.sql(sqlQuery);
		} catch (Exception sqlException) {
			LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
			if (!isBteq) {
				throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
			}
		} finally {
			// affectedRows is never changed, so this always sets ACTIVITY_COUNT to 0.
			ACTIVITY_COUNT = affectedRows;
		}

	}

	public Integer executeUpdateSQLQueries(String sqlQuery, boolean envDataRequired, List<String> plsqlVars,
			boolean isBteq, Parameter<String, Object>... parameters) throws EtlOffloadException {
		// Each piece runs as its own statement, and every piece receives the same full list of
		// parameter values.
		String[] split = sqlQuery.split(";");
		// This stays 0 inside the loop. With envDataRequired, each statement therefore runs and
		// then reaches the throwing branch, and the method returns 0.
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
				session.sql(string, paramValues.toArray());
				if (envDataRequired) {
					if (affectedRowCount > 0) {
						this.found = true;
						this.notFound = false;
						this.ROWCOUNT = affectedRowCount;
					} else {
						throw new EtlOffloadException("Datasource: " + metaStoreUri
								+ " return always 0 for the insert/update/delete queries is not supported:" + string);
					}
				}
			} catch (Exception sqlException) {
				LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + string, sqlException);
				if (!isBteq) {
					// The message carries the whole input rather than the failing piece. With
					// isBteq, the loop continues with the next piece.
					throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
				}
			} finally {
				ACTIVITY_COUNT = affectedRowCount;
			}

		}
		return affectedRowCount;
	}

	/**
	 * The master is set to "local", so Spark runs inside this JVM; hive.metastore.uris points
	 * table lookups at the given metastore.
	 */
	private void createSession() {
		try {
			session = SparkSession.builder().appName("sparkDataProcessor")
					.config("spark.sql.warehouse.dir", sparkWarehouseDir).config("spark.local.dir", sparkLocalDir)
					.config("spark.master", "local").config("spark.logConf", true)
					.config("spark.dynamicAllocation.enabled", true).config("hive.metastore.uris", metaStoreUri)
					.config("spark.serializer", "org.apache.spark.serializer.KryoSerializer").enableHiveSupport()
					.getOrCreate();
		} catch (Exception e) {
			LOGGER.error("Error while intailizing spark Session", e);
		}

	}

	/**
	 * Does nothing when no session exists; an error while stopping is only logged.
	 */
	public void stopSession() {
		try {
			if (session != null) {
				session.stop();
			}
		} catch (Exception e) {
			LOGGER.error("Error while stopping spark Session", e);
		}

	}

}
