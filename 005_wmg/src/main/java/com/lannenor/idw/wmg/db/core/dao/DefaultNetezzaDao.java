/*
 * Reads table, view, sequence and routine metadata and table data from a Netezza database, using
 * the base data-source DAO's jdbcTemplate, executeQuery, getConnection, releaseConnection and
 * handleCommonExceptions helpers. The constructor points the session at the configured database
 * and clears the schema, so most lookups query Netezza system views filtered by the uppercased
 * database and object names. Column extraction first tries a DDL query that also fills the
 * distribution key, size and row count, and falls back to JDBC DatabaseMetaData only when that
 * yields nothing. Several methods log failures and return null, empty or partial results, while
 * others wrap them in EtlOffloadException.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.PLSQLSubprogramBean;
import com.lannenor.idw.wmg.pipeline.bean.SequenceMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ViewMetaDataBean;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Netezza DAO that treats the database as schemaless and reads most metadata from the _V_ system
 * views.
 */
public class DefaultNetezzaDao extends BaseDataSourceDao {
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultNetezzaDao.class);

	public DefaultNetezzaDao(DataSourceBean dataSourceBean) {
		super(dataSourceBean);
		// The inner catch already absorbs any failure of SET CATALOG, so the outer handlers only
		// cover the rest of this block; in every case the error is logged and construction still
		// completes.
		try {
			if (this.jdbcTemplate != null) {
				try {
					// Switches the jdbcTemplate session to the configured database so that the
					// unqualified system-view queries below see its objects.
					jdbcTemplate.execute("SET CATALOG " + dataSourceBean.getDatabaseName().toUpperCase());
				} catch (Exception e) {
					LOGGER.error("Error while setting catalog : " + dataSourceBean.getDatabaseName().toUpperCase()+" , Seems dealing with old Netezza !!!");
				}
			}
			// Clears the inherited schemaName so this DAO works without a schema.
			this.schemaName = null;// No Schemas
		} catch (UncategorizedSQLException e) {
			LOGGER.error("Not able to initailize connection", e);
		} catch (DataAccessException e) {
			LOGGER.error("Not able to initailize connection", e);
		}
	}

	@Override
	public Double getTablesize(String tableName) throws EtlOffloadException {
		Double tableSize = null;
		try {
			List<Map<String, Object>> result = executeQuery("SELECT B.USED_BYTES/POW(1024,2) AS tableSize " + 
					"FROM _V_OBJ_RELATION_XDB A " 
					+ "INNER JOIN _V_SYS_OBJECT_STORAGE_SIZE B ON "
					+ "   A.OBJID=B.TBLID AND UPPER(A.OBJNAME) ='"+ tableName.toUpperCase() +"' " 
					+ "WHERE DATABASENAME='" + dataSourceBean.getDatabaseName().toUpperCase() +
					"'  AND OBJECT_TYPE='TABLE'");
			// With several matching rows each one overwrites tableSize, so the last row returned
			// decides the result.
			if (result != null && result.isEmpty() == false) {
				for (Map<String, Object> map : result) {
					Object tableSizeTemp = map.get("tableSize");
					// The Java type of the division result depends on the driver, so each numeric
					// type is converted separately; any other type leaves tableSize unchanged.
					if (tableSizeTemp instanceof BigDecimal) {
						tableSize = ((BigDecimal) tableSizeTemp).doubleValue();
					} else if (tableSizeTemp instanceof Long) {
						tableSize = ((Long) tableSizeTemp).doubleValue();
					} else if (tableSizeTemp instanceof Integer) {
						tableSize = ((Integer) tableSizeTemp).doubleValue();
					}else if (tableSizeTemp instanceof Double) {
						tableSize  = (Double)tableSizeTemp;
					}
				}
			}
			LOGGER.info("Table size [" + tableName + "] in MB :" + tableSize);
			
		} catch (Exception e) {
			LOGGER.error("Error is getting table size for table : " + tableName, e);
		}
		return tableSize;
	}

	/**
	 * Fills the table's columns, trying extractTableDDL first; the JDBC metadata path below runs
	 * only when that returns false, meaning the DDL query found no rows or failed. SQLException
	 * from the metadata path is logged and rethrown as EtlOffloadException.
	 */
	@Override
	protected void extractTableColumnDetails(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable,
			Connection connection) throws EtlOffloadException {
		try {

			if (!extractTableDDL(edwTable, connection)) {

				LOGGER.debug("Extracting Columns details for the Table:" + edwTable.getName());
				// Starts from a copy of the columns already on the bean, so those survive unless a
				// fetched column has the same lowercased name.
				Map<String, ColumnMetaDataBean> columnMetadata = new HashMap<String, ColumnMetaDataBean>();
				columnMetadata.putAll(edwTable.getColumnMetaDatasMap());
				// Foreign-key column names from the base class; the comparison below is
				// case-sensitive against COLUMN_NAME.
				List<String> foreignKeyColumnNames = extractFKDetails(metaData, dbName, edwTable);
				// Catalog and schema are passed as null, so only the table name pattern restricts
				// the result.
				ResultSet rsColumns = metaData.getColumns(null, null, namePattern(metaData, edwTable.getName()), null);
				while (rsColumns.next()) {
					ColumnMetaDataBean column = new ColumnMetaDataBean();
					column.setName(rsColumns.getString("COLUMN_NAME"));
					column.setDataType(rsColumns.getString("TYPE_NAME"));
					column.setDefaultValue(rsColumns.getString("COLUMN_DEF"));
					column.setDescription(rsColumns.getString("REMARKS"));
					// NULLABLE 1 is DatabaseMetaData.columnNullable; 0 (no nulls) and 2 (unknown)
					// leave the bean's nullable flag at its default.
					short nullable = rsColumns.getShort("NULLABLE");
					// COLUMN_SIZE is stored both as the storage size string and as the precision.
					column.setStorageSize(rsColumns.getString("COLUMN_SIZE"));
					column.setOrdinalPosition(rsColumns.getInt("ORDINAL_POSITION"));
					column.setPrecision(rsColumns.getInt("COLUMN_SIZE"));
					column.setScale(rsColumns.getInt("DECIMAL_DIGITS"));
					if (nullable == 1) {
						column.setNullable(true);
					}
					for (int i = 0; i < foreignKeyColumnNames.size(); i++) {
						if (column.getName().equals(foreignKeyColumnNames.get(i))) {
							column.setForeignKey(true);
						}
					}

					// Keyed by lowercased name, matching the keys used by the other column maps in
					// this class.
					columnMetadata.put(column.getName().toLowerCase(), column);
				}
				edwTable.setColumnMetaDatas(columnMetadata);
			}
		} catch (SQLException e) {
			LOGGER.error("Not Able to extract Columns details  for the Table:" + edwTable.getName(), e);
			throw new EtlOffloadException("Not Able to extract Columns details for the Table:" + edwTable.getName(), e);
		}
	}

	private boolean extractTableDDL(TableMetaDataBean edwTable, Connection connection) {
		boolean status = false;;
		try {
			String ddlQuery = "SELECT 'CREATE TABLE ' || tablename || '( ' || nz_concat_columns "
					+ "|| ') ' || 'DISTRIBUTE ON(' || attname || ')' as tbl_ddl, attname as distKey "
					+ " FROM(SELECT tablename, TRIM(trailing ',' FROM TRIM(Replace(Replace ("
					+ "Xmlserialize(Xmlagg( XMLELEMENT('X', a.col1))), '<X>', ''), "
					+ "'</X>', ', '))) AS NZ_CONCAT_COLUMNS, a.attname FROM (SELECT CASE WHEN "
					+ "_v_relation_column.attdelim THEN '\"' "
					+ ":: text || _v_relation_column.attname || '\"' "
					+ ":: text ELSE _v_relation_column.attname END || ' ' || Lower(_v_relation_column.format_type) || ' ' || CASE WHEN ( "
					+ "_v_relation_column.attnotnull) = true THEN ' not null' "
					+ ":: text WHEN _v_relation_keydata.attname IS NOT NULL THEN ' not null' "
					+ ":: text ELSE " + "'' :: text END || ' ' || CASE WHEN _v_relation_column.coldefault IS NULL THEN '' "
					+ ":: text ELSE " + "' default ' :: text || _v_relation_column.coldefault END"
					+ " || CASE WHEN Length(TRIM(_v_relation_column.description)) > 0 THEN"
					+ " ' /* ' || _v_relation_column.description || ' */' ELSE '' END AS col1, _v_table.tablename, _v_table_dist_map.attname FROM _v_relation_column" + " LEFT OUTER JOIN "
					+ "_v_relation_keydata ON ( _v_relation_column.objid = _v_relation_keydata.objid AND _v_relation_column." + 
					"attname = _v_relation_keydata.attname AND _v_relation_keydata.contype IN ( 'u', 'p') ) JOIN _v_table ON "
					+ "( _v_relation_column.objid = _v_table.objid ) JOIN _v_table_dist_map ON "
					+ "( _v_table_dist_map.objid = _v_table.objid ) WHERE ( " + "_v_relation_column.name = '"
					+ edwTable.getName().toUpperCase()
					+ "' AND _v_relation_column.objid = _v_table.objid ) AND _v_relation_column."
					+ "attnum > 0 AND _v_relation_column.objid > 200000 AND _v_relation_column.name " +
					"NOT LIKE '\\_%' AND Upper(_v_relation_column.TYPE) " + "IN ( 'TABLE', 'SECURE TABLE' ) ORDER BY _v_relation_column.SCHEMA," + 
					" _v_relation_column.name, _v_relation_column.attnum) AS a GROUP BY tablename, a.attname"
					+ ") AS B";
			List<Map<String, Object>> executeQueryResult = executeQuery(ddlQuery);
			// GROUP BY tablename, attname yields one row per distribution column, so for a table
			// distributed on several columns each row overwrites the previous one and the last row
			// returned wins.
			for (Map<String, Object> record : executeQueryResult) {
				edwTable.setDdlStagingTable((String) record.get("tbl_ddl"));
				edwTable.setUniqueColumn((String) record.get("distKey"));
				// The distribution column doubles as the unique, cluster-by and split-by column.
				edwTable.setClusterBy(edwTable.getUniqueColumn());
				edwTable.setSplitBy(edwTable.getUniqueColumn());
			}
			// Size and row count are fetched even when the DDL query returned no rows, and their
			// status does not affect the returned value.
			extractTableStats(edwTable, connection);
			status = !executeQueryResult.isEmpty();
		} catch (Exception e) {
			LOGGER.error("Error in getting DDL from DB", e);
		}
		return status;
	}
	
	@Override
	public List<Map<String, Object>> getTableData(String tableName, Long numberOfRows,int percentageData) throws EtlOffloadException {
		List<Map<String, Object>> rows = null;
		String sql = "SELECT * FROM " + tableName;
		if(numberOfRows>10 && percentageData!=0 && percentageData!=100){
			 // The product is a long divided by 100 in integer arithmetic before rounding: 1000
			 // rows at 25% gives 25000/100 = 250, and 15 rows at 10% gives 150/100 = 1.
			 int limit = Math.round(numberOfRows*percentageData/100);
        	// ORDER BY Random() with LIMIT picks a different random subset on each call.
        	sql="SELECT * FROM " +tableName+ " order by Random() limit "+limit;
        }
		try {
			LOGGER.info("Getting table data");
			rows = this.jdbcTemplate.queryForList(sql);
			LOGGER.debug("################# SUCCESSFULLY fetched data from table:" + tableName);
		} catch (Exception e) {
			LOGGER.error("Exception occurred while Executing query [ " + sql + " ] :", e);
			handleCommonExceptions(sql, e);
			throw new EtlOffloadException("Error While Executing Query:" + sql, e);
		}
		return rows;
	}

	@Override
	public Set<SequenceMetaDataBean> getAllSequences() {
		Set<SequenceMetaDataBean> sequenceMetaDatas = new HashSet<SequenceMetaDataBean>();
		try {
			List<Map<String, Object>> executeQueryResult = null;
			String skewingQuery = "select vs.SEQNAME ,vs.DATABASE,vs.OWNER, vts.DATA_TYPE,"
					+ "vts.MIN_VALUE,vts.MAX_VALUE, vts.CYCLE ,vts.INCREMENT ,vts.CACHE_SIZE  from "
					+ " _v_sequence vs join _vt_sequence vts on vs.objid = vts.seq_id where vs.DATABASE = '"+ dataSourceBean.getDatabaseName().toUpperCase()+"'"; 
			executeQueryResult = executeQuery(skewingQuery);
			for (Map<String, Object> record : executeQueryResult) {
				SequenceMetaDataBean seqBean = new SequenceMetaDataBean();
				seqBean.setName((String)record.get("SEQNAME"));
				seqBean.setOwner((String)record.get("OWNER"));
				seqBean.setType((String)record.get("DATA_TYPE"));
				// The casts require MIN_VALUE and MAX_VALUE as Long, CYCLE as Boolean and
				// INCREMENT and CACHE_SIZE as Integer from the driver.
				seqBean.setMinimumNum(BigDecimal.valueOf((long)record.get("MIN_VALUE")));
				seqBean.setMaximumNum(BigDecimal.valueOf((long)record.get("MAX_VALUE")));
				// NOCYCLE is stored as the negation of the CYCLE flag.
				seqBean.setNOCYCLE(!((boolean)record.get("CYCLE")));
				seqBean.setIncrementNum(BigDecimal.valueOf((int)record.get("INCREMENT")));
				seqBean.setCacheNum(BigDecimal.valueOf((int)record.get("CACHE_SIZE")));
				sequenceMetaDatas.add(seqBean);
			}
		} catch (EtlOffloadException e) {
			LOGGER.error("Error in getting sequences from DB", e);
		}
		return sequenceMetaDatas;
	}

	@Override
	void setConfigurations(Map<String, String> configurations) throws EtlOffloadException {
		
	}

	@Override
	public Map<String, ViewMetaDataBean> getAllViews(String dbName) throws EtlOffloadException {
		Map<String, ViewMetaDataBean> viewMetaDatas = new HashMap<String, ViewMetaDataBean>();
		try {
			List<Map<String, Object>> result = executeQuery("SELECT VIEWNAME,DEFINITION,OBJTYPE FROM _V_VIEW WHERE DATABASE='"
					+ dataSourceBean.getDatabaseName().toUpperCase() + "'");
			if (result != null && result.isEmpty() == false) {
				for (Map<String, Object> map : result) {
					String viewName = (String) map.get("VIEWNAME");
					String viewDDL = (String) map.get("DEFINITION");
					String type = (String) map.get("OBJTYPE");
					LOGGER.debug(viewName + ":" + viewDDL);
					ViewMetaDataBean viewMetaDataBean = new ViewMetaDataBean();
					viewMetaDataBean.setName(viewName);
					viewMetaDataBean.setEdwViewDdl(viewDDL);
					viewMetaDataBean.setType(type);
					viewMetaDatas.put(viewName.toLowerCase(), viewMetaDataBean);

				}
			}

		} catch (Exception e) {
			LOGGER.error("Not Able to extract VIEW DDL for the Datasource: " + dataSourceBean.getName()
					+ " from datasourcehost: " + dataSourceBean.getHostName(), e);
			throw new EtlOffloadException("Not Able to extract VIEW DDL for the Datasource: " + dataSourceBean.getName()
					+ " from datasourcehost: " + dataSourceBean.getHostName(), e);
		}
		return viewMetaDatas;

	}

	@Override
	public List<Map<String, Object>> executeQueryForValidation(String sql) throws EtlOffloadException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSetMetaData metadata = null;
		ResultSet rs = null;
		try {
			connection = getConnection();
			preparedStatement = connection.prepareStatement(sql);
			LOGGER.info("NZ executeQuery : " + sql);
			rs = preparedStatement.executeQuery();
			metadata = rs.getMetaData();
			int numberOfColumns = metadata.getColumnCount();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= numberOfColumns; ++i) {
					// Keys are the column label plus "_" and its 1-based index, so two columns
					// both labelled ID become ID_1 and ID_2 and do not overwrite each other.
					row.put(metadata.getColumnLabel(i)+"_"+i, rs.getObject(i));
				}
				rows.add(row);
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred while executing query : [ " + sql + " ] :", e);
			handleCommonExceptions(sql, e);
			throw new EtlOffloadException("Error While Executing Query :" + sql, e);
		} finally {
			if (preparedStatement != null) {
				JdbcUtils.closeStatement(preparedStatement);
			}
			if (rs != null) {
				JdbcUtils.closeResultSet(rs);
			}
			if (connection != null) {
				releaseConnection(connection);
			}
		}
		return rows;
	}

	@Override
	public Map<String, ColumnMetaDataBean> getColumnMetaDatasForQueryValidation(String query) throws EtlOffloadException {
		Connection connection = null;
		Map<String, ColumnMetaDataBean> columnMetaDatas = new HashMap<String, ColumnMetaDataBean>();
		PreparedStatement prepareStatement = null;
		ResultSetMetaData rsmd = null;
		ResultSet resultSet = null;
		try {
			connection = getConnection();
			LOGGER.info("NZ getColumnMetaDatasForQueryValidation query : "+query);
			prepareStatement = connection.prepareStatement(query);
			rsmd = prepareStatement.getMetaData();
			if(rsmd == null){
				resultSet = prepareStatement.executeQuery();
				rsmd = resultSet.getMetaData();
			}
			int columnCount = rsmd.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				ColumnMetaDataBean columnMetaDataBean = new ColumnMetaDataBean();
				// Ordinal positions here are zero-based: the first column gets 0.
				columnMetaDataBean.setOrdinalPosition(i - 1);
				columnMetaDataBean.setName(rsmd.getColumnLabel(i));
				columnMetaDataBean.setDataType(rsmd.getColumnTypeName(i));
				columnMetaDataBean.setPrecision((rsmd.getPrecision(i)));
				columnMetaDataBean.setScale((rsmd.getScale(i)));
				// Entries are keyed by lowercased label, so columns whose labels differ only by
				// case or repeat collapse into one entry, the later column winning.
				columnMetaDatas.put(columnMetaDataBean.getName().toLowerCase(), columnMetaDataBean);
			}
		} catch (SQLException e) {
			LOGGER.error("Error in getting ColumnMetaDatas For Query : \n " + query, e);

		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					LOGGER.error("Error while closing resultset  : \n " + query, e);
				}
			}
			JdbcUtils.closeStatement(prepareStatement);
			releaseConnection(connection);
		}
		// Sorts by ColumnMetaDataBean's natural ordering into a LinkedHashMap so callers iterate
		// in that order; keys are already unique, so the merge function is never used.
		LinkedHashMap<String, ColumnMetaDataBean> sortedMap = columnMetaDatas.entrySet()
				.stream()
				.sorted(Map.Entry.<String, ColumnMetaDataBean>comparingByValue())
				.collect(
						Collectors.toMap(e -> e.getKey(), e -> e.getValue(), (e1, e2) -> e2,
								LinkedHashMap::new));
		return sortedMap;
	}
	
	@Override
	public Long getNumberOfRows(String tableName) throws EtlOffloadException {
		LOGGER.debug("Input Parameters : Table Name:" + tableName);
		Connection connection = null;
		Statement stmt1 = null;
		Long count = 0l;
		ResultSet resultSet = null;
		String sql = "SELECT COUNT(*) FROM " + tableName;
		try {
			LOGGER.info("Getting No of rows for table:" + tableName);
			connection = getConnection();
			stmt1 = connection.createStatement();
			stmt1.setQueryTimeout(30);
			resultSet = stmt1.executeQuery(sql);
			while (resultSet.next()) {
				count = (resultSet.getLong(1));
			}
			LOGGER.info("################# SUCCESSFULLY returned rows for table:" + tableName + "\t No. Of Rows:"+ count);
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getNumberOfRows:", e);
			handleCommonExceptions(sql, e);
			throw new EtlOffloadException("Error While Executing Query for getNumberOfRows:", e);
		} finally {

			JdbcUtils.closeResultSet(resultSet);
			JdbcUtils.closeStatement(stmt1);
			releaseConnection(connection);
		}
		return count;
	}

	@Override
	public void populatePLSQLSubprograms(DatabaseMetaDataBean databaseMetaDataBean) throws EtlOffloadException {
		try {
			String sql = "select PROCEDURE,PROCEDURESIGNATURE,OBJTYPE,PROCEDURESOURCE,RETURNS FROM _v_procedure WHERE DATABASE='"+ dataSourceBean.getDatabaseName().toUpperCase().trim() + "'";
			LOGGER.info("Getting DB Schemas using query:" + sql);
			
			List<Map<String, Object>> result = executeQuery(sql);
			if (result != null && result.isEmpty() == false) {
				for (Map<String, Object> map : result) {
					PLSQLSubprogramBean plsqlSubprogram = new PLSQLSubprogramBean();
					plsqlSubprogram.setName((String) map.get("PROCEDURE"));
					plsqlSubprogram.setType((String) map.get("OBJTYPE"));
					String declaration = (String) map.get("PROCEDURESIGNATURE");
					String body = (String) map.get("PROCEDURESOURCE");
					String returnContent = (String) map.get("RETURNS");
					// Rebuilds a full NZPLSQL statement: signature, return type, EXECUTE AS OWNER
					// and the stored source between BEGIN_PROC and END_PROC.
					plsqlSubprogram.setContent("CREATE OR REPLACE PROCEDURE "+declaration+ " RETURNS "+returnContent+"\n EXECUTE AS OWNER \n LANGUAGE NZPLSQL AS \n BEGIN_PROC \n" +body+"\n END_PROC;");
					databaseMetaDataBean.getPlsqlSubprograms().add(plsqlSubprogram);
				}
			}
			
			sql = "select FUNCTION,OBJTYPE,FUNCTIONSIGNATURE,EXTERNALNAME,RETURNS FROM _v_function WHERE DATABASE='"
					+ dataSourceBean.getDatabaseName().toUpperCase().trim() + "'";
			LOGGER.info("Getting DB Schemas using query:" + sql);
			
			result = executeQuery(sql);
			if (result != null && result.isEmpty() == false) {
				for (Map<String, Object> map : result) {
					PLSQLSubprogramBean plsqlSubprogram = new PLSQLSubprogramBean();
					plsqlSubprogram.setName((String) map.get("FUNCTION"));
					plsqlSubprogram.setType((String) map.get("OBJTYPE"));
					String declaration = (String) map.get("FUNCTIONSIGNATURE");
					String body = (String) map.get("EXTERNALNAME");
					String returnContent = (String) map.get("RETURNS");
					// For functions only the signature and return type form the statement;
					// EXTERNALNAME is placed after a "--" comment marker.
					plsqlSubprogram.setContent("CREATE OR REPLACE FUNCTION "+declaration+ " RETURNS "+ returnContent+ "-- Body need to extracted manually for NZ Language \n --" +body+"\n ;");
					databaseMetaDataBean.getPlsqlSubprograms().add(plsqlSubprogram);
				}
			}
					
		} catch (Exception e) {
			LOGGER.error("Exception occurred while populating PLSQL Subprogram name and type:", e);
		}

	}
	
	
	/**
	 * Sets table size in whole megabytes and row count from _V_TABLE joined with
	 * _v_table_storage_stat. Returns true when at least one row matched; only EtlOffloadException
	 * is caught and logged.
	 */
	private boolean extractTableStats (TableMetaDataBean edwTable, Connection connection ) {
		boolean status = false;;
		try {
			Long rowCount = 0l;
			// A null used_bytes counts as 0 before the two divisions by 1024, so 3,145,728 bytes
			// gives 3 MB.
			String ddlQuery = "SELECT (case when tbl_stat.used_bytes is null then 0 else tbl_stat.used_bytes end/1024/1024 ) as table_size_mb, _V_TABLE.RELTUPLES as num_rows "
					+ " FROM  _V_TABLE  "
					+ " inner join _v_table_storage_stat as tbl_stat "
					+ " on(tbl_stat.OBJID = _V_TABLE.OBJID)"
					+ " WHERE _V_TABLE.database=upper('"+ dataSourceBean.getDatabaseName().toUpperCase() + "') and"
					+ " _V_TABLE.TABLENAME ='"	+ edwTable.getName().toUpperCase() + "'";
					List<Map<String, Object>> executeQueryResult = executeQuery(ddlQuery);
			for (Map<String, Object> record : executeQueryResult) {
				Object tableSizeTemp = record.get("table_size_mb");
				Double tableSize = 0.0;
				if (tableSizeTemp instanceof BigDecimal) {
					tableSize = ((BigDecimal) tableSizeTemp).doubleValue();
				} else if (tableSizeTemp instanceof Long) {
					tableSize = ((Long) tableSizeTemp).doubleValue();
				} else if (tableSizeTemp instanceof Integer) {
					tableSize = ((Integer) tableSizeTemp).doubleValue();
				}else if (tableSizeTemp instanceof Double) {
					tableSize  = (Double)tableSizeTemp;
				}
				// The row count comes from the RELTUPLES column rather than a COUNT(*); an
				// unhandled type keeps the previous row's count, initially 0.
				Object tablerows = record.get("num_rows");
				if(tablerows instanceof BigDecimal) {
					rowCount= ((BigDecimal) tablerows).longValue();
				}else if (tablerows instanceof Long) {
					rowCount= ((Long) tablerows).longValue();
				} else if (tablerows instanceof Integer) {
					rowCount= ((Integer) tablerows).longValue();
				}
				// longValue truncates the fraction, so 2.7 MB is stored as 2.
				edwTable.setTableSize(tableSize.longValue());
				edwTable.setRowCount(rowCount);
				status = true;
			}
		} catch (EtlOffloadException e) {
			LOGGER.error("Error in getting DDL from DB", e);
		}
		return status;
	}
	

}
