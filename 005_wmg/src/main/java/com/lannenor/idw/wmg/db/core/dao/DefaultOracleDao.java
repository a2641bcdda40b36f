/*
 * Oracle implementation of the data source DAO on top of BaseDataSourceDao. It fixes an upper-case
 * schemaName when it is built, then reads catalog data for that schema from the Oracle dictionary
 * views (segment sizes, row statistics, table DDL, columns, views, indexes, sequences and stored
 * PL/SQL source) through the inherited executeQuery, jdbcTemplate and connection helpers.
 * schemaName is the shared state that scopes the dictionary queries, so the constructor has to
 * finish before any other call. Most methods log errors and return zero or empty results.
 * getTableData, getDBDate and getColumnMetaDatasForQuery instead wrap failures in
 * EtlOffloadException. Column extraction asks for table DDL first and reads JDBC result-set
 * metadata only when no DDL row comes back.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.constants.PLSQLSubProgramType;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.IndexMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.PLSQLSubprogramBean;
import com.lannenor.idw.wmg.pipeline.bean.SequenceMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ViewMetaDataBean;

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * This is default IDataSourceDao implementation for oracle
 * 
 *
 */
public class DefaultOracleDao extends BaseDataSourceDao {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultOracleDao.class);

	/**
	 * Instantiates a new default oracle dao.
	 *
	 * @param dataSourceBean the data source bean
	 */
	public DefaultOracleDao(DataSourceBean dataSourceBean) {
		// The base constructor runs first; jdbcTemplate and schemaName used below are inherited
		// fields.
		super(dataSourceBean);

		try {
			// A separate schema is used only when both schema and database name are non-empty and
			// differ ignoring case, e.g. schema "sales" on database "ORCL" gives schemaName
			// "SALES". Otherwise the branch at the else takes the upper-cased user name.
			if (StringUtils.isNotEmpty(dataSourceBean.getSchema())
					&& StringUtils.isNotEmpty(dataSourceBean.getDatabaseName())
					&& !dataSourceBean.getDatabaseName().equalsIgnoreCase(dataSourceBean.getSchema())) {
				// Upper case matches how Oracle stores unquoted identifiers in the dictionary
				// views queried below.
				schemaName = dataSourceBean.getSchema().toUpperCase();
				if (jdbcTemplate != null) {
					try {
						// CURRENT_SCHEMA makes unqualified object names in later statements on
						// this session resolve against schemaName. A failure is only logged, and
						// schemaName stays set.
						jdbcTemplate.execute("ALTER SESSION SET CURRENT_SCHEMA=" + schemaName);
					} catch (Exception e) {
						LOGGER.error(
								"Error while setting catalog : " + dataSourceBean.getDatabaseName().toUpperCase(), e);
					}
				}
			} else {
				// In this branch the user name must be non-null, because toUpperCase is called on
				// it.
				schemaName = dataSourceBean.getUserName().toUpperCase();
			}

		} catch (UncategorizedSQLException e) {
			LOGGER.error("Not able to initailize connection", e);
		} catch (DataAccessException e) {
			LOGGER.error("Not able to initailize connection", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao#getTablesize(java.lang.String)
	 */
	@Override
	public Double getTablesize(String tableName) throws EtlOffloadException {
		// Starts at 0, and that value is returned when no segment row exists, when the sum is null
		// or of another type, or when any exception occurs.
		Double tableSize = 0D;
		try {

			// The query sums the bytes of every segment with that owner and name and converts to
			// megabytes, e.g. three 1048576-byte segments give 3.0. UPPER on both sides lets
			// "orders" match ORDERS.
			List<Map<String, Object>> result = executeQuery("select sum ( bytes/1024/1024 ) as tableSize_MB "
					+ "from dba_segments where  owner=UPPER('" + schemaName + "') and segment_name=UPPER('" + tableName
					+ "')  group by segment_name");
			// The group by yields at most one row per segment name, and the last numeric value
			// read wins.
			if (null != result && !result.isEmpty()) {
				for (Map<String, Object> map : result) {
					// Oracle returns the unquoted alias as TABLESIZE_MB, so this mixed-case key
					// only finds it if the row maps match keys regardless of case.
					Object tableSizeTemp = map.get("tableSize_MB");
					// The driver's Java type for NUMBER can vary, so the usual numeric wrappers
					// are each converted to double.
					if (tableSizeTemp instanceof BigDecimal) {
						tableSize = ((BigDecimal) tableSizeTemp).doubleValue();
					} else if (tableSizeTemp instanceof Long) {
						tableSize = ((Long) tableSizeTemp).doubleValue();
					} else if (tableSizeTemp instanceof Integer) {
						tableSize = ((Integer) tableSizeTemp).doubleValue();
					} else if (tableSizeTemp instanceof Double) {
						tableSize = (Double) tableSizeTemp;
					}
				}
			}
			LOGGER.debug("Table size [" + tableName + "] in MB :" + tableSize);
		} catch (Exception e) {
			// Callers get 0 for both a missing table and a failed query and cannot tell the two
			// apart.
			LOGGER.error("Error is getting table size for table : " + tableName, e);
		}
		return tableSize;
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#getAllSchemas()
	 */
	@Override
	public List<String> getAllSchemas() throws EtlOffloadException {

		// Every database user is returned as a schema name, in alphabetical order. On an
		// EtlOffloadException the list is returned empty.
		List<String> schemas = new ArrayList<>();
		try {
			String skewingQuery = "select username as schema_name from dba_users order by username";
			List<Map<String, Object>> executeQueryResult = executeQuery(skewingQuery);
			for (Map<String, Object> record : executeQueryResult) {
				schemas.add((String) record.get("schema_name"));
			}
		} catch (EtlOffloadException e) {
			LOGGER.error("Error in getting sequences from DB", e);
		}
		return schemas;
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#getTableRowCount(java.lang.String)
	 */
	@Override
	public Long getTableRowCount(String tableName) {
		// num_rows is the optimizer statistic in DBA_TABLES and is null until statistics are
		// gathered. In that case no branch matches and 0 is returned, so this is not a live
		// COUNT(*).
		Long rowCount = 0L;
		try {
			List<Map<String, Object>> result = executeQuery(
					"select num_rows from DBA_TABLES where owner=UPPER('" + schemaName + "') and TABLE_NAME=UPPER('"
							+ tableName + "')");
			if (null != result && !result.isEmpty()) {
				for (Map<String, Object> map : result) {
					Object tableSizeTemp = map.get("num_rows");
					if (tableSizeTemp instanceof BigDecimal) {
						rowCount = ((BigDecimal) tableSizeTemp).longValue();
					} else if (tableSizeTemp instanceof Long) {
						rowCount = ((Long) tableSizeTemp).longValue();
					} else if (tableSizeTemp instanceof Integer) {
						rowCount = ((Integer) tableSizeTemp).longValue();
					}
				}
			}
			LOGGER.debug("Table  [" + tableName + "]  rowcount :" + rowCount);
		} catch (Exception e) {
			LOGGER.error("Error is getting rowcount for table : " + tableName, e);
		}
		return rowCount;
	}

	
	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao#extractTableColumnDetails(java.sql.DatabaseMetaData, java.lang.String, com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean, java.sql.Connection)
	 */
	@Override
	protected void extractTableColumnDetails(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable,
			Connection connection) throws EtlOffloadException {

		PreparedStatement prepareStatement = null;
		ResultSet resultSet = null;
		try {
			// When a DBA_TABLES row exists, extractTableDDL returns true and this whole block is
			// skipped, leaving the bean's column map untouched. JDBC metadata is read only when no
			// row is found or the lookup fails.
			if (!extractTableDDL(edwTable, schemaName, connection)) {

				LOGGER.debug("Extracting Columns details for the Table:" + edwTable.getName());

				// The existing columns are copied first, so they survive unless a fetched column
				// has the same lower-case name.
				Map<String, ColumnMetaDataBean> columnMetadata = new HashMap<String, ColumnMetaDataBean>();
				columnMetadata.putAll(edwTable.getColumnMetaDatasMap());

				// Extracting the Table Foreign Key Details

				List<String> foreignKeyColumnNames = extractFKDetails(metaData, dbName, edwTable);

				//Extracting Table Column Details
				String query = "Select * from \"" + schemaName + "\".\"" + edwTable.getName() + "\" WHERE 1=2";
				LOGGER.debug("Query meta data fetch Query:" + query);
				prepareStatement = connection.prepareStatement(query);
				resultSet = prepareStatement.executeQuery();
				ResultSetMetaData rsmd = resultSet.getMetaData();
				int columnCount = rsmd.getColumnCount();

				for (int i = 1; i <= columnCount; i++) {
					ColumnMetaDataBean columnMetaDataBean = new ColumnMetaDataBean();

					// Positions are zero-based: JDBC column 1 becomes position 0.
					columnMetaDataBean.setOrdinalPosition(i - 1);
					columnMetaDataBean.setName(rsmd.getColumnName(i));
					columnMetaDataBean.setDataType(rsmd.getColumnTypeName(i));
					columnMetaDataBean.setPrecision(rsmd.getPrecision(i));
					columnMetaDataBean.setScale(rsmd.getScale(i));
					// Only columnNullable (1) counts as nullable. columnNoNulls (0) and
					// columnNullableUnknown (2) both become false.
					columnMetaDataBean.setNullable(rsmd.isNullable(i) == 1);

					// Keys are lower-case column names, so a column that differs only in case
					// overwrites the earlier entry.
					columnMetadata.put(columnMetaDataBean.getName().toLowerCase(), columnMetaDataBean);

					// This is a linear scan over the foreign key names and sets the flag on an
					// exact, case-sensitive match.
					for (int j = 0; j < foreignKeyColumnNames.size(); j++) {
						if (columnMetaDataBean.getName().equals(foreignKeyColumnNames.get(j))) {
							columnMetaDataBean.setForeignKey(true);
						}
					}
				}

				edwTable.setColumnMetaDatas(columnMetadata);
			}
		} catch (SQLException e) {
			// On SQLException the bean keeps whatever column map it already had.
			LOGGER.error("Not Able to extract Columns details  for the Table:" + edwTable.getName(), e);
		} finally {
			// Result set and statement are closed quietly and null-tolerantly. The connection
			// belongs to the caller and is left open.
			JdbcUtils.closeResultSet(resultSet);
			JdbcUtils.closeStatement(prepareStatement);
		}

	}

	/**
	 * extract DDL of Oracle Table
	 *
	 * @param edwTable    contains the Table object
	 * @param schemaName  contains schema
	 * @param connection  contains Connection Object
	 * @return true if Ddl is extracted else return false
	 */
	private boolean extractTableDDL(TableMetaDataBean edwTable, String schemaName, Connection connection) {
		boolean status = false;
		try {
			StringBuilder tableDDL = new StringBuilder();
			Long rowCount = 0L;

			// GET_DDL returns the CREATE statement for the table. table_name is compared without
			// UPPER here, so the name must already be in dictionary case, e.g. ORDERS rather than
			// orders.
			String ddlQuery = "SELECT DBMS_METADATA.GET_DDL ('TABLE', '" + edwTable.getName() + "', '" + schemaName
					+ "') as table_ddl,num_rows FROM dba_tables WHERE owner=upper('" + schemaName
					+ "') and table_name ='" + edwTable.getName() + "'";
			List<Map<String, Object>> executeQueryResult = executeQuery(ddlQuery);

			// Each returned row appends its DDL and a newline. Normally there is one row for an
			// owner and table pair, and the last row's num_rows is kept.
			for (Map<String, Object> record : executeQueryResult) {
				tableDDL.append((String) record.get("table_ddl") + "\n");
				Object tableSizeTemp = record.get("num_rows");
				if (tableSizeTemp instanceof BigDecimal) {
					rowCount = ((BigDecimal) tableSizeTemp).longValue();
				} else if (tableSizeTemp instanceof Long) {
					rowCount = ((Long) tableSizeTemp).longValue();
				} else if (tableSizeTemp instanceof Integer) {
					rowCount = ((Integer) tableSizeTemp).longValue();
				}
			}

			// Adding the DDL to EDWTable MetaData

			edwTable.setDdlStagingTable(tableDDL.toString());
			// A null num_rows, from a table without statistics, matches no branch and stores 0.
			edwTable.setRowCount(rowCount);

			// The result is true exactly when a dictionary row came back. That value decides
			// whether extractTableColumnDetails falls back to JDBC metadata.
			status = !executeQueryResult.isEmpty();

			// getTablesize looks up the schemaName field, not the parameter. It catches its own
			// errors and returns 0. longValue truncates megabytes, e.g. 12.7 becomes 12.
			Double tablesize = getTablesize(edwTable.getName());
			if (null != tablesize) {
				edwTable.setTableSize(tablesize.longValue());
			}

		} catch (EtlOffloadException e) {
			// Only EtlOffloadException is handled here, and status stays false so the caller uses
			// the metadata path.
			LOGGER.error("Error in getting DDL from DB", e);
		}
		return status;
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#getTableData(java.lang.String, java.lang.Long, int)
	 */
	@Override
	public List<Map<String, Object>> getTableData(String tableName, Long numberOfRows, int percentageData)
			throws EtlOffloadException {
		List<Map<String, Object>> rows = null;
		String sql = "SELECT * FROM " + tableName;
		// Sampling applies only above 10 rows and when the percentage is neither 0 nor 100;
		// otherwise the full table is read. numberOfRows must be non-null, because it is unboxed
		// here.
		if (numberOfRows > 10 && percentageData != 0 && percentageData != 100) {

			// The product is a long divided by 100 in integer arithmetic before rounding. For 1000
			// rows at 5 percent, 5000/100 is 50, so SAMPLE(5) is used. For 150 rows at 5 percent,
			// 750/100 is 7, so the query is capped at 10 rows.
			int limit = Math.round(numberOfRows * percentageData / 100);
			if (limit > 10) {
				// Oracle's SAMPLE clause returns a random subset of roughly that percentage, so
				// the row count varies from call to call.
				sql = "SELECT * FROM " + tableName + " SAMPLE(" + percentageData + ")";
			} else {
				sql = "SELECT * FROM " + tableName + " WHERE ROWNUM <= 10";
			}
		}

		try {
			// queryForList loads the whole result into memory as one map per row.
			rows = jdbcTemplate.queryForList(sql);
			LOGGER.info("################# SUCCESSFULLY fetched data from table:" + tableName);
		} catch (Exception e) {
			LOGGER.error("Exception occurred while Executing query [ " + sql + " ] :", e);
			// handleCommonExceptions gets the failure first. If it returns normally, the error is
			// wrapped and rethrown.
			handleCommonExceptions(sql, e);
			throw new EtlOffloadException("Error While Executing Query:" + sql, e);
		}
		return rows;
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#getAllSequences()
	 */
	@Override
	public Set<SequenceMetaDataBean> getAllSequences() {
		Set<SequenceMetaDataBean> sequenceMetaDatas = new HashSet<SequenceMetaDataBean>();
		try {
			// SEQUENCE_OWNER is compared exactly with schemaName, which the constructor already
			// upper-cased.
			String skewingQuery = "select * from  dba_sequences where SEQUENCE_OWNER='" + schemaName + "'";
			List<Map<String, Object>> executeQueryResult = executeQuery(skewingQuery);
			// The upper-case keys here follow the dictionary column names. The numeric columns are
			// cast straight to BigDecimal.
			for (Map<String, Object> record : executeQueryResult) {
				SequenceMetaDataBean seqBean = new SequenceMetaDataBean();
				seqBean.setName((String) record.get("SEQUENCE_NAME"));
				seqBean.setOwner((String) record.get("SEQUENCE_OWNER"));
				seqBean.setType((String) record.get("DATA_TYPE"));
				seqBean.setMinimumNum((BigDecimal) record.get("MIN_VALUE"));
				seqBean.setMaximumNum((BigDecimal) record.get("MAX_VALUE"));
				seqBean.setIncrementNum((BigDecimal) record.get("INCREMENT_BY"));
				seqBean.setCacheNum((BigDecimal) record.get("CACHE_SIZE"));

				sequenceMetaDatas.add(seqBean);
			}
		} catch (EtlOffloadException e) {
			// Only EtlOffloadException is caught. On that exception, the set holds the sequences
			// added before the failure, or is empty.
			LOGGER.error("Error in getting sequences from DB", e);
		}

		return sequenceMetaDatas;
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#getAllViews(java.lang.String)
	 */
	@Override
	public Map<String, ViewMetaDataBean> getAllViews(String dbName) throws EtlOffloadException {

		Map<String, ViewMetaDataBean> viewMetaDatas = new HashMap<String, ViewMetaDataBean>();

		try {
			// Plain views are loaded first, with the literal type SIMPLE.
			List<Map<String, Object>> result = executeQuery(
					"SELECT VIEW_NAME,TEXT,'SIMPLE' as VIEW_TYPE FROM DBA_VIEWS WHERE OWNER = UPPER('" + schemaName
							+ "')");
			populateViewData(viewMetaDatas, result);

			// Materialized views are loaded second, with type MATERIALIZED. Their query text is
			// aliased to the same column names so the same populateViewData call can read both
			// result sets.
			result = executeQuery(
					"SELECT MVIEW_NAME as VIEW_NAME,QUERY as TEXT,'MATERIALIZED' as VIEW_TYPE FROM DBA_MVIEWS WHERE OWNER = UPPER('"
							+ schemaName + "')");
			// Both loads write into one map keyed by lower-case name, so a materialized view
			// overwrites a plain view of the same name. If this query fails, the plain views
			// already added are still returned.
			populateViewData(viewMetaDatas, result);

		} catch (Exception e) {
			LOGGER.error("Not Able to extract VIEW DDL for the Datasource: " + dataSourceBean.getName()
					+ " from datasourcehost: " + dataSourceBean.getHostName(), e);
		}

		return viewMetaDatas;
	}

	/**
	 * Populate view data based on result
	 *
	 * @param viewMetaDatas the view meta datas
	 * @param result contains the viewdetail Map
	 * 
	 */
	private void populateViewData(Map<String, ViewMetaDataBean> viewMetaDatas, List<Map<String, Object>> result) {
		String viewName;
		String viewDDL;
		String type;
		// A null or empty result adds nothing. Each row becomes a bean keyed by its lower-cased
		// view name.
		if (null != result && !result.isEmpty()) {
			for (Map<String, Object> map : result) {

				viewName = (String) map.get("VIEW_NAME");
				viewDDL = (String) map.get("TEXT");
				type = (String) map.get("VIEW_TYPE");

				ViewMetaDataBean viewMetaDataBean = new ViewMetaDataBean();
				viewMetaDataBean.setName(viewName);
				viewMetaDataBean.setEdwViewDdl(viewDDL);
				viewMetaDataBean.setType(type);

				viewMetaDatas.put(viewName.toLowerCase(), viewMetaDataBean);
			}
		}
	}

	/**
	 * Get View columns info
	 *
	 * @param viewName contains name of view
	 * @return Map of ColumnMetaDataBean
	 */
	private Map<String, ColumnMetaDataBean> getViewColumns(String viewName) {
		Map<String, ColumnMetaDataBean> columnMetaDatas = new HashMap<String, ColumnMetaDataBean>();
		try {

			// DBA_TAB_COLUMNS lists view columns as well as table columns, so filtering table_name
			// by the view name works. Precision and scale are null for types without them.
			String viewQuery = "select column_name,data_type,data_precision,data_scale  from dba_tab_columns where owner=UPPER('"
					+ schemaName + "') and table_name=UPPER('" + viewName + "')";
			List<Map<String, Object>> executeQueryResult = executeQuery(viewQuery);

			if (null != executeQueryResult && executeQueryResult.size() > 0) {
				// Positions count rows in the order they are returned, starting at 0.
				int i = 0;
				for (Map<String, Object> record : executeQueryResult) {
					ColumnMetaDataBean columnMetaDataBean = new ColumnMetaDataBean();

					columnMetaDataBean.setName((String) record.get("column_name"));
					columnMetaDataBean.setDataType((String) record.get("data_type"));
					columnMetaDataBean.setOrdinalPosition(i);
					BigDecimal precision = (BigDecimal) record.get("data_precision");
					// A null precision or scale, as for character columns, leaves the bean's value
					// unset.
					if (precision != null) {
						columnMetaDataBean.setPrecision(precision.intValue());
					}
					BigDecimal scale = (BigDecimal) record.get("data_scale");
					if (scale != null) {
						columnMetaDataBean.setScale(scale.intValue());
					}

					columnMetaDatas.put(columnMetaDataBean.getName().toLowerCase(), columnMetaDataBean);
					i++;
				}
			}
			LOGGER.info("viewName:" + columnMetaDatas.size());

		} catch (Exception e) {
			// Any error returns the columns collected so far, often an empty map.
			LOGGER.error("Error while Fetching  Columns for View:" + viewName, e);
		}

		return columnMetaDatas;
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#getAllIndexes(com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean)
	 */
	@Override
	public Set<IndexMetaDataBean> getAllIndexes(DatabaseMetaDataBean database) {
		Set<IndexMetaDataBean> indexMetaDataBeans = new HashSet<IndexMetaDataBean>();
		try {

			// LISTAGG turns each index's column rows into one comma-separated string in column
			// position order, e.g. an index on (REGION, ID) gives "REGION,ID". The group by
			// collapses the joined rows to one row per index.
			List<Map<String, Object>> result = executeQuery(
					"SELECT A.TABLE_NAME,A.INDEX_NAME,A.INDEX_TYPE, LISTAGG(B.COLUMN_NAME,',') "
							+ " WITHIN GROUP (ORDER BY B.COLUMN_POSITION) AS COLUMN_NAMES, A.UNIQUENESS  "
							+ "FROM DBA_INDEXES A INNER JOIN DBA_IND_COLUMNS B \r\n"
							+ "ON A.INDEX_NAME=B.INDEX_NAME and A.TABLE_NAME=B.TABLE_NAME and A.TABLE_OWNER=B.TABLE_OWNER  "
							+ "WHERE A.TABLE_OWNER='" + schemaName.trim().toUpperCase()
							+ "' group by A.INDEX_NAME,A.TABLE_NAME,A.INDEX_TYPE,A.UNIQUENESS");
			// Each row becomes one IndexMetaDataBean. Any exception logs and returns the indexes
			// added before it.
			if (null != result && !result.isEmpty()) {
				for (Map<String, Object> map : result) {
					String tableName = (String) map.get("TABLE_NAME");
					String indexName = (String) map.get("INDEX_NAME");
					String indexType = (String) map.get("INDEX_TYPE");
					String columns = (String) map.get("COLUMN_NAMES");
					String unique = (String) map.get("UNIQUENESS");
					LOGGER.debug("tableName:" + tableName + "\t" + "column:" + columns + "\t" + "indexName:" + indexName
							+ "\t" + "indexType:" + indexType + "\t" + "unique:" + unique);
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
			LOGGER.error("Not Able to extract INDEXES for the Datasource: " + dataSourceBean.getName()
					+ " from datasourcehost: " + dataSourceBean.getHostName(), e);
		}
		return indexMetaDataBeans;
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#getDBDate()
	 */
	@Override
	public Date getDBDate() throws EtlOffloadException {
		Date currentDate = null;
		String sql = "select systimestamp from dual";
		try {
			LOGGER.info("Getting DB Current Date ...");
			// SYSTIMESTAMP is the database server's clock, not the JVM's. queryForObject requires
			// exactly one row, which DUAL provides.
			currentDate = jdbcTemplate.queryForObject("select systimestamp from dual", null, Date.class);
			LOGGER.info("################# SUCCESSFULLY returned DB Current Date : " + currentDate);
		} catch (Exception e) {
			LOGGER.error("Exception occurred in getDBDate:", e);
			// handleCommonExceptions runs before the wrap, as in getTableData.
			handleCommonExceptions("select systimestamp from dual", e);
			throw new EtlOffloadException("Error While Executing Query for getDBDate:select systimestamp from dual", e);
		}
		return currentDate;
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#setConfigurations(java.util.Map)
	 */
	@Override
	void setConfigurations(Map<String, String> configurations) throws EtlOffloadException {
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#getColumnMetaDatasForQuery(java.lang.String)
	 */
	@Override
	public Map<String, ColumnMetaDataBean> getColumnMetaDatasForQuery(String query) throws EtlOffloadException {

		Connection connection = null;
		Map<String, ColumnMetaDataBean> columnMetaDatas = new HashMap<String, ColumnMetaDataBean>();

		PreparedStatement prepareStatement = null;
		ResultSet resultSet = null;
		try {
			// The connection comes from the inherited getConnection, and the finally block hands
			// it back through releaseConnection.
			connection = getConnection();

			// The check is case-sensitive and needs spaces on both sides. "SELECT a FROM t"
			// becomes "SELECT * FROM (SELECT a FROM t) WHERE 1=0", which returns no rows. A query
			// containing " WHERE " runs unchanged and may return rows, but only its metadata is
			// read.
			if (!query.contains(" WHERE ")) {
				query = "SELECT * FROM (" + query + ") WHERE 1=0";
			}

			LOGGER.info("Query meta data fetch Query:" + query);
			prepareStatement = connection.prepareStatement(query);
			resultSet = prepareStatement.executeQuery();
			ResultSetMetaData rsmd = resultSet.getMetaData();
			int columnCount = rsmd.getColumnCount();

			for (int i = 1; i <= columnCount; i++) {
				ColumnMetaDataBean columnMetaDataBean = new ColumnMetaDataBean();

				// Same zero-based ordering and lower-case keys as table column extraction, but no
				// nullable or foreign key flags are set here.
				columnMetaDataBean.setOrdinalPosition(i - 1);
				columnMetaDataBean.setName(rsmd.getColumnName(i));
				columnMetaDataBean.setDataType(rsmd.getColumnTypeName(i));
				columnMetaDataBean.setPrecision(rsmd.getPrecision(i));
				columnMetaDataBean.setScale(rsmd.getScale(i));

				columnMetaDatas.put(columnMetaDataBean.getName().toLowerCase(), columnMetaDataBean);
			}
		} catch (SQLException e) {
			LOGGER.error("Error in getting ColumnMetaDatas For Query : \n " + query, e);
			// Only SQLException is converted. Both the original and the wrapped message include
			// the final query text.
			throw new EtlOffloadException("Error in getting ColumnMetaDatas For Query : " + query, e);
		} finally {
			// The result set is closed by hand so a close failure is logged with the query, then
			// statement and connection are released.
			if (null != resultSet) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					LOGGER.error("Error while closing resultset  : \n " + query, e);
				}

			}
			JdbcUtils.closeStatement(prepareStatement);
			releaseConnection(connection);
		}

		return columnMetaDatas;
	}

	/* (non-Javadoc)
	 * @see com.lannenor.idw.wmg.db.core.dao.IDataSourceDao#populatePLSQLSubprograms(com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean)
	 */
	@Override
	public void populatePLSQLSubprograms(DatabaseMetaDataBean databaseMetaDataBean) throws EtlOffloadException {
		String sql = null;
		try {
			// DBA_SOURCE holds one row per source line, so DISTINCT reduces it to one row per
			// object. A package yields two beans, one of type PACKAGE and one of type PACKAGE
			// BODY.
			sql = "SELECT DISTINCT name,type   FROM DBA_source WHERE owner = '" + schemaName
					+ "' and type in ('PROCEDURE','FUNCTION','TYPE','PACKAGE BODY','PACKAGE')";
			LOGGER.info("Getting DB Schemas using query:" + sql);
			List<Map<String, Object>> result = executeQuery(sql);

			if (null != result && !result.isEmpty()) {
				for (Map<String, Object> map : result) {
					PLSQLSubprogramBean plsqlSubprogram = new PLSQLSubprogramBean();
					plsqlSubprogram.setName((String) map.get("name"));
					plsqlSubprogram.setType((String) map.get("type"));
					// The source is fetched with one more query per object before the bean is
					// added. The target list from getPlsqlSubprograms must be non-null.
					populatePLSQLSubPgrmContent(plsqlSubprogram);
					databaseMetaDataBean.getPlsqlSubprograms().add(plsqlSubprogram);
				}
			}
		} catch (Exception e) {
			// An exception ends the loop. Beans added before it stay on databaseMetaDataBean.
			LOGGER.error("Exception occurred while populating PLSQL Subprogram name and type:", e);
		}
	}

	/**
	 * Gets the name of Subprogram
	 *
	 * @return string contains name of Subprogram
	 */
	private String getSubProgramName(String text) {

		// Both searches include the trailing space, while the offsets 9 and 8 are the keyword
		// lengths without it. The result therefore keeps a leading space: "PROCEDURE load(p
		// NUMBER)" gives " load".
		int indexOfProc = text.indexOf("PROCEDURE ");
		int indexOfFunc = text.indexOf("FUNCTION ");
		String entityName = null;
		// The first "(" anywhere in the line ends the name, so it must come after the keyword.
		// Without one, the name runs to the end of the line.
		int indexOfStartDef = text.indexOf("(");
		// When a line has both keywords, the procedure match is used.
		if (indexOfProc >= 0) {
			LOGGER.info("Proc Index:" + indexOfProc + " for the text:" + text);
			if (indexOfStartDef > 0) {
				entityName = text.substring(indexOfProc + 9, indexOfStartDef);
			} else {
				entityName = text.substring(indexOfProc + 9);
			}
		} else {
			LOGGER.info("Func Index:" + indexOfFunc + " for the text:" + text);
			if (indexOfStartDef > 0) {
				entityName = text.substring(indexOfFunc + 8, indexOfStartDef);
			} else {
				entityName = text.substring(indexOfFunc + 8);
			}
		}
		if (StringUtils.isNotEmpty(entityName)) {
			entityName.replace("\\n", "");
		}
		return entityName;
	}

	/**
	 * Populate content in PLSQLSubprogramBean based on its name and type
	 *
	 * @param plsqlSubprogram contains object of PLSQLSubprogramBean
	 * @throws EtlOffloadException throws EtlOffloadException, if any error occurred
	 */
	private void populatePLSQLSubPgrmContent(PLSQLSubprogramBean plsqlSubprogram) throws EtlOffloadException {
		String sql = null;
		try {
			// The source lines are concatenated in line order. An object with no rows gets empty
			// content.
			sql = "SELECT text FROM DBA_source WHERE owner = '" + schemaName + "' and type='"
					+ plsqlSubprogram.getType() + "' and name='" + plsqlSubprogram.getName() + "'  order by name,line";
			LOGGER.debug("Getting DB Schemas using query:" + sql);
			List<Map<String, Object>> result = executeQuery(sql);
			StringBuilder content = new StringBuilder();
			if (null != result && !result.isEmpty()) {
				for (Map<String, Object> map : result) {
					content.append((String) map.get("text"));
				}
			}
			plsqlSubprogram.setContent(content.toString());
		} catch (Exception e) {
			// Failures are logged with the SQL, and the bean keeps whatever content it had.
			LOGGER.error("Exception occurred while populating PLSQL Subprogram content for SQL:" + sql, e);
		}
	}

	/**
	 * Extract Procedures and Functions from PLSQL package content
	 *
	 * @param parentName contains name of Parent
	 * @param pkgContent contains package content
	 * @return List of PLSQLSubprogramBean
	 * @throws EtlOffloadException throws EtlOffloadException, if any error occurred
	 */
	@SuppressWarnings("unused")
	private List<PLSQLSubprogramBean> extractProcAndFunctionFromPkgContent(String parentName, String pkgContent)
			throws EtlOffloadException {
		// The package text is processed one line at a time. Each PROCEDURE or FUNCTION line opens
		// a subprogram and raises its counter. Each line whose whitespace-free upper-case form
		// contains "END" plus the name, or "END;", lowers the counter. When the counter returns to
		// 0, a bean with the lines collected so far is emitted.
		List<PLSQLSubprogramBean> subprogramBeans = new ArrayList<PLSQLSubprogramBean>();
		try {
			BufferedReader reader = null;
			StringReader stringReader = new StringReader(pkgContent);
			reader = new BufferedReader(stringReader);
			String line = null;
			StringBuilder procedureContent = new StringBuilder();
			StringBuilder functionContent = new StringBuilder();
			String procedureName = "";
			String functionName = "";
			boolean isProcedure = false;
			int procedureCnt = 0;
			boolean isFunction = false;
			int functionCnt = 0;
			while ((line = reader.readLine()) != null) {
				// All whitespace is removed, so "END load ;" becomes "ENDload;" and can match the
				// end test.
				String endLineString = line.replaceAll("\\s+", "");
				if (endLineString.startsWith("--") || endLineString.startsWith("/*") || endLineString.isEmpty()) {
					// Skip comment and blank lines
				} else {
					// A line outside any open subprogram is appended to the last emitted bean,
					// e.g. a package's closing "END pkg;". If nothing has been emitted yet, the
					// line is dropped.
					if (!line.contains("PROCEDURE") && !isProcedure && !line.contains("FUNCTION") && !isFunction) {
						addTrailingContentToLastRecord(subprogramBeans, line);
					}
					// The keyword tests are case-sensitive and match anywhere in the line.
					if (line.contains("PROCEDURE")) {
						procedureName = getSubProgramName(line);
						isProcedure = true;
						procedureCnt++;
						LOGGER.info("entityName****" + procedureName);
					} else if (line.contains("FUNCTION")) {
						functionName = getSubProgramName(line);
						LOGGER.info("entityName****" + functionName);
						isFunction = true;
						functionCnt++;
					}

					if (isProcedure) {
						procedureContent.append(line);
						procedureContent.append("\n");
						// Worked case: "PROCEDURE p(x NUMBER) IS", "BEGIN", "NULL;", "END p;"
						// gives the name " p", which trims to "P". The counter goes to 1, then
						// "ENDP;" contains "ENDP" and brings it back to 0, so one bean holds all
						// four lines.
						if ((endLineString.trim().toUpperCase().contains("END" + procedureName.toUpperCase().trim()))
								|| (endLineString.trim().toUpperCase().contains("END;"))) {
							procedureCnt--;
						}
					}

					// Emitting resets the flag, the buffer and the name, so the next PROCEDURE
					// line starts a fresh record.
					if (isProcedure && procedureCnt == 0) {
						PLSQLSubprogramBean plsqlSubprogramBean = new PLSQLSubprogramBean();
						plsqlSubprogramBean.setName(procedureName);
						plsqlSubprogramBean.setParentName(parentName);
						plsqlSubprogramBean.setType(PLSQLSubProgramType.PROCEDURE.getType());
						plsqlSubprogramBean.setContent(procedureContent.toString());
						isProcedure = false;
						subprogramBeans.add(plsqlSubprogramBean);
						LOGGER.debug("procedureContent--" + procedureContent);
						procedureContent = new StringBuilder();
						procedureName = "";
					}

					// Function lines follow the same counting as procedures, with their own flag,
					// buffer and counter. Both can collect the same line if both flags are set.
					if (isFunction) {
						functionContent.append(line);
						functionContent.append("\n");
						if ((endLineString.trim().toUpperCase().contains("END" + functionName.toUpperCase().trim()))
								|| (endLineString.trim().toUpperCase().contains("END;"))) {
							functionCnt--;
						}
					}

					if (isFunction && functionCnt == 0) {
						PLSQLSubprogramBean plsqlSubprogramBean = new PLSQLSubprogramBean();
						plsqlSubprogramBean.setName(functionName);
						plsqlSubprogramBean.setParentName(parentName);
						plsqlSubprogramBean.setType(PLSQLSubProgramType.FUNCTION.getType());
						plsqlSubprogramBean.setContent(functionContent.toString());
						isFunction = false;
						subprogramBeans.add(plsqlSubprogramBean);
						LOGGER.debug("functionContent--" + functionContent);
						functionContent = new StringBuilder();
						functionName = "";
					}
				}
			}
			reader.close();
			stringReader.close();
		} catch (Exception e) {
			LOGGER.error("Exception occurred while populating PLSQL Subprogram name and type:", e);
		}
		return subprogramBeans;
	}

	/**
	 * Appends a line to the content of the last extracted subprogram, if any
	 *
	 * @param subprogramBeans the subprograms extracted so far
	 * @param line the line to append
	 */
	private void addTrailingContentToLastRecord(List<PLSQLSubprogramBean> subprogramBeans, String line) {
		// An empty list means the line has no earlier subprogram to attach to, and it is
		// discarded.
		if (subprogramBeans.size() > 0) {
			PLSQLSubprogramBean plsqlSubprogramBean = subprogramBeans.get(subprogramBeans.size() - 1);
			// The content is rebuilt and set again, so the line plus a newline goes to the end of
			// the last bean's text.
			StringBuilder lastProcContent = new StringBuilder(plsqlSubprogramBean.getContent());
			lastProcContent.append(line);
			lastProcContent.append("\n");
			plsqlSubprogramBean.setContent(lastProcContent.toString());
		}
	}

}
