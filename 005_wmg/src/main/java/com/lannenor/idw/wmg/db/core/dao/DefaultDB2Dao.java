/*
 * Gives DB2-specific metadata and data access on top of BaseDataSourceDao: it reads the server
 * timestamp, builds column metadata for a table from JDBC DatabaseMetaData, fetches all or a
 * random sample of a table's rows, and lists views and indexes from the SYSCAT catalog views.
 * Plain queries go through the inherited jdbcTemplate or executeQuery, and error messages take the
 * name and host from the inherited dataSourceBean. Column extraction also uses the inherited
 * extractFKDetails and namePattern helpers.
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
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultDB2Dao extends BaseDataSourceDao {
  private static final Logger LOGGER = LoggerFactory.getLogger(DefaultDB2Dao.class);
  
  public DefaultDB2Dao(DataSourceBean dataSourceBean) {
    super(dataSourceBean);
    // Clears the inherited schemaName after the base constructor has run, so any value the base
    // class set is dropped for DB2.
    schemaName = null;
  }
  
  @Override
  public Date getDBDate() throws EtlOffloadException {
    Date currentDate = null;
    String sql = "SELECT CURRENT_TIMESTAMP  FROM SYSIBM.SYSDUMMY1";
    try {
      LOGGER.info("Getting DB Current Date ...");
      // SYSIBM.SYSDUMMY1 is DB2's one-row dummy table, so the query yields exactly one timestamp;
      // the null argument array means no bind parameters.
      currentDate = this.jdbcTemplate.queryForObject("SELECT CURRENT_TIMESTAMP  FROM SYSIBM.SYSDUMMY1", 
          (Object[])null, Date.class);
      LOGGER.info("################# SUCCESSFULLY returned DB Current Date : " + currentDate);
    } catch (Exception e) {
      LOGGER.error("Exception occurred in getDBDate:", e);
      // fall back to the local time when the DB date cannot be read
      currentDate = new Date();
    }
    return currentDate;
  }
  
  @Override
  protected void extractTableColumnDetails(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable, Connection connection) throws EtlOffloadException {
    try {
      LOGGER.debug("Extracting Columns details for the Table:" + edwTable.getName());
      // Starts from a copy of the columns the table already holds, so known columns survive and a
      // column read below replaces the entry under the same lowercase key.
      Map<String, ColumnMetaDataBean> columnMetadata = new HashMap<>();
      columnMetadata.putAll(edwTable.getColumnMetaDatasMap());
      List<String> foreignKeyColumnNames = extractFKDetails(metaData, dbName, edwTable);
      // Null catalog and schema leave the lookup unrestricted by schema, and the null column
      // pattern matches every column of the table.
      ResultSet rsColumns = metaData.getColumns(null, null, namePattern(metaData, edwTable.getName()), null);
      while (rsColumns.next()) {
        ColumnMetaDataBean column = new ColumnMetaDataBean();
        column.setName(rsColumns.getString("COLUMN_NAME"));
        column.setDataType(rsColumns.getString("TYPE_NAME"));
        column.setDefaultValue(rsColumns.getString("COLUMN_DEF"));
        column.setDescription(rsColumns.getString("REMARKS"));
        // Only the JDBC value 1 (columnNullable) sets nullable; 0 (no nulls) and 2 (unknown) leave
        // the bean's default.
        short nullable = rsColumns.getShort("NULLABLE");
        // COLUMN_SIZE feeds both the storage size, as a string, and the precision.
        column.setStorageSize(rsColumns.getString("COLUMN_SIZE"));
        column.setOrdinalPosition(rsColumns.getInt("ORDINAL_POSITION"));
        column.setPrecision(rsColumns.getInt("COLUMN_SIZE"));
        column.setScale(rsColumns.getInt("DECIMAL_DIGITS"));
        // Position 23 of the getColumns result is IS_AUTOINCREMENT, which holds "YES", "NO" or an
        // empty string when unknown, so only "YES" yields true.
        int IS_AUTO_INCREMENT_COLUMN_NUMBER = 23;
        boolean isAutoIncrement = "YES".equals(rsColumns.getString(IS_AUTO_INCREMENT_COLUMN_NUMBER));
        column.setAutoIncrement(isAutoIncrement);
        if (nullable == 1)
          column.setNullable(true); 
        // Matching is exact and case-sensitive against the names returned by extractFKDetails.
        for (int i = 0; i < foreignKeyColumnNames.size(); i++) {
          if (column.getName().equals(foreignKeyColumnNames.get(i)))
            column.setForeignKey(true); 
        } 
        // Keys are lowercased, so "CUST_ID" is stored as "cust_id".
        columnMetadata.put(column.getName().toLowerCase(), column);
      } 
      edwTable.setColumnMetaDatas(columnMetadata);
    } catch (SQLException e) {
      LOGGER.error("Not Able to extract Columns details  for the Table:" + edwTable.getName(), e);
      throw new EtlOffloadException("Not Able to extract Columns details for the Table:" + edwTable.getName(), e);
    } 
  }
  
  @Override
  public List<Map<String, Object>> getTableData(String tableName, Long numberOfRows, int percentageData) throws EtlOffloadException {
    List<Map<String, Object>> rows = null;
    String sql = "SELECT * FROM " + tableName;
    // Sampling applies only to tables with more than 10 rows and a percentage other than 0 and
    // 100. For 255 rows at 10%, the long product 2550 divided by 100 truncates to 25, and the
    // query then returns 25 rows in random order; otherwise every row is read.
    if (numberOfRows.longValue() > 10L && percentageData != 0 && percentageData != 100) {
      int limit = Math.round(numberOfRows.longValue() * percentageData / 100L);
      sql = "SELECT * FROM " + tableName + " ORDER BY RAND() FETCH FIRST " + limit + " ROWS ONLY";
    } 
    try {
      LOGGER.info("Getting table data");
      rows = this.jdbcTemplate.queryForList(sql);
      LOGGER.debug("################# SUCCESSFULLY fetched data from table:" + tableName);
    } catch (Exception e) {
      LOGGER.error("Exception occurred while executing query [ " + sql + " ] :", e);
      // handleCommonExceptions sees the failure first; if it returns normally, the generic
      // EtlOffloadException below wraps the cause.
      handleCommonExceptions(sql, e);
      throw new EtlOffloadException("Error While Executing Query :" + sql, e);
    } 
    return rows;
  }
  
  @Override
  public Map<String, ViewMetaDataBean> getAllViews(String dbName) throws EtlOffloadException {
    Map<String, ViewMetaDataBean> viewMetaDatas = new HashMap<>();
    try {
      // Views from every schema not starting with SYS are read. Because keys are the lowercased
      // view name, two views with the same name in different schemas keep only the one seen last.
      List<Map<String, Object>> result = executeQuery("SELECT VIEWNAME, TEXT FROM SYSCAT.VIEWS WHERE VIEWSCHEMA NOT LIKE 'SYS%'");
      if (result != null && !result.isEmpty())
        for (Map<String, Object> map : result) {
          String viewName = (String)map.get("VIEWNAME");
          String viewDDL = (String)map.get("TEXT");
          LOGGER.debug(viewName + ":" + viewDDL);
          ViewMetaDataBean viewMetaDataBean = new ViewMetaDataBean();
          viewMetaDataBean.setName(viewName);
          viewMetaDataBean.setEdwViewDdl(viewDDL);
          viewMetaDatas.put(viewName.toLowerCase(), viewMetaDataBean);
        }  
      return viewMetaDatas;
    } catch (Exception e) {
      LOGGER.error("Not Able to extract VIEW DDL for the Datasource: " + this.dataSourceBean.getName() + " from datasourcehost: " + this.dataSourceBean.getHostName(), e);
      throw new EtlOffloadException("Not Able to extract VIEW DDL for the Datasource: " + this.dataSourceBean.getName() + " from datasourcehost: " + this.dataSourceBean.getHostName(), e);
    } 
  }
  
  @Override
  public Set<IndexMetaDataBean> getAllIndexes(DatabaseMetaDataBean database) {
    Set<IndexMetaDataBean> indexMetaDataBeans = new HashSet<>();
    try {
      // Restricts indexes to the schema equal to the uppercased user name, since DB2 keeps
      // unquoted identifiers in uppercase; with no % or _ in the name, LIKE behaves as equality.
      List<Map<String, Object>> result = executeQuery("SELECT INDNAME, DEFINER, TABSCHEMA, TABNAME, COLNAMES, COLCOUNT, UNIQUERULE, INDEXTYPE FROM SYSCAT.INDEXES WHERE TABSCHEMA  LIKE '" + this.dataSourceBean
          .getUserName().toUpperCase() + "'");
      if (result != null && !result.isEmpty())
        for (Map<String, Object> map : result) {
          String tableName = (String)map.get("TABNAME");
          String indexName = (String)map.get("INDNAME");
          String indexType = (String)map.get("INDEXTYPE");
          String columns = (String)map.get("COLNAMES");
          String uniqueRule = (String)map.get("UNIQUERULE");
          LOGGER.debug("tableName:" + tableName + "\tcolumn:" + columns + "\tindexName:" + indexName + "\tindexType:" + indexType + "\tIsUnique:" + uniqueRule);
          IndexMetaDataBean index = new IndexMetaDataBean();
          index.setTableName(tableName);
          index.setName(indexName);
          index.setType(indexType);
          index.setColumns(columns);
          indexMetaDataBeans.add(index);
        }  
      return indexMetaDataBeans;
    } catch (Exception e) {
      LOGGER.error("Not Able to extract VIEW DDL for the Datasource: " + this.dataSourceBean.getName() + " from datasourcehost: " + this.dataSourceBean.getHostName(), e);
      return indexMetaDataBeans;
    } 
  }
  
  @Override
  void setConfigurations(Map<String, String> configurations) throws EtlOffloadException {}
}
