/*
 * Reads catalog metadata, sizes, row counts, sample rows and stored routine text from a database
 * whose dictionary is queried through DBC views, and fills the pipeline's metadata beans with
 * them. Table column extraction first tries extractTableDDLAndTableStats, which runs SHOW TABLE,
 * derives a primary-index key and calls getTableRowCount and getTablesize; only when that step
 * returns false are columns read from a prepared SELECT *. populatePLSQLSubprograms lists routines
 * from dbc.tables and calls populatePLSQLSubPgrmContent on each one to fetch its text. Queries go
 * through executeQuery and jdbcTemplate from BaseDataSourceDao, which also supplies schemaName and
 * dataSourceBean. Several methods log failures and return partial or default results instead of
 * throwing.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.constants.PLSQLSubProgramType;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.IndexMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.PLSQLSubprogramBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ViewMetaDataBean;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.support.JdbcUtils;

public class DefaultTeraDataDao extends BaseDataSourceDao {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultTeraDataDao.class);

    public DefaultTeraDataDao(DataSourceBean dataSourceBean) {
        super(dataSourceBean);
    }

    @Override
    public Double getTablesize(String tableName) throws EtlOffloadException {
        Double tableSize = null;

        try {
            // CURRENTPERM is divided by 1024 twice, so 3145728 becomes 3. Grouping by database and
            // table name leaves at most one summed row for the table in schemaName.
            List<Map<String, Object>> result = executeQuery(
                    "SELECT SUM(CURRENTPERM/1024/1024) tableSize FROM DBC.TABLESIZE " + " WHERE DATABASENAME = '" + schemaName
                            + "' AND TABLENAME = '" + tableName + "' GROUP BY DATABASENAME , TABLENAME");

            if (result != null && !result.isEmpty()) {
                for (Map<String, Object> map : result) {
                    Object tableSizeTemp = map.get("tableSize");

                    // The driver may return the sum as any of several numeric types. Each of these
                    // is widened to Double. A value of any other type leaves tableSize as it was,
                    // which is null on the first row.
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
            LOGGER.error("Error is getting table size for table : " + tableName, e);
        }

        return tableSize;
    }

    @Override
    protected void extractTableColumnDetails(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable,
            Connection connection) throws EtlOffloadException {
        PreparedStatement prepareStatement = null;
        try {
            if (!extractTableDDLAndTableStats(edwTable)) {
                Map<String, ColumnMetaDataBean> columnMetaDatas = new HashMap<>();
                prepareStatement = connection.prepareStatement("Select * from " + edwTable.getName());

                ResultSetMetaData rsmd = prepareStatement.getMetaData();
                ColumnMetaDataBean columnMetaDataBean;
                int columnCount = rsmd.getColumnCount();
                // JDBC columns are numbered from 1 but positions are stored from 0, so column i=1
                // gets ordinal 0. Keys are lower-cased names, so two columns whose names differ
                // only in case leave only the later one.
                for (int i = 1; i <= columnCount; i++) {
                    columnMetaDataBean = new ColumnMetaDataBean();
                    columnMetaDataBean.setOrdinalPosition(i - 1);
                    columnMetaDataBean.setName(rsmd.getColumnName(i));
                    columnMetaDataBean.setDataType(rsmd.getColumnTypeName(i));
                    columnMetaDataBean.setPrecision(rsmd.getPrecision(i));
                    // Display size is stored as its decimal string, so 20 becomes "20".
                    columnMetaDataBean.setStorageSize(rsmd.getColumnDisplaySize(i) + "");
                    columnMetaDataBean.setScale(rsmd.getScale(i));

                    columnMetaDatas.put(columnMetaDataBean.getName().toLowerCase(), columnMetaDataBean);
                }
                edwTable.setColumnMetaDatas(columnMetaDatas);
            }
        } catch (SQLException e) {
            // A SQLException is logged and swallowed, so the table keeps no column map from this
            // call.
            LOGGER.error("Error in getting ColumnMetaDatas For Query : \n " + edwTable.getName(), e);
        } finally {
            // The statement is closed on every path, including after an error raised while reading
            // metadata.
            if (prepareStatement != null) {
                JdbcUtils.closeStatement(prepareStatement);
            }

        }
    }

    /**
     * Builds the view's column map the same way as the table fallback, but always. There is no DDL
     * step for views, and the view's DDL is set separately by getAllViews.
     */
    protected void extractViewColumnDetails(DatabaseMetaData metaData, String dbName, ViewMetaDataBean edwTable,
            Connection connection) throws EtlOffloadException {
        PreparedStatement prepareStatement = null;
        try {
            Map<String, ColumnMetaDataBean> columnMetaDatas = new HashMap<>();
            prepareStatement = connection.prepareStatement("Select * from " + edwTable.getName());

            ResultSetMetaData rsmd = prepareStatement.getMetaData();
            ColumnMetaDataBean columnMetaDataBean;
            int columnCount = rsmd.getColumnCount();
            for (int i = 1; i <= columnCount; i++) {
                columnMetaDataBean = new ColumnMetaDataBean();
                columnMetaDataBean.setOrdinalPosition(i - 1);
                columnMetaDataBean.setName(rsmd.getColumnName(i));
                columnMetaDataBean.setDataType(rsmd.getColumnTypeName(i));
                columnMetaDataBean.setPrecision(rsmd.getPrecision(i));
                columnMetaDataBean.setScale(rsmd.getScale(i));
                columnMetaDataBean.setStorageSize(rsmd.getColumnDisplaySize(i) + "");

                columnMetaDatas.put(columnMetaDataBean.getName().toLowerCase(), columnMetaDataBean);
            }
            edwTable.setColumnMetaDatas(columnMetaDatas);
        } catch (SQLException e) {
            LOGGER.error("Error in getting ColumnMetaDatas For Query : \n " + edwTable.getName(), e);
        } finally {
            if (prepareStatement != null) {
                JdbcUtils.closeStatement(prepareStatement);
            }

        }

    }

    @Override
    public List<Map<String, Object>> getTableData(String tableName, Long numberOfRows, int percentageData)
            throws EtlOffloadException {
        List<Map<String, Object>> rows = null;
        String query = "SELECT * FROM " + tableName;
        if (numberOfRows > 10L && percentageData != 0 && percentageData != 100) {
            // The long product is divided with integer division before rounding. For example, 1000
            // rows at 25 gives 250 and builds "SELECT * FROM t SAMPLE 250", while 15 rows at 10
            // gives 150/100 = 1.
            int limit = Math.round((numberOfRows * percentageData / 100));
            query = "SELECT * FROM " + tableName + " SAMPLE " + limit;
        }
        try {
            rows = jdbcTemplate.queryForList(query);
            LOGGER.debug("################# SUCCESSFULLY fetched data from table:" + tableName);
            return rows;
        } catch (Exception e) {
            LOGGER.error("Exception occurred while Executing query [ " + query + " ] :", e);
            handleCommonExceptions(query, e);
            throw new EtlOffloadException("Error While Executing Query:" + query, e);
        }
    }

    @Override
    public Map<String, ViewMetaDataBean> getAllViews(String dbName) throws EtlOffloadException {
        Map<String, ViewMetaDataBean> viewMetaDatas = new HashMap<>();
        ResultSet rsTables = null;
        Connection connection = null;
        try {

            connection = getConnection();
            rsTables = connection.getMetaData().getTables(null, schemaName, "%", new String[] { "VIEW" });
            String view;
            ViewMetaDataBean viewMetaDataBean;
            while (rsTables.next()) {
                view = rsTables.getString("TABLE_NAME");
                LOGGER.debug("VIEW:" + view);
                List<Map<String, Object>> viewDDL;
                viewMetaDataBean = new ViewMetaDataBean();
                viewMetaDataBean.setName(view);
                viewMetaDataBean.setType("SIMPLE");

                viewMetaDataBean.setQualifiedTableName(dbName + "." + view);
                viewDDL = executeQuery("show view " + view);
                // Every value of every returned row is written to the same DDL field in turn, so
                // the last value read is the one kept.
                for (Map map : viewDDL) {
                    Iterator it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        LOGGER.debug(" VIEW DDL:\n" + pair.getValue());
                        viewMetaDataBean.setEdwViewDdl(pair.getValue().toString());
                    }
                }

                // Keys are lower-cased view names, so views that differ only in case overwrite one
                // another.
                viewMetaDatas.put(viewMetaDataBean.getName().toLowerCase(), viewMetaDataBean);

            }
        } catch (SQLException e) {
            LOGGER.error("Not Able to extract VIEW DDL for the Datasource: " + dataSourceBean.getName() + " from datasourcehost: "
                    + dataSourceBean.getHostName(), e);
            throw new EtlOffloadException("Not Able to extract VIEW DDL for the Datasource: " + dataSourceBean.getName()
                    + " from datasourcehost: " + dataSourceBean.getHostName(), e);
        } finally {
            releaseConnection(connection);
        }
        return viewMetaDatas;
    }

    @Override
    public Set<IndexMetaDataBean> getAllIndexes(DatabaseMetaDataBean database) {
        Set<IndexMetaDataBean> indexMetaDataBeans = new HashSet<>();
        try {
            List<Map<String, Object>> result =
                    executeQuery("SELECT TABLENAME, INDEXNAME, INDEXTYPE, INDEXNUMBER, COLUMNNAME FROM  DBC.INDICES WHERE DATABASENAME='"
                            + dataSourceBean.getDatabaseName() + "' ORDER BY INDEXNAME, INDEXTYPE");

            if (result != null && !result.isEmpty()) {

                String tableName;
                String indexName;
                String indexType;
                String columns;

                for (Map<String, Object> map : result) {
                    tableName = (String) map.get("TABLENAME");
                    indexName = (String) map.get("INDEXNAME");
                    indexType = (String) map.get("INDEXTYPE");
                    columns = (String) map.get("COLUMNNAME");

                    LOGGER.debug("tableName:" + tableName + "\tcolumn:" + columns + "\tindexName:" + indexName + "\tindexType:" + indexType);

                    IndexMetaDataBean index = new IndexMetaDataBean();
                    index.setTableName(tableName);
                    index.setName(indexName);
                    index.setType(indexType);
                    index.setColumns(columns);

                    indexMetaDataBeans.add(index);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Not Able to extract INDEXES for the Datasource: " + dataSourceBean.getName() + " from datasourcehost: "
                    + dataSourceBean.getHostName(), e);
        }
        return indexMetaDataBeans;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setConfigurations(Map<String, String> configurations) throws EtlOffloadException {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void populatePLSQLSubprograms(DatabaseMetaDataBean databaseMetaDataBean) throws EtlOffloadException {
        String sql = null;
        try {
            // Selects objects whose tablekind is M, P, F or G from schemaName. Each kind is later
            // mapped to a PLSQLSubProgramType.
            sql = "select tablename,tablekind from dbc.tables where databasename='" + schemaName + "' and tablekind in ('M','P','F','G')";
            LOGGER.debug("Getting DB Schemas using query:" + sql);
            List<Map<String, Object>> result = executeQuery(sql);
            PLSQLSubprogramBean plsqlSubprogram;

            if (result != null && !result.isEmpty()) {
                for (Map<String, Object> map : result) {
                    plsqlSubprogram = new PLSQLSubprogramBean();
                    plsqlSubprogram.setName((String) map.get("tablename"));
                    String type = (String) map.get("tablekind");
                    // For P, F, M and G, in either case, the code is replaced with the matching
                    // PLSQLSubProgramType string. A null or empty kind is stored unchanged.
                    if (StringUtils.isNoneEmpty(type)) {
                        if (type.equalsIgnoreCase("P")) {
                            type = PLSQLSubProgramType.PROCEDURE.getType();
                        } else if (type.equalsIgnoreCase("F")) {
                            type = PLSQLSubProgramType.FUNCTION.getType();
                        } else if (type.equalsIgnoreCase("M")) {
                            type = PLSQLSubProgramType.MACRO.getType();
                        } else if (type.equalsIgnoreCase("G")) {
                            type = PLSQLSubProgramType.TRIGGER.getType();
                        }

                    }
                    plsqlSubprogram.setType(type);
                    // The content is fetched before the bean is added. If that fetch fails, it is
                    // logged inside populatePLSQLSubPgrmContent and the bean is added with no
                    // content set.
                    populatePLSQLSubPgrmContent(plsqlSubprogram);
                    // getPlsqlSubprograms must return a mutable collection. Any exception here is
                    // caught below and ends the loop, so beans after the failing one are not
                    // added.
                    databaseMetaDataBean.getPlsqlSubprograms().add(plsqlSubprogram);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Exception occurred while populating PLSQL Subprogram name and type:", e);
        }
    }

    /**
     * Runs "show <type> <schema>.<name>" using the type set by populatePLSQLSubprograms. It
     * concatenates the RequestText of every returned row in order. On error, content is left
     * unset.
     */
    private void populatePLSQLSubPgrmContent(PLSQLSubprogramBean plsqlSubprogram) {
        String sql = null;
        try {
            sql = "show " + plsqlSubprogram.getType() + " " + schemaName + "." + plsqlSubprogram.getName();
            LOGGER.debug("Getting DB Schemas using query:" + sql);
            List<Map<String, Object>> result = executeQuery(sql);
            StringBuilder content = new StringBuilder();
            if (result != null && !result.isEmpty()) {
                for (Map<String, Object> map : result) {
                    content.append((String) map.get("RequestText"));
                }
            }
            plsqlSubprogram.setContent(content.toString());
        } catch (Exception e) {
            LOGGER.error("Exception occurred while populating PLSQL Subprogram content for SQL:" + sql, e);
        }
    }

    /**
     * Returns true once the DDL, row count and keys have been stored. It returns false only when
     * an EtlOffloadException is thrown before that point, and that false is what makes
     * extractTableColumnDetails fall back to reading metadata.
     */
    private boolean extractTableDDLAndTableStats(TableMetaDataBean edwTable) {
        boolean status = false;
        try {
            StringBuilder tableDDL = new StringBuilder();

            // The name is built from the data source's database name, upper-cased and trimmed, not
            // from schemaName.
            String ddlQuery = "show table " + dataSourceBean.getDatabaseName().toUpperCase().trim() + "."
                    + edwTable.getName().toUpperCase().trim();
            List<Map<String, Object>> result = executeQuery(ddlQuery);
            if (result != null && !result.isEmpty()) {
                for (Map<String, Object> map : result) {
                    tableDDL.append((String) map.get("RequestText"));
                }
            }

            // Line breaks and runs of whitespace are collapsed to single spaces, so that
            // "PRIMARY\nINDEX" still matches the search below.
            String originalDDL = tableDDL.toString().replaceAll("[\\r\\n]+", " ").replaceAll("\\s+", " ");

            String clusterKey = "";
            if (originalDDL.contains("PRIMARY INDEX")) {
                int indexOf = originalDDL.indexOf("PRIMARY INDEX");
                // Example: "UNIQUE PRIMARY INDEX ( ID , NAME );" becomes " ( ID , NAME );". It is
                // then cut at the first ")" and the parentheses are removed, leaving " ID , NAME "
                // with its spaces kept. If no ")" follows, the key is "".
                clusterKey = originalDDL.substring(indexOf).replaceAll("PRIMARY INDEX", "");
                int closeIndex = clusterKey.indexOf(")");
                clusterKey = closeIndex >= 0 ? clusterKey.substring(0, closeIndex).replace("(", "").replace(")", "") : "";
            }
            // The uncollapsed DDL text is stored, not the whitespace-normalised copy used for the
            // key search.
            edwTable.setDdlStagingTable(tableDDL.toString());
            // getTableRowCount returns 0 instead of throwing, so a failed count still lets this
            // method succeed.
            edwTable.setRowCount(getTableRowCount(edwTable.getName()));
            edwTable.setClusterBy(clusterKey);
            edwTable.setSplitBy(getSplitBy(clusterKey));
            edwTable.setUniqueColumn(clusterKey);

            // Status is set before the size lookup because getTablesize logs its own errors and
            // returns null. A missing size therefore leaves the table size unset without making
            // the method fail.
            status = true;

            Double tablesize = getTablesize(edwTable.getName());
            if (tablesize != null) {
                // longValue truncates, so 12.7 MB is stored as 12.
                edwTable.setTableSize(tablesize.longValue());
            }
        } catch (EtlOffloadException e) {
            LOGGER.error("Error in getting DDL from DB", e);
        }
        return status;
    }

    /**
     * get table row count
     * 
     * @param tableName table name
     * @return row count, 0 if it could not be read
     */
    @Override
    public Long getTableRowCount(String tableName) {
        Long rowCount = 0l;
        try {
            // The count is qualified with the data source's trimmed database name, so "t " in
            // database "db" queries db.t.
            List<Map<String, Object>> result =
                    executeQuery("select count(*) as num_rows from " + dataSourceBean.getDatabaseName().trim() + "." + tableName.trim());
            if (result != null && !result.isEmpty()) {
                for (Map<String, Object> map : result) {
                    Object tableSizeTemp = map.get("num_rows");
                    // Integral and decimal counts are converted to long. A value of any other type
                    // leaves the count at 0, the same as when no row or an error occurs.
                    if (tableSizeTemp instanceof BigDecimal) {
                        rowCount = ((BigDecimal) tableSizeTemp).longValue();
                    } else if (tableSizeTemp instanceof Long) {
                        rowCount = ((Long) tableSizeTemp).longValue();
                    } else if (tableSizeTemp instanceof Integer) {
                        rowCount = ((Integer) tableSizeTemp).longValue();
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Error while getting row count for table:" + tableName, e);
        }

        return rowCount;
    }
}
