/*
 * Generates test data for a SQL query over JDBC, and recovers table schemas from database
 * metadata. Call setQueryReport and startConnection first: instrument and extract write to
 * queryReport without a null check, and every method uses the shared connection in con. In
 * instrument, each candidate fixture goes through insertStatementGenerator, its tables are
 * truncated and filled, and the query is run. The first fixture whose query returns a usable row
 * is kept. For extract, executeCreateTable recreates the object, DatabaseMetaData columns are
 * mapped to DBType values through createDBType, and a TableSchema is stored in the caller's map.
 */
package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.util.logging.Logger;
import com.lannenor.idw.wmg.searchbased.fixture.Fixture;
import com.lannenor.idw.wmg.searchbased.fixture.FixtureTable;
import com.lannenor.idw.wmg.searchbased.fixture.InsertStatementGenerator;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBBoolean;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBDate;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBDateTime;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBDouble;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBInteger;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBString;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBTime;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBTinyInteger;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBType;
import com.lannenor.idw.wmg.searchbased.sql.ColumnSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.searchbased.utils.QueryReport;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractInstrumentor implements Instrumentor {
	protected static final String VIEW = "VIEW";
	protected static final String TABLE = "TABLE";
	protected static final Logger LOGGER = Logger.getInstance(AbstractInstrumentor.class);
	protected Connection con;
	protected QueryReport queryReport;
	protected DataSourceBean dataSourceBean;
	/**
	 * This field is only stored and returned here; no other method in this class reads it.
	 */
	protected String currentDatabase = "";
    /**
     * Turns one fixture into insert statements grouped by fixture table; instrument runs them
     * through executeInsertStatements.
     */
    private InsertStatementGenerator insertStatementGenerator;

    public AbstractInstrumentor(DataSourceBean dataSourceBean, InsertStatementGenerator insertStatementGenerator ) {
        this.insertStatementGenerator = insertStatementGenerator;
        this.dataSourceBean = dataSourceBean;
    }

	public QueryReport getQueryReport() {
		return queryReport;
	}

	@Override
	public void setQueryReport(QueryReport queryReport) {
		this.queryReport = queryReport;
	}

	@Override
	public void startConnection() throws SQLException, ClassNotFoundException {
		// Loading the driver class lets it register with DriverManager before the connection is
		// requested.
		Class.forName(dataSourceBean.getDriverClassName());
		con = DriverManager.getConnection(dataSourceBean.getJdbcUrl(),
				dataSourceBean.getUserName(), dataSourceBean.getPassword());
	}

	@Override
	public void closeConnection() {
		// Failures while closing are logged and swallowed, so callers never see an exception from
		// cleanup.
		try {
			if (null != con) {
				con.close();
			}
		} catch (Exception e) {
			LOGGER.error("ERR", e, new String[] { "Could not close connection : " });
		}
	}


	/**
	 * When this returns, data holds either just the winning fixture or nothing, because every
	 * other visited fixture is removed and the loop stops at the first winner. An empty data list
	 * throws IndexOutOfBoundsException from getUsedTables before the connection is even checked.
	 */
	@Override
	public void instrument(String query, List<Fixture> data){
        int pathsTraversed = 0;
		Integer  failedInsert  = 0;
		Set<String> tableUsed  = getUsedTables(data);
		if (con == null) {
			throw new RuntimeException("No Connection");
		}
		Iterator<Fixture> iterator = data.iterator();
		Fixture bestFitFixture	   = null;
		
		while (iterator.hasNext()){
            // Each fixture tried is counted, including failed inserts and the winner. For example,
            // if A fails to insert, B returns no rows and C returns rows, the count is 3,
            // failedInsert is 1 and data ends as [C].
            pathsTraversed++;
		    Fixture fixture = iterator.next();

            Map<FixtureTable, Set<String>> insertStatements =  insertStatementGenerator.getInsertStatement(fixture);
			// Truncating before the inserts stops rows from the previous fixture leaking in. This
			// also covers the failed-insert path, which skips the truncate after the query.
			truncateTables(tableUsed);
			boolean success = executeInsertStatements(insertStatements);

			if(!success) {
				failedInsert++;
				if(failedInsert == 1) { // Report it for first failure only
					queryReport.getReportDetails().put("Insert Statement", insertStatements);
				}
				// Removes the fixture from the caller's own list, not from a copy.
				iterator.remove();
				continue;
			}
			boolean returnsData = executeQuery(query);
			// The tables are left empty whether or not this fixture wins.
			truncateTables(tableUsed);
			if(returnsData){
				bestFitFixture = fixture;
				break;
			}
			else {
			    iterator.remove();
            }
		}

		// Only the total failure count is recorded; the statements themselves were stored for the
		// first failure only.
		if(failedInsert > 0) {
			queryReport.setErrorExecutingInsert(true);
			queryReport.getInsertErrors().add(failedInsert);
		}
		
		if(bestFitFixture != null) {
			queryReport.setDataGenerated(true); 
			queryReport.getReportDetails().put("Data Generated", bestFitFixture);
			// Clearing and re-adding leaves the caller's list with exactly one element, the
			// winner.
			data.clear();
			data.add(bestFitFixture);
		}
		else {
			queryReport.setDataNotGenerated(true); 
			queryReport.getReportDetails().put("Data Not Generated", "No suitable data generated for the given Query");
		}
        queryReport.getReportDetails().put("Total Path Traversed", pathsTraversed);
	}
	
	
	/**
	 * Every statement runs even after an earlier one fails, each on its own Statement. The result
	 * is true only if none failed. The "Insert Error" entry is overwritten on each failure, so it
	 * ends with the last message.
	 */
	protected boolean executeInsertStatements(Map<FixtureTable, Set<String>> insertStatements){
		ResultSet rs = null;
		int errorCount = 0;
		for(Set<String> statements: insertStatements.values()){
			Iterator<String> iterator = statements.iterator();
			while(iterator.hasNext()){
				String insertQuery = iterator.next();
				try (Statement stmt = con.createStatement()) {
					stmt.execute(insertQuery);
				} catch (Exception e) {
					queryReport.getAllErrors().add("Data Load Error : " +e.getMessage());
					queryReport.getReportDetails().put("Insert Error", e.getMessage());
					LOGGER.error("FAILED : "+insertQuery, e);
					errorCount++;
				} finally {
					try {
						if (rs != null) {
							rs.close();
						}
					} catch (SQLException e) {
						LOGGER.error("ERR", e, new String[] { "ERROR closing ResultSet" });
					}
				}
			}
		}
		return errorCount == 0;		
	}
	
	
	/**
	 * Returns true only when the query runs and hasValidResultSet accepts its result. Any
	 * exception, including a SQLException from reading the rows, marks a select error and yields
	 * false.
	 */
	protected boolean executeQuery(String query) {
		ResultSet rs = null;
		try (Statement stmt = con.createStatement()) {
			rs = stmt.executeQuery(query);
			if(hasValidResultSet(rs)){
				return true;
			}
		} catch (Exception e) {
			queryReport.setSelectExecutionError(true);
			queryReport.getAllErrors().add("Error "+e.getMessage());
			queryReport.getReportDetails().put("Select Execution Error", e.getMessage());
			LOGGER.warn("Unable to execute source query : " + "cause = " + e.getCause() + " message = " + e);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				LOGGER.error("ERR", e, new String[] { "ERROR closing ResultSet" });
			}
		}
		return false;
	}
	
	
    /**
     * No rows gives false. If the first row has any non-blank value, the result is true. If the
     * first row is entirely null or blank, the result depends on whether a second row exists. For
     * example, a single row (NULL, '') builds "  ", which is blank, with no next row, so it
     * returns false. The second rs.next() runs only in that blank case because of the
     * short-circuit.
     */
    public boolean hasValidResultSet(ResultSet rs) throws SQLException {
        StringBuilder columnData = new StringBuilder();
        ResultSetMetaData md = rs.getMetaData();
        if (rs.next()) {
            for (int i = 0; i < md.getColumnCount(); i++) {
                columnData.append(cleanseData(rs.getString(i+1)));
            }
            if (StringUtils.isBlank(columnData.toString()) && !rs.next()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }    

    /**
     * Null or whitespace becomes one space, so an all-blank row still builds a string that
     * StringUtils.isBlank rejects.
     */
    private String cleanseData(String string) {
        if (StringUtils.isBlank(string)) {
            return " ";
        }
        return string;
    }

	
    /**
     * Only the first fixture's tables are read, on the assumption that every fixture uses the same
     * tables. The set removes duplicate qualified names and gives no fixed truncation order.
     */
    private Set<String> getUsedTables(List<Fixture> data) {
		Set<String> tableUsed = new HashSet<String>();
        List<FixtureTable> tables = data.get(0).getTables();
        for(FixtureTable fixtureTable : tables){
			tableUsed.add(fixtureTable.getQualifiedName());
		}
		return tableUsed;
	}
	
	/**
	 * Each table gets its own statement. A failed truncate is logged and the loop continues, so
	 * callers are not told about it.
	 */
	void truncateTables(Set<String> tableUsed) {
		for(String table : tableUsed){
			try (Statement stmt = con.createStatement()) {
				stmt.executeUpdate("TRUNCATE TABLE " + table);
			} catch (Exception e) {
				LOGGER.error("ERR", e, new String[] { "ERROR TRUNCATING TABLE : " + table });
			} 
		}
	}
	
	
	
	/**
	 * Returns false on a SQLException instead of throwing. The error is reported unless there is
	 * no report or the statement starts with "drop". This keeps a failed DROP issued by
	 * executeCreateTable out of the report.
	 */
	@Override
	public boolean executeStatement(String query) {
		try (Statement stmt = con.createStatement()) {
			stmt.execute(query);
		} catch (SQLException e) {
			LOGGER.error("Error executing given statement ", e);
			if (null != queryReport && !StringUtils.startsWithIgnoreCase(query, "drop")) {
				queryReport.getAllErrors().add(e.getMessage());
				queryReport.getReportDetails().put("Execution Error", query + "\n\n" + e.getMessage());
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns true when the table is found and otherwise throws a RuntimeException, so false is
	 * never returned. The DDL from originalQuery is applied first, so the metadata reflects the
	 * recreated object.
	 */
	@Override
	public boolean extract(TableSchemaKey tableKey, Map<TableSchemaKey, TableSchema> tableSchemas, String originalQuery) {
		String database = dataSourceBean.getDatabaseName();
		String schema   = dataSourceBean.getSchema();
		executeCreateTable(tableKey,originalQuery);
		LOGGER.debug("Extracting schema from table: " + tableKey.getQualifiedName());
		String table    = tableKey.getTableName();
		if(StringUtils.isNotBlank(tableKey.getDatabaseName())){
			// A database on the key replaces both database and schema, and the connection catalog
			// is switched to it.
			database = schema = tableKey.getDatabaseName();
			useDatabase(database);
		}
		ResultSetMetaData   resultSetMetaData = null;
		DatabaseMetaData 	metaData = null;
		ResultSet 			columns = null;
		ResultSet 			result = null;
		ResultSet 			primaryKeys = null;
		try {
		    // An empty value or a comma-separated list falls back to "ADMIN".
		    database = checkDataBase(database);
            schema   = checkDataBase(schema);

			metaData = con.getMetaData();
			result = getTablesResultSet(database, schema, metaData);

			while (result.next()) {
				// TABLE_SCHEM is compared against the database value, not schema. Rows from other
				// schemas are skipped, and table names match case-insensitively.
				if (database.equalsIgnoreCase(result.getString("TABLE_SCHEM"))) {
					String tableName = result.getString("TABLE_NAME");
					// do nothing, if table name is not match
					if (!tableName.equalsIgnoreCase(table)) {
						continue;
					}
					columns = getColumnsResultSet(database, schema, metaData, tableName);
					List<ColumnSchema> parsedColumns = new ArrayList<>();
					TableSchema ts = new TableSchema(tableName, parsedColumns,database);
					primaryKeys = metaData.getPrimaryKeys(database, schema, tableName);
					Set<String> primaryKeyColumns = new HashSet<>();
					while(primaryKeys.next()){
						primaryKeyColumns.add(primaryKeys.getString("COLUMN_NAME"));
					}
					while (columns.next()) {
						resultSetMetaData = columns.getMetaData();
						String columnName = columns.getString("COLUMN_NAME");
						
						// Repeated column names, compared case-insensitively, keep only the first
						// occurrence.
						if(alreadyPresent(columnName,parsedColumns)){
							continue;
						}
						if (!database.equalsIgnoreCase(columns.getString("TABLE_SCHEM"))) {
							continue;
						}
						
						int    dataType = columns.getInt("DATA_TYPE");
						int    scale     = 0;
						int    precision = 0;
						// numeric types (DOUBLE, REAL, DECIMAL, NUMERIC) need scale and precision
						if(dataType == 8 || dataType == 7 || dataType == 3 || dataType == 2){
							 int tempScale = columns.getInt("DECIMAL_DIGITS");
							 int tempPrecision = columns.getInt("COLUMN_SIZE");
							 // Non-positive values fall back: scale to 0 and precision to 5. For
							 // example, DECIMAL(10,2) gives precision 10 and scale 2, while a
							 // reported COLUMN_SIZE of 0 gives precision 5.
							 scale     = tempScale>0?tempScale:0;
							 precision = tempPrecision>0?tempPrecision:5;
						}
						// COLUMN_SIZE is read for every type. DBString uses it as its length and
						// FLOAT uses it as its precision.
						int length   = columns.getInt("COLUMN_SIZE");
						// Only 1 (DatabaseMetaData.columnNullable) counts as nullable, so an
						// unknown nullability of 2 is treated as not nullable.
						int nullable = columns.getInt("NULLABLE");
						boolean autoIncrement = false;	
						// Columns in the primary key get autoIncrement set to true, which is
						// passed as both of the last two ColumnSchema arguments.
						if(primaryKeyColumns != null && primaryKeyColumns.contains(columnName)){
							autoIncrement = true;
						}
						// The time format is null here. An unsupported JDBC type throws, which
						// aborts the whole extraction.
						DBType dbDataType = createDBType(dataType, length, scale, precision, null);
						LOGGER.debug("Field {}={}", columnName, dbDataType.getClass().getSimpleName());
						parsedColumns.add(new ColumnSchema(ts, columnName, dbDataType, nullable==1,autoIncrement,autoIncrement));
					}
					LOGGER.debug("Columns found: " + parsedColumns.size());
					LOGGER.debug("Table schema: " + parsedColumns);
					tableSchemas.put(tableKey, ts);
					// The result sets are closed here and again in finally; closing an already
					// closed JDBC ResultSet has no effect.
					closeResultSet(columns, result,primaryKeys);
					queryReport.getReportDetails().put("Create Execution", "Create query executed successfully");
					return true; 
				}
			}

			// Reached when no metadata row matches the table name. The catch below wraps this
			// exception once more.
			throw new RuntimeException("table " + table + " doesn't exist");

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			closeResultSet(columns, result,primaryKeys);
			// The catalog is reset to the final schema value. That is the key's database when it
			// was given, otherwise the checked schema, possibly "ADMIN".
			useDatabase(schema);
		}

	}

	/**
	 * Overridable hook; a null column pattern returns every column of the table.
	 */
	protected ResultSet getColumnsResultSet(String database, String schema, DatabaseMetaData metaData, String tableName)
			throws SQLException {
		return metaData.getColumns(database, schema, tableName, null);
	}

	protected ResultSet getTablesResultSet(String database, String schema, DatabaseMetaData metaData)
			throws SQLException {
		// The "%" pattern lists every table and view, and extract picks the one it needs by name.
		return metaData.getTables(database, schema, "%", new String[] { TABLE,VIEW });
	}

	/**
	 * Queries starting with create, CT or CV are dropped and recreated, with "WITH DATA" swapped
	 * for " with no data" so only the structure is built. For example, "CREATE TABLE t AS (SELECT
	 * ...) WITH DATA" becomes "... with no data". Alter queries run as given; anything else runs
	 * nothing. Results of executeStatement are ignored here.
	 */
	protected void executeCreateTable(TableSchemaKey tableKey, String originalQuery) {
		String dropStatement = null;
		if(StringUtils.startsWithIgnoreCase(originalQuery, "create") || StringUtils.startsWithIgnoreCase(originalQuery, "CT")
				|| StringUtils.startsWithIgnoreCase(originalQuery, "CV")) {
			String statement = null;
			dropStatement = prepareDropStatement(tableKey, originalQuery);
			executeStatement(dropStatement);
			statement = originalQuery.replaceAll("(?i)WITH\\s+DATA", " with no data");
			executeStatement(statement);
		} else {
			if(StringUtils.startsWithIgnoreCase(originalQuery, "alter")){
				executeStatement(originalQuery);
			}
		}
	}

	protected String prepareDropStatement(TableSchemaKey tableKey, String originalQuery) {
		String dropStatement;
		// For example, "CREATE VIEW v AS ..." or a CV-prefixed query yields "DROP VIEW" plus the
		// qualified name; anything else yields "DROP TABLE".
		if (StringUtils.containsIgnoreCase(originalQuery, " VIEW ") || StringUtils.startsWithIgnoreCase(originalQuery, "CV")) {
			dropStatement = "DROP VIEW " + tableKey.getQualifiedName();
		} else {
			dropStatement = "DROP TABLE " + tableKey.getQualifiedName();
		}
		return dropStatement;
	}

	protected String checkDataBase(String database) {
		if (StringUtils.isEmpty(database) || StringUtils.contains(database, ",")) {
			database = "ADMIN";
		}
		return database;
	}

	/**
	 * A failure is logged and not thrown, so extract's cleanup continues.
	 */
	protected void useDatabase(String database) {
		try {
			con.setCatalog(database);
		} catch (SQLException e) {
			LOGGER.error("Error setting catalog " + database, e);
		}
	}

	/**
	 * Each result set is closed in its own try, so one failure does not skip the others.
	 */
	private void closeResultSet(ResultSet columns, ResultSet result, ResultSet primaryKeys) {
		try {
			if (columns != null) {
				columns.close();
			}
		} catch (SQLException e) {
			LOGGER.error("Error while closing resultset", e);
		}
		try {
			if (result != null) {
				result.close();
			}
		} catch (SQLException e) {
			LOGGER.error("Error while closing resultset", e);
		}
		try {
			if (primaryKeys != null) {
				primaryKeys.close();
			}
		} catch (SQLException e) {
			LOGGER.error("Error while closing resultset", e);
		}
	}

	private boolean alreadyPresent(String columnName, List<ColumnSchema> parsedColumns) {
		for (ColumnSchema columnSchema : parsedColumns) {
			if (columnSchema.getName().equalsIgnoreCase(columnName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Holds the type from the latest createDBType call and is overwritten on each call.
	 */
	DBType dbDataType = null;

	/**
	 * JDBC types are mapped to fixture types. DECIMAL, NUMERIC, REAL and DOUBLE take the given
	 * precision, but FLOAT takes length in its place. Any type not listed throws a
	 * RuntimeException.
	 */
	protected DBType createDBType(int dataType, int length, int scale, int precision, String timeFormat){
		switch (dataType) {
			case Types.CHAR: case Types.VARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.ROWID:
						case Types.LONGNVARCHAR:
				dbDataType = new DBString(length);
				break;
			case Types.TINYINT: 
				dbDataType = new DBTinyInteger();
				break;
			case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
				dbDataType = new DBInteger();
				break;
			case Types.DECIMAL: case Types.NUMERIC: case Types.REAL: case Types.DOUBLE:
				dbDataType = new DBDouble(precision, scale);
				break;
			case Types.FLOAT:  
				dbDataType = new DBDouble(length, scale);
				break;
			case Types.DATE:
				dbDataType = new DBDate(timeFormat);
				break;
			case Types.TIME:
				dbDataType = new DBTime(timeFormat);
				break;				
			case Types.TIMESTAMP:
				dbDataType = new DBDateTime(timeFormat);
				break;
			case Types.BOOLEAN: 
			case Types.BIT :
				dbDataType = new DBBoolean(); 
				break;
			default:
				throw new RuntimeException("DB type not supported: " + dataType);
		}
		return dbDataType;	

	}

	@Override
	public boolean executeExplainPlan(String query) {
		// Success only means the database accepted EXPLAIN for the query. Errors are reported
		// through executeStatement.
		return executeStatement("EXPLAIN "+query);
	}
	
	
	@Override
	public void setCatalog(String catalog){
		// Does nothing before startConnection; a failure is logged, not thrown.
		if(con != null){
			try {
				con.setCatalog(catalog);
			} catch (Exception e) {
				LOGGER.error("ERR", e, new String[] { "Unable to set catalog to : " + catalog + " for "
						+ this.getClass().getSimpleName() });
			}
		}
	}

	public String getCurrentDatabase() {
		return currentDatabase;
	}

    @Override
	public void setCurrentDatabase(String currentDatabase) {
		this.currentDatabase = currentDatabase;
	}
}
