/*
 * Reads metadata and data from a SQL Server source on top of BaseDataSourceDao, using the
 * schemaName, jdbcTemplate and dataSourceBean it inherits. Column details come through JDBC
 * DatabaseMetaData, scoped to the schema picked in the constructor and merged into the table
 * bean's existing column map. Row samples, views and indexes come from SQL run against the current
 * database. Column and view maps are keyed by lower-cased names.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.IndexMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ViewMetaDataBean;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSQLServerDao extends BaseDataSourceDao {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSQLServerDao.class);
	/**
	 * Column label in the getColumns result, whose value "YES" marks an auto-increment column.
	 */
	private static final String AUTO_INCREMENT = "IS_AUTOINCREMENT";

	public DefaultSQLServerDao(DataSourceBean dataSourceBean) {
		super(dataSourceBean);
		// A null or empty configured schema falls back to "dbo". This value scopes the getColumns
		// lookup below.
		if (StringUtils.isNotEmpty(dataSourceBean.getSchema()))
			schemaName = dataSourceBean.getSchema();
		else
			schemaName = "dbo";
	}

	/**
	 * No configuration is applied, so any entries passed in are ignored.
	 */
	@Override
	void setConfigurations(Map<String, String> configurations) throws EtlOffloadException {
	}

	@Override
	protected void extractTableColumnDetails(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable,  Connection connection)
			throws EtlOffloadException {
		try {
			LOGGER.debug("Extracting Columns details for the Table:" + edwTable.getName());
			// Foreign key names are fetched before the column scan so each column can be flagged
			// as it is read.
			List<String> foreignKeyColumnNames = extractFKDetails(metaData, dbName, edwTable);
			ResultSet rsColumns = metaData.getColumns(null, schemaName, namePattern(metaData, edwTable.getName()), null);
			ColumnMetaDataBean column;
			Map<String, ColumnMetaDataBean> columnMetadata = new HashMap<String, ColumnMetaDataBean>();
			// Existing entries are copied first. A column returned here replaces the entry with
			// the same lower-cased name, and all other entries are kept.
			columnMetadata.putAll(edwTable.getColumnMetaDatasMap());
			while (rsColumns.next()) {
				column = new ColumnMetaDataBean();
				column.setName(rsColumns.getString("COLUMN_NAME"));
				column.setDataType(rsColumns.getString("TYPE_NAME"));
				column.setDefaultValue(rsColumns.getString("COLUMN_DEF"));
				column.setDescription(rsColumns.getString("REMARKS"));
				column.setStorageSize(rsColumns.getString("COLUMN_SIZE"));
				short nullable = rsColumns.getShort("NULLABLE");
				// Only columnNullable sets the flag; columnNoNulls and columnNullableUnknown leave
				// the bean's default.
				if (nullable == ResultSetMetaData.columnNullable)
					column.setNullable(true);
				column.setOrdinalPosition(rsColumns.getInt("ORDINAL_POSITION"));
				boolean isAutoIncrement = "YES".equalsIgnoreCase(rsColumns.getString(AUTO_INCREMENT));
				column.setAutoIncrement(isAutoIncrement);
				// COLUMN_SIZE is read twice: as a string for storage size and as an int for
				// precision.
				column.setPrecision(rsColumns.getInt("COLUMN_SIZE"));
				column.setScale(rsColumns.getInt("DECIMAL_DIGITS"));
				// The name match is exact and case-sensitive.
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

	@Override
public List<Map<String, Object>> getTableData(String tableName, Long numberOfRows, int percentageData)
			throws EtlOffloadException {
		List<Map<String, Object>> rows = null;

		String sql = "SELECT * FROM " + tableName;

		// Sampling applies only when there are more than 10 rows and the percentage is neither 0
		// nor 100; otherwise the whole table is read. For example, 250 rows at 20% gives
		// 250*20/100 = 50, so TOP 50 rows are taken in NEWID() order, which is random. The
		// division is done on longs before Math.round, so the fraction is dropped: 15 rows at 10%
		// gives 150/100 = 1.
		if ((numberOfRows > 10) && (percentageData != 0 && percentageData != 100)) {
			int limit = Math.round((long) numberOfRows * (long) percentageData / (long) 100);
			sql = "SELECT TOP " + limit + " * FROM " + tableName + " ORDER BY NEWID()";
		}
		try {
			LOGGER.info("Getting table data");
			rows = jdbcTemplate.queryForList(sql);
			LOGGER.debug("################# SUCCESSFULLY fetched data from table:" + tableName);
		} catch (Exception e) {
			LOGGER.error("Exception occurred while Executing query [ " + sql + " ] :", e);
			// handleCommonExceptions runs first. If it returns normally, the failure is still
			// wrapped and thrown.
			handleCommonExceptions(sql, e);
			throw new EtlOffloadException("Error While Executing Query:" + sql, e);
		}

		return rows;
	}
	
	@Override
	public Map<String, ViewMetaDataBean> getAllViews(String dbName) throws EtlOffloadException {
		Map<String, ViewMetaDataBean> viewMetaDatas = new HashMap<>();
		try {
			// Reads view names and definitions from INFORMATION_SCHEMA of the current database.
			// Names that differ only in case collapse to one entry, and the last row read wins.
			List<Map<String, Object>> result = executeQuery("SELECT TABLE_NAME as ViewName, VIEW_DEFINITION as ViewDefinition FROM INFORMATION_SCHEMA.Views");
			if(result != null && !result.isEmpty()) {
				for (Map<String, Object> map: result) {
					String viewName = (String) map.get("ViewName");
					String viewDDL = (String) map.get("ViewDefinition");
					LOGGER.debug(viewName + ":" + viewDDL);
					ViewMetaDataBean viewMetaDataBean = new ViewMetaDataBean();
					viewMetaDataBean.setName(viewName);
					viewMetaDataBean.setEdwViewDdl(viewDDL);
					viewMetaDatas.put(viewName.toLowerCase(), viewMetaDataBean);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Not Able to extract VIEW DDL for the Datasource: " + dataSourceBean.getName() + " from datasourcehost: " + dataSourceBean.getHostName(), e);
			throw new EtlOffloadException("Not Able to extract VIEW DDL for the Datasource: " + dataSourceBean.getName() + " from datasourcehost: " + dataSourceBean.getHostName(), e);
		} 
		return viewMetaDatas;
	}
	
	@Override
	public Set<IndexMetaDataBean> getAllIndexes(DatabaseMetaDataBean database) {
		Set<IndexMetaDataBean> indexMetaDataBeans = new HashSet<>();
		try {
			// DISTINCT gives one row per table, index and column combination. A multi-column index
			// therefore yields several beans, each holding a single column name.
			List<Map<String, Object>> result = executeQuery("SELECT DISTINCT T.Name 'Table Name',  I.Name 'Index Name',  I.type_desc 'Index Type', "
					+ "C.Name 'Column Name',I.is_unique  FROM sys.indexes I INNER JOIN sys.index_columns IC ON  I.object_id = IC.object_id AND I.index_id = IC.index_id INNER JOIN "
					+ "sys.columns C   ON IC.object_id = C.object_id and IC.column_id = C.column_id INNER JOIN sys.tables T   ON I.object_id = T.object_id ORDER BY T.Name, I.Name");
			if(result != null && !result.isEmpty()) {
				for (Map<String, Object> map: result) {
					String tableName = (String) map.get("Table Name");
					String indexName = (String) map.get("Index Name");
					String indexType = (String) map.get("Index Type");
					String columns = (String) map.get("Column Name");
					// Anything other than Boolean TRUE, including null, is treated as NONUNIQUE.
					String unique = Boolean.TRUE.equals(map.get("is_unique")) ? "UNIQUE" : "NONUNIQUE";
					LOGGER.debug("tableName:" +tableName+"\t"+"column:"+columns+"\t"+"indexName:"+indexName+"\t"+"indexType:"+indexType);
					IndexMetaDataBean index = new IndexMetaDataBean();
					index.setTableName(tableName);
					index.setName(indexName);
					index.setType(indexType);
					index.setColumns(columns);
					index.setUniqueness(unique);
					indexMetaDataBeans.add(index);
				}
			}
		} catch (Exception e) {
			// The failure is only logged, not thrown, so the caller gets whatever beans were added
			// before it, possibly none.
			LOGGER.error("Not Able to extract INDEXES for the Datasource: " + dataSourceBean.getName() + " from datasourcehost: " + dataSourceBean.getHostName(), e);
		} 
		return indexMetaDataBeans;
	}

}
