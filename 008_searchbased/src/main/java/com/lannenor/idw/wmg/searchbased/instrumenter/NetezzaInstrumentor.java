/*
 * Netezza-specific instrumentation over a JDBC connection. It opens the connection in the
 * configured catalog and runs fixture inserts, switching catalog to each fixture table's database
 * first. It runs a source query and judges its result set, recreates a table from a create query
 * with the temp keywords removed, then reads its columns from the _v_sys_columns view into a
 * TableSchema. It also builds drop and truncate statements. Methods share the inherited con,
 * currentDatabase and queryReport. Those that switch catalog set it back to currentDatabase
 * afterwards, and startConnection must run before any method that uses con.
 */
package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.wmg.searchbased.fixture.FixtureTable;
import com.lannenor.idw.wmg.searchbased.fixture.InsertStatementGenerator;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBType;
import com.lannenor.idw.wmg.searchbased.sql.ColumnSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class NetezzaInstrumentor extends AbstractInstrumentor {

	private static final String COLUMN_SIZE = "COLUMN_SIZE";
	/**
	 * Padded with spaces so only whole words in the lowercased create query match; " temp " cannot
	 * match inside " temporary ".
	 */
	private static final String TEMPORARY = " temporary ";
	private static final String TEMP = " temp ";
    
	public NetezzaInstrumentor(DataSourceBean dataSourceBean, InsertStatementGenerator insertStatementGenerator) {
		super(dataSourceBean, insertStatementGenerator);
	}

	@Override
	public void startConnection() throws SQLException, ClassNotFoundException {
		Class.forName(dataSourceBean.getDriverClassName());
		con = DriverManager.getConnection(dataSourceBean.getJdbcUrl(), dataSourceBean.getUserName(),
				dataSourceBean.getPassword());
		con.setCatalog(dataSourceBean.getDatabaseName());
	}

	@Override
	protected boolean executeInsertStatements(Map<FixtureTable, Set<String>> insertStatements) {
		// Tables are processed one entry at a time, and the first failing insert stops all further
		// work and makes the method return false.
		for (Map.Entry<FixtureTable, Set<String>> statement : insertStatements.entrySet()) {
			setCatalogForNetezza(statement);
			
			Set<String> insertQueries = statement.getValue();
			for (Iterator<String> iterator = insertQueries.iterator(); iterator.hasNext();) {
				String insertQuery = iterator.next();
				try (Statement stmt = con.createStatement()) {
					stmt.executeUpdate(insertQuery);
				} catch (Exception e) {
					queryReport.getReportDetails().put("Insert Error", e.getMessage());
					LOGGER.error("FAILED : " + insertQuery, e);
					// Restores the connection's own catalog before the early return, so later
					// statements do not run in the fixture table's database.
					executeStatement("SET CATALOG " + currentDatabase);
					return false;
				}
			}
		}
		executeStatement("SET CATALOG " + currentDatabase);
		return true;
	}
	
	private void setCatalogForNetezza(Map.Entry<FixtureTable, Set<String>> statement) {
		// A fixture table with no database runs its inserts in currentDatabase.
		if (statement.getKey().getSchema().getDatabase() != null) {
			executeStatement("SET CATALOG " + statement.getKey().getSchema().getDatabase());
		} else {
			executeStatement("SET CATALOG " + currentDatabase);
		}
	}

	@Override
	protected boolean executeQuery(String query) {
		ResultSet rs = null;
		try (Statement stmt = con.createStatement()) { 
			rs = stmt.executeQuery(query);
			// The outcome comes from hasValidResultSet on the returned rows; any exception instead
			// marks a select error in the report.
			return hasValidResultSet(rs);
		}catch (Exception e) {
			LOGGER.warn("Unable to execute source query : cause = " + e.getCause() + " message = " + e);
			queryReport.setSelectExecutionError(true);
			queryReport.getAllErrors().add("Error " + e.getMessage());
			queryReport.getReportDetails().put("Select Execution Error", e.getMessage());
			return false;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					LOGGER.warn("Unable to close result set" + e);
				}
			}
		}
	}

	@Override
	public boolean extract(TableSchemaKey tableKey, Map<TableSchemaKey, TableSchema> tableSchemas, String originalQuery) {
		// The whole query is lowercased first, so the keywords match in any case; e.g. "CREATE
		// TEMP TABLE t AS ..." becomes "create table t as ...".
		executeCreateTable(tableKey,originalQuery.toLowerCase().replace(TEMP, " ").replace(TEMPORARY, " "));
		queryReport.getReportDetails().put("Create Execution", "Create query executed successfully");
		return extractTempTable(tableKey, tableSchemas);
	}

	private boolean extractTempTable(TableSchemaKey tableKey, Map<TableSchemaKey, TableSchema> tableSchemas) {
		LOGGER.debug("Extracting schema from table: " + tableKey.getQualifiedName());

		// Columns are matched by lowercased table name only and ordered by ORDINAL_POSITION, so
		// columnSchemas follows the table's column order.
		String sql = "select COLUMN_NAME,SQL_DATA_TYPE,COLUMN_SIZE,DECIMAL_DIGITS,IS_NULLABLE,ORDINAL_POSITION " +
				"from _v_sys_columns " + "where lower(TABLE_NAME) = ?  " +
				"order by ORDINAL_POSITION";
		ResultSet rs = null;
		try (PreparedStatement statement = con.prepareStatement(sql)) {
			statement.setString(1, tableKey.getTableName().toLowerCase());
			rs = statement.executeQuery();
			final List<ColumnSchema> columnSchemas = new ArrayList<>();
			// Built before the loop because every ColumnSchema holds a reference to this table
			// schema.
			TableSchema tableSchema = new TableSchema(tableKey.getTableName(), columnSchemas,
					tableKey.getDatabaseName());
			while (rs.next()) {
				// GET COLUMN DETAILS HERE AND BUILD COLUMN SCHEMA, FROM COLUMN METADATA
				String columnName = rs.getString("COLUMN_NAME").trim();
				int dataType = rs.getInt("SQL_DATA_TYPE");
				int storageSize = rs.getInt("COLUMN_SIZE");
				// getInt gives 0 for SQL NULL, so a missing or zero size yields precision 5, while
				// storageSize keeps 0; scale falls back to 0 the same way.
				int precision = rs.getInt(COLUMN_SIZE) > 0 ? rs.getInt(COLUMN_SIZE) : 5;
				int scale = rs.getInt("DECIMAL_DIGITS") > 0 ? rs.getInt("DECIMAL_DIGITS") : 0;
				String timeFormat = "";
				boolean nullable = rs.getBoolean("IS_NULLABLE");
				DBType createDBType = createDBType(dataType, storageSize, scale, precision, timeFormat);
				ColumnSchema columnSchema = new ColumnSchema(tableSchema, columnName, createDBType, nullable, false,
						false);
				columnSchemas.add(columnSchema);

			}
			LOGGER.debug("Columns found: " + columnSchemas.size());
			LOGGER.debug("Table schema: " + columnSchemas);
			// Reached even when no rows match, which stores a schema with an empty column list and
			// still returns true.
			tableSchemas.put(tableKey, tableSchema);
			return true;
		} catch (SQLException e) {
			queryReport.getReportDetails().put("Schema Creation Error",
					"Could not prepare schema for : " + tableKey.getTableName());
			return false;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				LOGGER.error("Error closing resultSet", e);
			}
		}
	}

	@Override
	protected String prepareDropStatement(TableSchemaKey tableKey, String originalQuery) {
		String dropStatement;
		// Spaces around VIEW avoid matching names that merely contain it; "CREATE VIEW v AS ..."
		// gives "DROP VIEW v", anything else a DROP TABLE.
		if(originalQuery.toUpperCase().contains(" VIEW ")){
			dropStatement = "DROP VIEW "+getQualifiedName(tableKey);
		}else {
			dropStatement = "DROP TABLE "+getQualifiedName(tableKey);
		}
		return dropStatement;
	}

	private String getQualifiedName(TableSchemaKey tableKey) {
		// Uses Netezza's database..table form, e.g. database "sales" and table "t" give
		// "sales..t"; a blank database leaves the bare table name.
		return StringUtils.isNotBlank(tableKey.getDatabaseName())? tableKey.getDatabaseName() + ".." +tableKey.getTableName() : tableKey.getTableName();
	}

	@Override
	void truncateTables(Set<String> tableUsed) {

        for (String table : tableUsed) {
        	Statement stmt = null;
        	try {
        		stmt = con.createStatement();
        		// For "db.t" the text before the first dot becomes the catalog, then the full name
        		// is truncated; a name without a dot runs in whatever catalog is current.
        		if (table.contains(".")) {
        			stmt.executeUpdate("SET CATALOG " + table.split("\\.")[0]);
        		}
        		stmt.executeUpdate("TRUNCATE TABLE " + table);
        	} catch (SQLException e) {
        		// A failure is only logged, so the loop goes on to the next table.
        		LOGGER.error("ERR", e, "ERROR TRUNCATING TABLE : " + table);
        	} finally {
        		try {
        			if(stmt!=null) {
        				stmt.close();
        			}
        		} catch (SQLException e) {
        			LOGGER.error("ERR", e, "ERROR closing Statement for : " + table);
				}
        	}
        	// Execute - SET CATALOG <db = current db of the connection>
			executeStatement("SET CATALOG "+ currentDatabase);
        }

	}



}
