package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.wmg.searchbased.fixture.InsertStatementGenerator;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBType;
import com.lannenor.idw.wmg.searchbased.sql.ColumnSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class TeradataInstrumenter extends AbstractInstrumentor {


	/**
	 * Teradata data type mapping.
	 */
	public enum DataTypeMapping {
		I, I1, D, F, I8, I2, TS, DA, AT, CF, CV, SZ, MS
	};

	/** The teradata data type mapping. */
	static EnumMap<DataTypeMapping, Integer> teradataDataTypeMapping = new EnumMap<DataTypeMapping, Integer>(
			DataTypeMapping.class);

	/**
	 * Mapping data types.
	 */
	static {
		teradataDataTypeMapping.put(DataTypeMapping.I, Types.INTEGER);
		teradataDataTypeMapping.put(DataTypeMapping.D, Types.DECIMAL);
		teradataDataTypeMapping.put(DataTypeMapping.F, Types.FLOAT);
		teradataDataTypeMapping.put(DataTypeMapping.I8, Types.BIGINT);
		teradataDataTypeMapping.put(DataTypeMapping.I2, Types.SMALLINT);
		teradataDataTypeMapping.put(DataTypeMapping.TS, Types.TIMESTAMP);
		teradataDataTypeMapping.put(DataTypeMapping.DA, Types.DATE);
		teradataDataTypeMapping.put(DataTypeMapping.AT, Types.TIME);
		teradataDataTypeMapping.put(DataTypeMapping.CV, Types.VARCHAR);
		teradataDataTypeMapping.put(DataTypeMapping.CF, Types.CHAR);
		teradataDataTypeMapping.put(DataTypeMapping.I1, Types.TINYINT);
		teradataDataTypeMapping.put(DataTypeMapping.SZ, Types.TIMESTAMP);
		teradataDataTypeMapping.put(DataTypeMapping.MS, Types.VARCHAR);
	}

	/**
	 * Instantiates a new teradata Instrumentor.
	 *
	 * @param dBConfig
	 *            the database config
	 * @param pInsertStatementGenerator
	 *            the insert statement generator
	 */
	public TeradataInstrumenter(DataSourceBean dBConfig, InsertStatementGenerator pInsertStatementGenerator) {
		super(dBConfig, pInsertStatementGenerator);
	}

	@Override
	void truncateTables(Set<String> tableUsed) {
		ResultSet rs = null;
		for (String table : tableUsed) {
			try (Statement stmt = con.createStatement()) {
				rs = stmt.executeQuery("DELETE FROM " + table);
			} catch (Exception e) {
				LOGGER.error("ERR", e, "ERROR TRUNCATING TABLE : " + table);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (SQLException e) {
					LOGGER.error("ERR", e, "ERROR closing ResultSet for : " + table);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.lannenor.idw.wmg.searchbased.instrumenter.AbstractInstrumentor#
	 * useDatabase(java.lang.String)
	 */
	@Override
	protected void useDatabase(String database) {
		executeStatement("DATABASE " + database);
	}

	@Override
	public boolean extract(final TableSchemaKey tableKey, Map<TableSchemaKey, TableSchema> tableSchemas,
			String originalQuery) {
		executeCreateTable(tableKey, originalQuery);

		if (StringUtils.containsIgnoreCase(originalQuery, " volatile ")) {
			executeStatement("CREATE TABLE " + tableKey.getQualifiedName() + " AS dbc." + tableKey.getTableName()
					+ " WITH NO DATA");
			executeStatement("DROP TABLE dbc." + tableKey.getTableName());

		}
		return extractTempTable(tableKey, tableSchemas);

	}

	/**
	 * Extract temp table.
	 *
	 * @param tableKey
	 *            the table key
	 * @param tableSchemas
	 *            the table schemas
	 * @return true, if successful
	 */
	public boolean extractTempTable(final TableSchemaKey tableKey, Map<TableSchemaKey, TableSchema> tableSchemas) {
		ResultSet rs = null;
		try (Statement statement = con.createStatement()) {

			rs = statement.executeQuery("HELP COLUMN " + tableKey + ".*");
			List<ColumnSchema> columnSchemas = new ArrayList<ColumnSchema>();
			String database = tableKey.getDatabaseName();
			final TableSchema tableSchema = new TableSchema(tableKey.getTableName(), columnSchemas, database);

			// get columns
			while (rs.next()) {

				final String columnName = rs.getString(1).trim();
				final int dataType = mapType(rs.getString(2).trim());
				final int storageSize = rs.getInt(5);
				final int precision = (rs.getInt(6) > 0) ? rs.getInt(6) : 5;
				final int scale = rs.getInt(7);
				final String timeFormat = rs.getString(4);
				final boolean nullable = ((null != rs.getString(3) && rs.getString(3).trim().equalsIgnoreCase("Y")));
				final DBType createDBType = createDBType(dataType, storageSize, scale, precision, timeFormat);
				final boolean isUnique = (null != rs.getString(13) && rs.getString(13).trim().equalsIgnoreCase("Y"));
				ColumnSchema columnSchema = new ColumnSchema(tableSchema, columnName, createDBType, nullable, false,
						isUnique);
				columnSchemas.add(columnSchema);
			}
			tableSchemas.put(tableKey, tableSchema);
		} catch (Exception e) {
			LOGGER.error("ERR", e, "");
			queryReport.getReportDetails().put("Schema Creation Error",
					"Error fetching metadata using help column for : " + tableKey + "\n" + e.getMessage());
			return false;
		} finally {
			try {
				rs.close();

			} catch (Exception e) {
			LOGGER.error("Error while closing resultset", e);

			}
		}
		return true;

	}

	/**
	 * Map type.
	 *
	 * @param type
	 *            the type
	 * @return the int
	 */
	private int mapType(final String type) {
		final DataTypeMapping mapping;
		try {
			mapping = DataTypeMapping.valueOf(type);
		} catch (IllegalArgumentException e) {
			// unknown Teradata type codes fall back to VARCHAR
			return Types.VARCHAR;
		}
		if (teradataDataTypeMapping.containsKey(mapping))
			return teradataDataTypeMapping.get(mapping);
		else
			return Types.VARCHAR;

	}
}
