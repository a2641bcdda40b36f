/*
 * Wraps one configured data source in a JDBC access layer for the pipeline. The constructor picks
 * the schema, logs in through Kerberos when asked, and builds either a Spring JdbcTemplate or, for
 * Hive, one raw connection plus statement that a template also wraps. Metadata methods walk
 * DatabaseMetaData to fill table, column, key and index beans. Query, count, DDL and DML helpers
 * run SQL text built by concatenation and pass most failures to handleCommonExceptions, which maps
 * known Spring exceptions to coded EtlOffloadException messages. Many methods return neutral
 * defaults (null, empty, -1, 0, false) for subclasses to override, and setConfigurations is the
 * hook the map-taking overloads call before running a statement.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.exception.EtlOffloadExceptionMessage;
import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.core.model.Pair;
import com.lannenor.idw.wmg.db.core.common.Parameter;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.db.core.validators.PSQLValidationResponse;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.IndexMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ReferenceTable;
import com.lannenor.idw.wmg.pipeline.bean.SequenceMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ViewMetaDataBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.configuration.EnvironmentConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.security.UserGroupInformation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.RowMapperResultSetExtractor;
import org.springframework.jdbc.core.SqlTypeValue;
import org.springframework.jdbc.core.StatementCreatorUtils;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class BaseDataSourceDao {

    private static final String NOT_ABLE_TO_EXTRACT_DATABASE_METADATA_FOR_THE_DATASOURCE =
            "Not Able to extract Database Metadata for the Datasource: ";

    private static final String SELECT_FROM = "SELECT * FROM ";

    private static final String ERROR_WHILE_EXECUTING_PLSQL_QUERY = "Error While Executing PLSQL Query:";

    private static final String EXECUTING_SQL_QUERY = "Executing SQL query :";

    private static final String FROM_DATASOURCEHOST = " from datasourcehost : ";

    protected static final String INVALID_TABLE_ALIAS_OR_COLUMN_REFERENCE = "Invalid table alias or column reference";

    /**
     * Type filter passed to DatabaseMetaData.getTables, so views, synonyms and system tables are
     * left out of table listings.
     */
    protected final String[] tableTypes = { "TABLE" };

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseDataSourceDao.class);

    protected boolean found = false, notFound = true;

    protected Integer ROWCOUNT = 0;

    protected boolean noDataFound = true, tooManyRows = false;

    protected Integer lastOid = 0;

    /**
     * Set by initailizeJdbcTemplate and stays null if that fails or the no-arg constructor is
     * used; getConnection checks for null, and insertSelectInto and dropTable fall back to
     * statement when it is null.
     */
    protected JdbcTemplate jdbcTemplate;

    /**
     * The bean's schema when non-empty, otherwise its database name; used as the catalog, as the
     * schema for column lookups and as the URL segment rewritten by replaceTargetDsByDefaultDs.
     */
    protected String schemaName;

    protected DataSourceBean dataSourceBean;

    /**
     * Opened only on the Hive path. checkTable, executeDDLQuery and testDestConnection test it for
     * non-null to pick the raw statement over the template; only closeConnection closes it.
     */
    protected Connection connection;

    /**
     * Created from connection on the Hive path and reused by each raw call, so all such calls on
     * one dao share this statement and its current result set.
     */
    protected Statement statement;

    /**
     * schemaName must be resolved before the template is built, because replaceTargetDsByDefaultDs
     * and the catalog step both read it. Example: empty schema and database SALES give schemaName
     * SALES.
     */
    public BaseDataSourceDao(DataSourceBean dataSourceBean) {
        this.dataSourceBean = dataSourceBean;
        if (StringUtils.isNotEmpty(dataSourceBean.getSchema())) {
            this.schemaName = dataSourceBean.getSchema();
        } else {
            this.schemaName = dataSourceBean.getDatabaseName();
        }
        initailizeJdbcTemplate();
    }

    /**
     * Leaves dataSourceBean, schemaName, jdbcTemplate and connection unset; a bean can be supplied
     * with setDataSourceBean, but no template is built for it, so getConnection throws
     * EtlOffloadException and direct template calls fail with a NullPointerException.
     */
    public BaseDataSourceDao() {
        super();

    }

    /**
     * Hook for applying session settings such as Hive properties. This base version does nothing,
     * so the overloads that take a configuration map behave like their plain forms unless a
     * subclass overrides it.
     */
    void setConfigurations(Map<String, String> configurations) throws EtlOffloadException {

    }

    /**
     * The provider comes from the bean name upper-cased; an unknown name makes valueOf throw
     * IllegalArgumentException, which the last catch logs, leaving jdbcTemplate null. Failures
     * inside are logged rather than rethrown, so construction still completes.
     */
    private void initailizeJdbcTemplate() {
        LOGGER.info("Initializing JDBC template for datasource host : " + dataSourceBean.getHostName() + " for db:"
                + dataSourceBean.getDatabaseName());
        try {
            DWProvider type = DWProvider.valueOf(dataSourceBean.getName().toUpperCase());
            try {
                // isKerberos returns a Boolean that may be null; null and false both skip the
                // login, and the login happens only for HIVE and SPARK.
                Boolean kerberosEnabled = dataSourceBean.isKerberos();
                if (kerberosEnabled != null) {
                    if (kerberosEnabled && (DWProvider.HIVE == type || DWProvider.SPARK == type)) {
                        // UserGroupInformation keeps its configuration and login user statically,
                        // so setting Kerberos here affects every Hadoop client in the JVM, not
                        // only this dao.
                        Configuration conf = new Configuration();
                        conf.set("hadoop.security.authentication", "Kerberos");
                        UserGroupInformation.setConfiguration(conf);
                        String hiveUserReleam = dataSourceBean.getKerberoseConnectionInfo().getClientPrincipal();
                        String userKerberosKeytabFile =
                                dataSourceBean.getKerberoseConnectionInfo().getKeytabPath();
                        LOGGER.info("hiveKerberosPrincipal:" + hiveUserReleam + " userKerberosKeytabFile:"
                                + userKerberosKeytabFile);
                        // Logs the JVM in as the principal using the keytab; later Hive or Spark
                        // connections authenticate with these credentials.
                        UserGroupInformation.loginUserFromKeytab(hiveUserReleam, userKerberosKeytabFile);
                    }
                }
            } catch (IOException e) {
                LOGGER.error("Unable to initailize key tab file for user" + dataSourceBean.getHostName(), e);
                // A keytab failure returns before any template is built, so jdbcTemplate stays
                // null and the final 'template created' log line is skipped.
                return;
            }
            // Runs for every provider before any connection is made, so the URL the driver sees
            // points at the default schema rather than the target one.
            replaceTargetDsByDefaultDs();
            if (DWProvider.HIVE == type) {
                // The bean is replaced by the one returned from the XML data source service, so
                // the driver class, URL and credentials used next come from that returned bean.
                dataSourceBean = CoreDBUtil.getXMLDataSourceService().updateDataSourceFields(dataSourceBean);
                // Loads the driver class so DriverManager can find a driver for the URL.
                Class.forName(dataSourceBean.getDriverClassName());

                connection = DriverManager.getConnection(dataSourceBean.getJdbcUrl(), dataSourceBean.getUserName(),
                        dataSourceBean.getPassword());
                statement = connection.createStatement();
                // SingleConnectionDataSource with suppressClose set to true wraps the same
                // connection, so template calls do not close it and the template and statement
                // share one session.
                jdbcTemplate = new JdbcTemplate(new SingleConnectionDataSource(connection, true));
            } else {
                // Providers other than Hive get their template from CoreDBUtil.
                jdbcTemplate = CoreDBUtil.getJdbcTemplate(dataSourceBean);
            }
            // Only providers outside this list get a catalog set, so Phoenix/HBase, Spark, Hive,
            // SQL Server and Snowflake are skipped.
            if (DWProvider.PHOENIXHBASE != type && DWProvider.SPARK != type && DWProvider.HIVE != type
                    && DWProvider.SQLSERVER != type && DWProvider.SNOWFLAKE != type) {
                LOGGER.info("Setting catalog for the Datasource host:" + dataSourceBean.getHostName());
                // A separate connection is borrowed from the template's data source and closed by
                // try-with-resources once setCatalog returns.
                try (Connection catalogConnection = jdbcTemplate.getDataSource().getConnection()) {
                    catalogConnection.setCatalog(schemaName);
                }
            }

        } catch (SQLException e) {
            LOGGER.error("Not able to initailize JDBC template for datasource host:" + dataSourceBean.getHostName()
                    + ":" + e.getSQLState(), e);
        } catch (ClassNotFoundException e) {
            LOGGER.error("Not able to initailize JDBC template for datasource host:" + dataSourceBean.getHostName()
                    + ":" + e.getMessage(), e);
        } catch (Exception e) {
            LOGGER.error(
                    "Not able to initailize JDBC template for datasource host:" + dataSourceBean.getHostName() + ":"
                            + e.getMessage(),
                    e);
        }

        LOGGER.info("JDBC template created for datasource host : " + dataSourceBean.getHostName() + " for db:"
                + dataSourceBean.getDatabaseName());
    }

    private void replaceTargetDsByDefaultDs() {
        /**
         * If the target schema is part of the JDBC URL, it is replaced by the default schema.
         */
        if (dataSourceBean != null && dataSourceBean.getJdbcUrl() != null) {
            dataSourceBean
                    .setJdbcUrl(dataSourceBean.getJdbcUrl().replace("/" + this.schemaName, "/" + "default"));
        }
    }

    /**
     * @return the jdbcTemplate
     */
    public JdbcTemplate getJdbcTemplate() {
        return this.jdbcTemplate;
    }

    /**
     * Fills the bean in a fixed order: tables with their columns, then subprograms, then indexes,
     * views and sequences, because populateIndexesAndViews reads the table map that populateTables
     * fills. Any exception, even one already wrapped, is wrapped again in one EtlOffloadException,
     * and the connection is released in finally.
     */
    public DatabaseMetaDataBean prepareEDWDataBaseMetaData(DatabaseMetaDataBean database) throws EtlOffloadException {
        Connection connection = null;
        try {
            LOGGER.info("Extracting  Database Metadata for the Datasource : " + dataSourceBean.getName()
                    + FROM_DATASOURCEHOST + dataSourceBean.getHostName() + " DB:" + dataSourceBean.getDatabaseName()
                    + " Schema:" + dataSourceBean.getSchema());
            // Obtained through DataSourceUtils, so inside a Spring transaction this is the
            // transaction's bound connection.
            connection = getConnection();
            if (null == database) {
                database = new DatabaseMetaDataBean();
            }
            // The name is set before populateTables, which falls back to it when schemaName is
            // null.
            database.setName(dataSourceBean.getDatabaseName());
            populateTables(schemaName, database, connection);
            populatePLSQLSubprograms(database);
            populateIndexesAndViews(database);
            return database;
        } catch (Exception exception) {
            LOGGER.error("Not able to get DB metadata for the Datasource : " + dataSourceBean.getName()
                    + FROM_DATASOURCEHOST + dataSourceBean.getHostName(), exception);
            throw new EtlOffloadException("Not able to get DB metadata for the Datasource : "
                    + dataSourceBean.getName() + FROM_DATASOURCEHOST + dataSourceBean.getHostName(), exception);
        } finally {
            releaseConnection(connection);
        }

    }

    /**
     * Builds a bean for one named table and puts it in the database's map under the lower-cased
     * name, replacing any earlier entry. Unlike populateTables it also reads primary and unique
     * keys and derives splitBy. Errors are wrapped the same way as in prepareEDWDataBaseMetaData.
     */
    public DatabaseMetaDataBean prepareEDWDataBaseMetaDataForTable(DatabaseMetaDataBean database, String tableName)
            throws EtlOffloadException {
        Connection connection = null;
        try {
            LOGGER.info("Extracting  Database Metadata for the Datasource : " + dataSourceBean.getName()
                    + FROM_DATASOURCEHOST + dataSourceBean.getHostName());
            connection = getConnection();
            if (null == database) {
                database = new DatabaseMetaDataBean();
            }
            DatabaseMetaData metaData = connection.getMetaData();
            ResultSet rsTables = metaData.getTables(null, dataSourceBean.getDatabaseName(), tableName, tableTypes);
            if (rsTables != null) {
                TableMetaDataBean edwTable = new TableMetaDataBean();
                edwTable.setDatabaseName(dataSourceBean.getDatabaseName());
                edwTable.setName(tableName);
                edwTable.setQualifiedTableName(dataSourceBean.getDatabaseName() + "." + tableName);
                extractTableColumnDetails(metaData, dataSourceBean.getDatabaseName(), edwTable, connection);
                extractTablePrimaryKey(metaData, dataSourceBean.getDatabaseName(), edwTable);
                // Unique columns are only looked up when no primary key was found;
                // extractTableUniqueColumnDetails repeats this check itself.
                if (StringUtils.isEmpty(edwTable.getPrimaryColumnName())) {
                    extractTableUniqueColumnDetails(metaData, dataSourceBean.getDatabaseName(), edwTable);
                }
                // splitBy is the first primary key column, else the first unique column; e.g.
                // primary 'ID,REGION' gives ID. An empty key string gives an empty splitBy, which
                // isEmpty treats as missing, so the unique column is tried next.
                String splitBy = getSplitBy(edwTable.getPrimaryColumnName());
                if (StringUtils.isEmpty(splitBy)) {
                    splitBy = getSplitBy(edwTable.getUniqueColumn());
                }
                edwTable.setSplitBy(splitBy);
                // The map is keyed by lower-cased name, so lookups elsewhere must lower-case too.
                database.getTableMetaDatasMap().put(edwTable.getName().toLowerCase(), edwTable);
            }
            return database;
        } catch (Exception exception) {
            LOGGER.error("Not able to get DB metadata for the Datasource : " + dataSourceBean.getName()
                    + FROM_DATASOURCEHOST + dataSourceBean.getHostName(), exception);
            throw new EtlOffloadException("Not able to get DB metadata for the Datasource : "
                    + dataSourceBean.getName() + FROM_DATASOURCEHOST + dataSourceBean.getHostName(), exception);
        } finally {
            releaseConnection(connection);
        }
    }

    /**
     * Starts from a copy of the table's existing column map, so earlier entries survive unless a
     * column with the same lower-cased name replaces them, then sets the copy back on the table.
     * Foreign key columns are fetched first so each column can be flagged as its row is read.
     * Columns are looked up under the schemaName field, while foreign keys use dbName.
     */
    protected void extractTableColumnDetails(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable,
            Connection connection) throws EtlOffloadException {
        try {

            Map<String, ColumnMetaDataBean> columnMetadata = new HashMap<>();
            columnMetadata.putAll(edwTable.getColumnMetaDatasMap());
            LOGGER.debug("Extracting Columns details for the Table:" + edwTable.getName());
            List<String> foreignKeyColumnNames = extractFKDetails(metaData, dbName, edwTable);
            // namePattern escapes _ and %, so a table called ORDER_ITEMS does not also match
            // ORDERXITEMS in the pattern-based getColumns call.
            ResultSet rsColumns = metaData.getColumns(null, schemaName, namePattern(metaData, edwTable.getName()), null);

            while (rsColumns.next()) {
                ColumnMetaDataBean column = new ColumnMetaDataBean();
                column.setName(rsColumns.getString("COLUMN_NAME"));
                column.setDataType(rsColumns.getString("TYPE_NAME"));
                column.setDefaultValue(rsColumns.getString("COLUMN_DEF"));
                column.setDescription(rsColumns.getString("REMARKS"));
                // COLUMN_SIZE is kept as text for storage size and as an int for precision.
                column.setStorageSize(rsColumns.getString("COLUMN_SIZE"));
                // Read with getInt, so a SQL NULL in COLUMN_SIZE or DECIMAL_DIGITS becomes 0.
                column.setPrecision(rsColumns.getInt("COLUMN_SIZE"));
                column.setScale(rsColumns.getInt("DECIMAL_DIGITS"));

                // Check for Nullable column
                short nullable = rsColumns.getShort("NULLABLE");
                // 1 is DatabaseMetaData.columnNullable; columnNoNulls (0) and
                // columnNullableUnknown (2) leave the bean's default.
                if (nullable == 1) {
                    column.setNullable(true);
                }
                // Exact, case-sensitive match against the foreign key column names; the loop keeps
                // going after a match, which only sets the same flag again.
                for (int i = 0; i < foreignKeyColumnNames.size(); i++) {
                    if (column.getName().equals(foreignKeyColumnNames.get(i))) {
                        column.setForeignKey(true);
                    }
                }
                column.setOrdinalPosition(rsColumns.getInt("ORDINAL_POSITION"));
                // Keyed by lower-cased name, so two columns that differ only in case keep the one
                // read last.
                columnMetadata.put(column.getName().toLowerCase(), column);
            }
            edwTable.setColumnMetaDatas(columnMetadata);
        } catch (SQLException e) {
            LOGGER.error("Not Able to extract Columns details  for the Table:" + edwTable.getName(), e);
            throw new EtlOffloadException("Not Able to extract Columns details for the Table:" + edwTable.getName(), e);
        }

    }

    /**
     * Joins the primary key column names with commas in the order the driver returns them, e.g. ID
     * then REGION gives 'ID,REGION', and uses the same string as clusterBy. Bucketing is switched
     * on even when the table has no key, in which case both fields are the empty string.
     */
    protected void extractTablePrimaryKey(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable)
            throws EtlOffloadException {
        try {
            LOGGER.debug("Extracting Primary Key details for the Table:" + edwTable.getName());
            // A null catalog means the catalog is not used to narrow the search; dbName is passed
            // as the schema.
            ResultSet rsTemp = metaData.getPrimaryKeys(null, dbName, edwTable.getName());
            StringBuilder primaryKeyColumns = new StringBuilder();
            for (int i = 0; rsTemp.next(); i++) {
                if (i > 0) {
                    primaryKeyColumns.append(",");
                }
                primaryKeyColumns.append(rsTemp.getString("COLUMN_NAME"));
            }
            edwTable.setPrimaryColumnName(primaryKeyColumns.toString());
            edwTable.setClusterBy(edwTable.getPrimaryColumnName());
            edwTable.setIsBucketingEnabled(true);
            rsTemp.close();
        } catch (SQLException e) {
            LOGGER.error("Not Able to extract Primary Key details for the Table:" + edwTable.getName(), e);
            throw new EtlOffloadException("Not Able to extract Primary Key details for the Table:" + edwTable.getName(),
                    e);
        }

    }

    /**
     * Uses getBestRowIdentifier with scope 0 (bestRowTemporary) and nullable true as a substitute
     * key, joining the names with commas like the primary key method. Does nothing when a primary
     * key is already set.
     */
    protected void extractTableUniqueColumnDetails(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable)
            throws EtlOffloadException {
        LOGGER.debug("Extracting Unique Key details for the Table:" + edwTable.getName());
        try {
            if (StringUtils.isEmpty(edwTable.getPrimaryColumnName())) {
                ResultSet rsTemp = metaData.getBestRowIdentifier(null, dbName, edwTable.getName(), 0, true);
                StringBuilder uniqueColumns = new StringBuilder();
                for (int i = 0; rsTemp.next(); i++) {
                    if (i > 0) {
                        uniqueColumns.append(",");
                    }
                    uniqueColumns.append(rsTemp.getString("COLUMN_NAME"));
                }
                edwTable.setUniqueColumn(uniqueColumns.toString());
                rsTemp.close();

            }

        } catch (SQLException e) {
            LOGGER.error("Not Able to extract Unique column details for the Table:" + edwTable.getName(), e);
            throw new EtlOffloadException(
                    "Not Able to extract unique column details for the Table:" + edwTable.getName(), e);
        }
    }

    /**
     * The 'Query' type matches neither 'update' nor 'list', so the text runs through a plain
     * execute. On failure handleCommonExceptions throws a coded exception for the cases it knows;
     * otherwise the generic exception below is thrown.
     */
    protected void executeImmediateSQLQueries(String sqlQuery) throws EtlOffloadException {
        LOGGER.debug(EXECUTING_SQL_QUERY + sqlQuery);
        try {
            executeWithJdbcTemplate(sqlQuery, null, "Query");
        } catch (Exception sqlException) {
            LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);
            handleCommonExceptions(sqlQuery, sqlException);
            throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + sqlQuery, sqlException);

        }

    }

    /**
     * Runs the query as an update, a list query or a plain execute, depending on the execution type.
     * 
     * @param query
     * @param params
     * @param executionType
     */
    private void executeWithJdbcTemplate(String query, Object[] params, String executionType) {
        // Matching is case-insensitive; any other type, null included, falls through to a plain
        // execute.
        if ("update".equalsIgnoreCase(executionType)) {
            if (null != params) {
                getJdbcTemplate().update(query, params);
            } else {
                getJdbcTemplate().update(query);
            }
        } else if ("list".equalsIgnoreCase(executionType)) {
            // The rows from queryForList are discarded; only errors reach the caller.
            getJdbcTemplate().queryForList(query, params);
        } else
            getJdbcTemplate().execute(query);
    }
    
    /**
     * Reads the configuration directory from the IDW_WMG_CONF environment variable and loads
     * wm-deployment.properties, then wm-common.properties, into one Properties, so a key in both
     * ends up with the common file's value. If the first file cannot be opened the method returns
     * null; if only the second fails, the deployment values alone are returned. Errors are
     * printed, not thrown.
     */
    public Properties loadProperty() {
		org.apache.commons.configuration.Configuration envConfig =  new EnvironmentConfiguration(); 
		String IDW_WMG_CONF=envConfig.getString("IDW_WMG_CONF");
		Properties properties =null;
		try {
			InputStream reader = null;
			// The path is the variable, a double slash and the relative name, e.g. /etc/wmg gives
			// /etc/wmg//commons/wm-deployment.properties, where POSIX paths treat the double slash
			// as one separator.
			reader = new FileInputStream(new StringBuilder().append(IDW_WMG_CONF).append("//").append("commons/wm-deployment.properties").toString());
            properties = new Properties();
            properties.load(reader);
            reader = new FileInputStream(new StringBuilder().append(IDW_WMG_CONF).append("//").append("commons/wm-common.properties").toString());
            properties.load(reader);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}

    /**
     * Configurations are applied only for a non-null map; the plain query overload then runs.
     */
    protected void executeImmediateSQLQueries(String sqlQuery, Map<String, String> dbConfigurations)
            throws EtlOffloadException {
        if (dbConfigurations != null) {
            setConfigurations(dbConfigurations);
        }
        executeImmediateSQLQueries(sqlQuery);
    }

    /**
     * Runs a prepared statement, binding the parameter values by position from index 1 in array
     * order. Integer, Float, String and Double use typed setters; any other value, null included,
     * goes through StatementCreatorUtils with TYPE_UNKNOWN so Spring chooses the JDBC type.
     * Failures are mapped as in the plain overload.
     */
    protected void executeImmediateSQLQueries(String preparedSqlQuery, Parameter<String, Object>[] parameters)
            throws EtlOffloadException {
        LOGGER.debug(EXECUTING_SQL_QUERY + preparedSqlQuery);
        try {
            List<Object> paramValues = new ArrayList<>();
            if (null != parameters) {
                for (Parameter<String, Object> parameter : parameters) {
                    paramValues.add(parameter.getValue());
                }
            }
            getJdbcTemplate().execute(preparedSqlQuery, new PreparedStatementCallback<Boolean>() {

                @Override
                public Boolean doInPreparedStatement(PreparedStatement ps) throws SQLException, DataAccessException {

                    int index = 1;
                    // binding parameter values by position
                    if (null != parameters) {
                        for (Parameter<String, Object> parameter : parameters) {
                            paramValues.add(parameter.getValue());
                            if (parameter.getValue() instanceof Integer) {
                                ps.setInt(index, (Integer) parameter.getValue());
                            } else if (parameter.getValue() instanceof Float) {
                                ps.setFloat(index, (Float) parameter.getValue());
                            } else if (parameter.getValue() instanceof String) {
                                ps.setString(index, (String) parameter.getValue());
                            } else if (parameter.getValue() instanceof Double) {
                                ps.setDouble(index, (Double) parameter.getValue());
                            } else {
                                // For example a java.sql.Timestamp, a BigDecimal or a null value
                                // is bound here.
                                StatementCreatorUtils.setParameterValue(ps, index, SqlTypeValue.TYPE_UNKNOWN,
                                        parameter.getValue());
                            }
                            index++;
                        }
                    }
                    // execute returns true when the statement yields a result set; the caller
                    // discards this Boolean.
                    return ps.execute();
                }
            });
        } catch (Exception sqlException) {
            LOGGER.error(ERROR_WHILE_EXECUTING_PLSQL_QUERY + preparedSqlQuery, sqlException);
            handleCommonExceptions(preparedSqlQuery, sqlException);
            throw new EtlOffloadException(ERROR_WHILE_EXECUTING_PLSQL_QUERY + preparedSqlQuery, sqlException);
        }
    }

    /**
     * Applies configurations first when the map is non-null, then runs the prepared overload.
     */
    protected void executeImmediateSQLQueries(String preparedSqlQuery, Parameter<String, Object>[] parameters,
            Map<String, String> dbConfigurations) throws EtlOffloadException {
        if (dbConfigurations != null) {
            setConfigurations(dbConfigurations);
        }
        executeImmediateSQLQueries(preparedSqlQuery, parameters);
    }

    /**
     * Throws a coded EtlOffloadException in three recognised cases and returns normally otherwise,
     * which is why each caller throws its own generic exception straight after. The cases are: no
     * JDBC connection (code 006, with host and port), bad grammar, split into a missing table
     * (004) and other grammar errors (009), and an uncategorized exception whose cause mentions a
     * missing relation (004).
     */
    protected void handleCommonExceptions(String sqlQuery, Exception exception) throws EtlOffloadException {
        EtlOffloadExceptionMessage errorMessage = new EtlOffloadExceptionMessage();
        LOGGER.error("Exception in explain for query :[ " + sqlQuery + " ]", exception);
        if (exception instanceof CannotGetJdbcConnectionException) {
            errorMessage.setErrorCode("CANNOT_GET_JDBC_CONNECTION_EXCEPTION_006");
            errorMessage.setErrorMessage("Could not establish connection with Datasource Server:"
                    + dataSourceBean.getHostName() + " on port:" + dataSourceBean.getPort());
            LOGGER.error(errorMessage.getErrorMessage(), exception);
            throw new EtlOffloadException(errorMessage, exception);
        } else if (exception instanceof BadSqlGrammarException) {
            // Keeps the text after the last 'Table not found' plus one more character; e.g. '...
            // Table not found mydb.t1' gives 'Table Not Found - mydb.t1'.
            if (exception.getMessage().contains("Table not found")) {
                errorMessage.setErrorCode("EXPLAIN_FAILED_TABLE_NOT_FOUND_004");
                errorMessage.setErrorMessage(
                        "Table Not Found - " + exception.getMessage().substring(
                                exception.getMessage().lastIndexOf("Table not found")
                                        + "Table not found".length() + 1));
                LOGGER.error(errorMessage.getErrorMessage(), exception);
                throw new EtlOffloadException(errorMessage, exception);
            } else {
                errorMessage.setErrorCode("ETL_BAD_SQL_GRAMMAREXCEPTION_009");
                String message = exception.getMessage();
                if (StringUtils.isNotEmpty(message)) {
                    // When 'SemanticException' occurs once and text follows it, the split gives
                    // two parts and only the part after it is shown, e.g. 'SemanticException
                    // Invalid column x' gives ' Invalid column x'; otherwise the whole message is
                    // kept.
                    if (message.contains("SemanticException")) {
                        String[] split = message.split("SemanticException");
                        if (split.length == 2) {
                            errorMessage.setErrorMessage(split[1]);
                        } else {
                            errorMessage.setErrorMessage(message);
                        }
                    } else {
                        errorMessage.setErrorMessage(message);
                    }
                } else {
                    // A grammar exception with no message is reported with the query text instead.
                    errorMessage.setErrorMessage("SQL Query not Gramatically correct:" + sqlQuery);
                }

                LOGGER.error(errorMessage.getErrorMessage(), exception);
                throw new EtlOffloadException(errorMessage, exception);
            }

        } else if (exception instanceof UncategorizedSQLException && exception.getCause().getMessage()
                .contains("relation does not exist")) {
            errorMessage.setErrorCode("EXPLAIN_FAILED_TABLE_NOT_FOUND_004");
            // The offset is the search text's length plus one more character plus one, so two
            // characters after 'exist' are skipped; e.g. '...relation does not exist: t1' gives '
            // Table Not Found - t1'.
            errorMessage.setErrorMessage(
                    " Table Not Found - " + exception.getMessage().substring(exception.getMessage().lastIndexOf(
                            "relation does not exist")
                            + " relation does not exist".length() + 1));
            LOGGER.error(errorMessage.getErrorMessage(), exception);
            throw new EtlOffloadException(errorMessage, exception);

        }
    }

    /**
     * 
     * @return
     * @throws EtlOffloadException
     */
    public boolean testConnection() throws EtlOffloadException {
        // Succeeds when a connection can be obtained and released; any failure, a null template
        // included, becomes code ETL_UNABLE_TO_CONNECT_009. The method returns true or throws, so
        // callers never see false.
        boolean status = false;
        Connection connection = null;
        try {
            connection = getConnection();
            status = true;
        } catch (Exception e) {
            EtlOffloadExceptionMessage errorMessage = new EtlOffloadExceptionMessage();
            errorMessage.setErrorCode("ETL_UNABLE_TO_CONNECT_009");
            errorMessage.setErrorMessage(e.getMessage());
            LOGGER.error(errorMessage.getErrorMessage(), e);
            throw new EtlOffloadException(errorMessage, e);
        } finally {
            releaseConnection(connection);
        }
        return status;
    }

    /**
     * @return whether the connection held by this dao is set
     * @throws EtlOffloadException
     */
    public boolean testDestConnection() throws EtlOffloadException {
        // Only checks that the raw connection field from the Hive path is set; it does not contact
        // the server or call isClosed.
        boolean status = false;
        try {
            if (null != this.connection) {
                status = true;
            }
            return status;
        } catch (Exception e) {
            EtlOffloadExceptionMessage errorMessage = new EtlOffloadExceptionMessage();
            errorMessage.setErrorCode("ETL_UNABLE_TO_CONNECT_009");
            errorMessage.setErrorMessage(e.getMessage());
            LOGGER.error(errorMessage.getErrorMessage(), e);
            throw new EtlOffloadException(errorMessage, e);
        }
    }

    /**
     * Wraps the query as a derived table and adds 1 per row; SUM over zero rows is NULL, which
     * becomes 0. E.g. 'select id from t' becomes 'SELECT sum(1) FROM ( select id from t )
     * derivedTable '.
     */
    public Long getNumberOfRowsOfQuery(String query) throws EtlOffloadException {
        LOGGER.debug("Input Parameters : Query :" + query);
        Long count = 0l;
        String sql = "SELECT sum(1) FROM ( " + query + " ) derivedTable ";
        try {
            LOGGER.info("Getting No of rows for query:" + query);
            count = jdbcTemplate.queryForObject(sql, null, Long.class);
            if (count == null) {
                count = 0l;
            }
            LOGGER.info("################# SUCCESSFULLY returned rows for query:" + query + "\t No. Of Rows:" + count);
            return count;
        } catch (Exception e) {
            LOGGER.error("Exception occurred in getNumberOfRows:" + sql, e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query for getNumberOfRows:" + sql, e);

        }
    }

    /**
     * Counts with SUM(1) on the shared Hive statement when there is one, otherwise through the
     * template. An empty result keeps 0, and getLong also returns 0 for SQL NULL. The raw result
     * set is left open until the next execution on the same statement closes it.
     */
    public Long getNumberOfRows(String tableName) throws EtlOffloadException {
        LOGGER.debug("Input Parameters : Table Name:" + tableName);
        Long count = 0l;
        String sql = "SELECT sum(1) FROM " + tableName;
        try {
            LOGGER.info("Getting No of rows for table:" + tableName);
            if (statement != null) {
                ResultSet result = statement.executeQuery(sql);
                if (result.next()) {
                    count = result.getLong(1);
                }
            } else {
                count = jdbcTemplate.queryForObject(sql, null, Long.class);
            }
            if (count == null) {
                count = 0l;
            }
            LOGGER.info("################# SUCCESSFULLY returned rows for table:" + tableName + "\t No. Of Rows:"
                    + count);
            return count;
        } catch (Exception e) {
            LOGGER.error("Exception occurred in getNumberOfRows:", e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query for getNumberOfRows:" + sql, e);

        }
    }

    /**
     * Runs the caller's query unchanged, so it must return a single row with a single numeric
     * column; Spring's queryForObject throws for other shapes, and handleCommonExceptions does not
     * recognise those exceptions, so the generic one is thrown.
     */
    public Long executeQueryToGetCount(String query) throws EtlOffloadException {
        LOGGER.debug("executing query " + query);
        Long count = 0l;
        String sql = query;
        try {
            LOGGER.info("executing no of rows from  query " + query);
            count = jdbcTemplate.queryForObject(sql, null, Long.class);
            if (count == null) {
                count = 0l;
            }
            LOGGER.info("################# SUCCESSFULLY returned rows for query :" + query + "\t No. Of Rows:" + count);
            return count;
        } catch (Exception e) {
            LOGGER.error("Exception occurred in executing query:", e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query for query:" + sql, e);

        }
    }

    /**
     * The 'where 1=0' filter matches no rows, so only parsing and name resolution are tested. Any
     * exception, connection failures included, is logged and gives false rather than being thrown.
     */
    public boolean checkTable(String tableName) throws EtlOffloadException {
        boolean exists = false;
        String sql = "SELECT * FROM " + tableName + " where 1=0";
        try {
            LOGGER.info("Getting checked table");
            // The branch tests connection but runs on statement, which the Hive path creates along
            // with it.
            if (connection != null) {
                statement.execute(sql);
            } else {
                jdbcTemplate.queryForList(sql);
            }
            LOGGER.debug("################# SUCCESSFULLY checked table:" + tableName);
            exists = true;
            return exists;
        } catch (Exception e) {
            LOGGER.error("Exception occurred in checkTable:", e);
        }
        return exists;
    }

    /**
     * 
     * @param tableName
     * @param rdbmsNumberOfRows
     * @param percentageData
     * @return
     * @throws EtlOffloadException
     */
    public List<Map<String, Object>> getTableData(String tableName, Long rdbmsNumberOfRows, int percentageData)
            throws EtlOffloadException {
        // Samples only when the table has more than 10 rows and the percentage is neither 0 nor
        // 100; otherwise every row is fetched. E.g. 1000 rows at 25 percent gives limit 250 and
        // 'SELECT * FROM t order by RAND() limit 250'; 15 rows at 10 percent gives 1, because the
        // long division truncates before Math.round runs.
        List<Map<String, Object>> rows = null;
        String sql = SELECT_FROM + tableName;
        if (rdbmsNumberOfRows > 10 && percentageData != 0 && percentageData != 100) {
            int limit = Math.round((rdbmsNumberOfRows * percentageData) / 100);
            sql = SELECT_FROM + tableName + " order by RAND() limit " + limit;
        }
        try {
            LOGGER.info("Getting table data");
            rows = jdbcTemplate.queryForList(sql);
            LOGGER.debug("################# SUCCESSFULLY fetched data from table:" + tableName);
            return rows;
        } catch (Exception e) {
            LOGGER.error("Exception occurred while executing query [ " + sql + " ] :", e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query :" + sql, e);

        }

    }

    /**
     * @param sql
     * @return
     * @throws EtlOffloadException
     */
    public List<Map<String, Object>> executeQuery(String sql) throws EtlOffloadException {
        // On the Hive statement, rows are mapped with ColumnMapRowMapper, the mapper queryForList
        // also uses, so both branches return case-insensitive column maps. If the statement gives
        // an update count instead of a result set, rows stays null.
        List<Map<String, Object>> rows = null;
        try {
            LOGGER.debug("Getting data for given sql: " + sql);
            if (statement != null) {
                if (statement.execute(sql)) {
                    rows = new RowMapperResultSetExtractor<>(new ColumnMapRowMapper()).extractData(statement.getResultSet());
                }
            } else {
                rows = jdbcTemplate.queryForList(sql);
            }

            LOGGER.debug("################# SUCCESSFULLY executed given sql: " + sql);
            return rows;
        } catch (Exception e) {
            LOGGER.error("Exception occurred while executing query : [ " + sql + " ] :", e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query :" + sql, e);

        }
    }

    /**
     * Like executeQuery, but it only uses the template and ignores any Hive statement.
     */
    public List<Map<String, Object>> executeQueryForValidation(String sql) throws EtlOffloadException {
        List<Map<String, Object>> rows = null;
        try {
            LOGGER.info("Getting data for given sql: " + sql);
            rows = jdbcTemplate.queryForList(sql);
            LOGGER.debug("################# SUCCESSFULLY executed given sql: " + sql);
            return rows;
        } catch (Exception e) {
            LOGGER.error("Exception occurred while executing query : [ " + sql + " ] :", e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query :" + sql, e);
        }
    }

    /**
     * @param sql
     * @param dbConfigurations
     * @return
     * @throws EtlOffloadException
     */
    public List<Map<String, Object>> executeQuery(String sql, Map<String, String> dbConfigurations)
            throws EtlOffloadException {
        // Applies configurations for a non-null map, then delegates to executeQuery.
        if (dbConfigurations != null) {
            setConfigurations(dbConfigurations);
        }
        return executeQuery(sql);
    }

    /**
     * 
     * @param tableName
     * @param lastModifiedColumnName
     * @return
     * @throws EtlOffloadException
     */
    public String getMaxLastModifiedColumn(String tableName, String lastModifiedColumnName) throws EtlOffloadException {
        // Returns the column's maximum as a string, e.g. ('orders', 'updated_at') runs 'SELECT
        // MAX(updated_at) FROM orders'. An empty table yields a single NULL row, so the result is
        // null rather than an exception.
        LOGGER.debug("Input Parameters : Table Name:" + tableName + " Last Modified Column Name : "
                + lastModifiedColumnName);
        String maxValue = null;
        String sql = "SELECT MAX(" + lastModifiedColumnName + ") FROM " + tableName;
        try {
            LOGGER.info("Getting maxvalue for : " + tableName);
            maxValue = jdbcTemplate.queryForObject(sql, null, String.class);
            LOGGER.debug("################# SUCCESSFULLY returned maxValue for :" + tableName + "\t "
                    +maxValue);
            return maxValue;
        } catch (Exception e) {
            LOGGER.error("Exception occurred in getMaxLastModifiedColumn:", e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query for getMaxLastModifiedColumn:" + sql, e);

        }
    }

    /**
     * @param tableName
     * @return
     * @throws EtlOffloadException
     */
    public TableMetaDataBean getTableMetaData(String tableName) throws EtlOffloadException {
        // Builds a bean holding only the name and the columns, looked up under schemaName; no
        // keys, splitBy or qualified name are set. Only SQLException is caught here;
        // EtlOffloadException from the helpers passes through.
        TableMetaDataBean edwTable = null;
        Connection connection = null;
        try {
            connection = getConnection();
            DatabaseMetaData metaData = connection.getMetaData();
            edwTable = new TableMetaDataBean();
            edwTable.setName(tableName);
            extractTableColumnDetails(metaData, schemaName, edwTable, connection);
        } catch (SQLException e) {
            LOGGER.error(NOT_ABLE_TO_EXTRACT_DATABASE_METADATA_FOR_THE_DATASOURCE + dataSourceBean.getName()
                    + FROM_DATASOURCEHOST + dataSourceBean.getHostName(), e);
            throw new EtlOffloadException(NOT_ABLE_TO_EXTRACT_DATABASE_METADATA_FOR_THE_DATASOURCE
                    + dataSourceBean.getName() + FROM_DATASOURCEHOST + dataSourceBean.getHostName(), e);
        } finally {
            releaseConnection(connection);
        }

        return edwTable;
    }

    /**
     * Populating all the Tables Metadata to the EDWDatabase MetadataBean
     * 
     * @param databaseName
     * @param database
     * @param connection
     */
    protected void populateTables(String databaseName, DatabaseMetaDataBean database, Connection connection)
            throws EtlOffloadException {
        // Lists each TABLE in the given schema with pattern % and adds a bean with its columns
        // only, keyed by lower-cased name. With a null databaseName the listing is not narrowed by
        // schema, while each bean's database name falls back to database.getName().
        DatabaseMetaData metaData;
        try {
            metaData = connection.getMetaData();
            ResultSet rsTables = metaData.getTables(/* catalogname */null, databaseName, "%", tableTypes);
            if (null == databaseName) {
                databaseName = database.getName();
            }
            while (rsTables.next()) {
                TableMetaDataBean edwTable = new TableMetaDataBean();
                edwTable.setDatabaseName(databaseName);
                edwTable.setName(rsTables.getString("TABLE_NAME"));
                edwTable.setQualifiedTableName(databaseName + "." + rsTables.getString("TABLE_NAME"));
                extractTableColumnDetails(metaData, databaseName, edwTable, connection);
                database.getTableMetaDatasMap().put(edwTable.getName().toLowerCase(), edwTable);
            }
        } catch (SQLException e) {
            LOGGER.error(NOT_ABLE_TO_EXTRACT_DATABASE_METADATA_FOR_THE_DATASOURCE + dataSourceBean.getName()
                    + FROM_DATASOURCEHOST + dataSourceBean.getHostName(), e);
            throw new EtlOffloadException(NOT_ABLE_TO_EXTRACT_DATABASE_METADATA_FOR_THE_DATASOURCE
                    + dataSourceBean.getName() + FROM_DATASOURCEHOST + dataSourceBean.getHostName(), e);
        }

    }

    /**
     * Returns the first comma-separated part, e.g. 'ID,REGION' gives 'ID' and null gives null. An
     * input of ',' splits into an empty array, so the whole string ',' is returned; an empty
     * string gives the empty string.
     */
    protected String getSplitBy(String primary_key) {
        String splitBy = null;
        if (primary_key != null) {
            String split[] = primary_key.split(",");

            if (split != null && split.length > 0)
                splitBy = split[0];
            else
                splitBy = primary_key;
        }
        return splitBy;
    }

    /**
     * Returns Connection object of current data source.
     * 
     * @return Connection
     * @throws EtlOffloadException
     */
    public Connection getConnection() throws EtlOffloadException {
        // Goes through DataSourceUtils so a connection bound to the current Spring transaction is
        // reused; callers pair each call with releaseConnection. A null template is reported by an
        // EtlOffloadException thrown directly, not through the catch.
        Connection connection = null;
        try {
            if (null == getJdbcTemplate()) {
                throw new EtlOffloadException("Not able to get connection for the host" + dataSourceBean.getHostName());
            }
            connection = DataSourceUtils.getConnection(getJdbcTemplate().getDataSource());
        } catch (CannotGetJdbcConnectionException e) {
            LOGGER.error("Not able to get connection for the host : " + dataSourceBean.getHostName(), e);
            throw new EtlOffloadException("Not able to get connection for the host : " + dataSourceBean.getHostName(),
                    e);
        }
        return connection;
    }

    /**
     * DataSourceUtils closes the connection unless it is bound to the current transaction; on the
     * Hive path the SingleConnectionDataSource suppresses the close. A null connection or template
     * makes this a no-op.
     */
    public void releaseConnection(Connection connection) throws EtlOffloadException {

    try {
             if (null != connection && null!=getJdbcTemplate()) {
                DataSourceUtils.releaseConnection(connection, getJdbcTemplate().getDataSource());
             }
         } catch (Exception e) {
             LOGGER.error("Not able to close connection for the host : " + dataSourceBean.getHostName(), e);
             throw new EtlOffloadException("Not able to close connection for the host : " + dataSourceBean.getHostName(),
                     e);
         }


    }

    /**
     * On the Hive path the DDL runs on the shared statement; otherwise the template executes it.
     * The thrown message puts the driver message straight after the query text.
     */
    public void executeDDLQuery(String sqlQuery) throws EtlOffloadException {
        LOGGER.info("Executing SQL query : on DB " + dataSourceBean.getDatabaseName() + " \n " + sqlQuery);
        try {

            if (connection != null) {
                statement.execute(sqlQuery);
            } else {
                getJdbcTemplate().execute(sqlQuery);
            }
        } catch (Exception sqlException) {
            LOGGER.error("Error While Executing createTableFromDDL Query:" + sqlQuery, sqlException);
            handleCommonExceptions(sqlQuery, sqlException);
            throw new EtlOffloadException(
                    "Error While Executing createTableFromDDL Query:" + sqlQuery + sqlException.getMessage(),
                    sqlException);

        }

    }

    /*
     * Closes the statement and connection held directly by this dao.
     * 
     */
    public void closeConnection() {
        // Closes the statement before its connection; each close has its own try, so a failure on
        // the statement still lets the connection close. The fields keep their references
        // afterwards.
        try {
            if (statement != null && !statement.isClosed()) {
                statement.close();
            }
        } catch (SQLException e) {
            LOGGER.warn("Error while closing statement");
        }
        try {
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
            LOGGER.warn("Error while closing connection");
        }
    }

    /**
     * Applies configurations for a non-null map, then runs the DDL.
     */
    public void executeDDLQuery(String sqlQuery, Map<String, String> dbConfigurations) throws EtlOffloadException {
        if (dbConfigurations != null) {
            setConfigurations(dbConfigurations);
        }
        executeDDLQuery(sqlQuery);
    }

    /**
     * 
     * @param toTable
     * @param toTablewithPartiton
     * @param partitionedColumnOrder
     * @param fromTable
     */

    public void insertSelectInto(String toTable, String toTablewithPartiton, String partitionedColumnOrder,
            String fromTable) throws EtlOffloadException {
        // Builds a Hive INSERT INTO TABLE ... SELECT, using the partition-qualified target when it
        // is non-empty. E.g. 'sales PARTITION (dt)', column order 'id,amt,dt' and source 'stg'
        // give 'INSERT INTO TABLE sales PARTITION (dt) SELECT  id,amt,dt FROM stg'; a null column
        // order selects every column.
        String query1;
        String toTableColumns = "";
        if (null == partitionedColumnOrder) {
            toTableColumns = " * ";
        } else {
            toTableColumns = partitionedColumnOrder;
        }
        if (null != toTablewithPartiton && !toTablewithPartiton.equals("")) {
            query1 = "INSERT INTO TABLE " + toTablewithPartiton + " SELECT  " + toTableColumns + " FROM " + fromTable;
        } else {
            query1 = "INSERT INTO TABLE " + toTable + " SELECT  " + toTableColumns + " FROM " + fromTable;
        }
        try {
            // A failure to apply the session setting is only logged, and the insert still runs.
            try {
                Map<String, String> configurations = new HashMap<>();
                // disabling vectorized execution before the insert
                configurations.put("hive.vectorized.execution.enabled", "false");
                setConfigurations(configurations);
            } catch (Exception e) {
                LOGGER.error(
                        "Exception while disabling vectorized execution.[set hive.vectorized.execution.enabled=false]",
                        e);
            }

            LOGGER.info("Inserting Query :" + query1);
            // The raw statement is used only when there is no template; on the Hive path both
            // exist and the template wraps the same connection.
            if (null != jdbcTemplate) {
                jdbcTemplate.update(query1);
            } else {
                statement.executeUpdate(query1);
            }
            LOGGER.info("################# SUCCESSFULLY inserted incremental data from  :" + fromTable + "\t to "
                    + toTable);
        } catch (Exception e) {
            LOGGER.error("Exception occurred in incrementalInsert:", e);
            handleCommonExceptions(query1, e);
            throw new EtlOffloadException("Error While Executing Query for incrementalInsert:" + query1, e);
        }
    }

    /**
     * 
     * @param viewName
     */
    public void dropView(String viewName) throws EtlOffloadException {
        // Drops the view through the template only; it does not fall back to the raw statement.
        String sql = "DROP VIEW  " + viewName;
        try {
            LOGGER.info("Dropping staging table ");
            jdbcTemplate.execute(sql);
            LOGGER.info("################# SUCCESSFULLY dropped staging view :" + viewName);

        } catch (Exception e) {
            LOGGER.error("Exception occurred in dropStagingTable:", e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query for dropStagingTable:" + sql, e);

        }
    }

    /**
     * Delete From Table
     * 
     * @param tableName
     */
    public void deleteFromTable(String tableName) throws EtlOffloadException {
        // An unfiltered DELETE removes every row and keeps the table definition.
        String sql = "delete from " + tableName;
        try {
            LOGGER.info("Deleting  all from target table ");
            jdbcTemplate.execute(sql);
            LOGGER.info("################# SUCCESSFULLY deleted table data :" + tableName);

        } catch (Exception e) {
            LOGGER.error("Exception occurred in deleting table data:", e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query for deleting table data :" + sql, e);

        }

    }

    /**
     * 
     * @param stagingTable
     */
    public void dropTable(String stagingTable) throws EtlOffloadException {
        // Uses the template when present, else the raw Hive statement, like insertSelectInto.
        String sql = "DROP TABLE " + stagingTable;
        try {
            LOGGER.info("Dropping staging table ");
            if (null != jdbcTemplate) {
                jdbcTemplate.execute(sql);
            } else {
                statement.executeUpdate(sql);
            }
            LOGGER.info("################# SUCCESSFULLY dropped staging table :" + stagingTable);

        } catch (Exception e) {
            LOGGER.error("Exception occurred in dropStagingTable:", e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query for dropStagingTable:" + sql, e);

        }
    }

    /**
     * Returns null in this class; populateIndexesAndViews stores that value on the database bean
     * as is.
     */
    public Map<String, ViewMetaDataBean> getAllViews(String dbName) throws EtlOffloadException {
        LOGGER.debug("getAllViews NOT SUPPORTED");
        return null;
    }

    /**
     * Returns an empty set, so the database bean gets no sequences unless a subclass overrides
     * this.
     */
    public Set<SequenceMetaDataBean> getAllSequences() {
        LOGGER.debug("getAllSequences NOT SUPPORTED");
        return new HashSet<>();
    }

    /**
     * Returns an empty set, so populateIndexesAndViews attaches no indexes unless a subclass
     * overrides this.
     */
    public Set<IndexMetaDataBean> getAllIndexes(DatabaseMetaDataBean database) {
        LOGGER.debug("getIndexes NOT SUPPORTED");
        Set<IndexMetaDataBean> indexes = new HashSet<>();
        return indexes;
    }

    /**
     * For each table, attaches the indexes whose trimmed table name equals the map key ignoring
     * case. A UNIQUE index also overwrites clusterBy, splitBy and uniqueColumn, so with several
     * unique indexes the last one iterated wins, in HashSet order. Index sets are assigned only
     * when getAllIndexes returns a non-empty set; views and sequences are set in every case.
     */
    public void populateIndexesAndViews(DatabaseMetaDataBean database) throws EtlOffloadException {
        // doing post processing to populate index in table whichever is applicable
        Set<IndexMetaDataBean> indexes = getAllIndexes(database);
        if (indexes != null && indexes.size() > 0) {
            Map<String, TableMetaDataBean> tableMetaDatas = database.getTableMetaDatasMap();
            for (String tableName : tableMetaDatas.keySet()) {
                TableMetaDataBean table = tableMetaDatas.get(tableName);
                LOGGER.debug("--------------------Checking index for table:" + tableName);
                Set<IndexMetaDataBean> tableIndexes = new HashSet<>();
                for (IndexMetaDataBean index : indexes) {
                    String indexTableName = index.getTableName().trim();
                    LOGGER.debug("Index has tablename:" + indexTableName);
                    if (tableName.equalsIgnoreCase(indexTableName)) {
                        LOGGER.debug("--------------------Adding Index for tablename with indexName::" + index.getName()
                                + "\t\tindexType:" + index.getType() + "\t\tindexColumns:" + index.getIndexDdl());
                        // for a unique index, use its columns for cluster by, split by and unique column
                        if (StringUtils.isNotEmpty(index.getUniqueness())
                                && index.getUniqueness().equalsIgnoreCase("UNIQUE")) {
                            table.setClusterBy(index.getColumns());
                            // Only the first indexed column is used for splitting, e.g. columns
                            // 'A,B' give splitBy A.
                            table.setSplitBy(getSplitBy(index.getColumns()));
                            table.setUniqueColumn(index.getColumns());
                        }
                        tableIndexes.add(index);
                    }
                }
                table.setIndexMetaDatas(tableIndexes);
            }
        }
        // Views and sequences are stored as returned, null included.
        Map<String, ViewMetaDataBean> viewMetaDatas = getAllViews(database.getName());
        database.setViewMetaDatas(viewMetaDatas);
        Set<SequenceMetaDataBean> sequenceMetaDatas = getAllSequences();
        database.setSequenceMetaDatas(sequenceMetaDatas);
    }

    /**
     * @param tableName
     * @param partitionBy
     * @return average number of blocks/partition
     */
    public int getAvgPartitionSize(String tableName, String partitionBy) throws EtlOffloadException {

        // Divides the table size by the number of distinct partition values; -1 means unknown,
        // which covers a composite key, a size that is null or not positive, and any
        // EtlOffloadException. E.g. size 1200 with 4 distinct values gives 300. With no partition
        // column the divisor stays 1; with this class's getTablesize, which returns -1, the result
        // is -1.
        try {
            Integer numberOfPartition = 1;
            if (StringUtils.isNotEmpty(partitionBy)) {
                String[] split = partitionBy.split(",");
                if (split.length > 1) {
                    LOGGER.debug("Can't calculate AvgPartitionSize for composite partition key  : [ " + partitionBy
                            + "] for table  : " + tableName);
                    return -1;
                }
                String skewingQuery = "SELECT count(distinct " + partitionBy + ") AS countDistValue FROM " + tableName;
                // Passing a null map skips setConfigurations and runs executeQuery directly.
                List<Map<String, Object>> executeQueryResult = executeQuery(skewingQuery, null);

                for (Map<String, Object> record : executeQueryResult) {
                    // The alias lookup works whatever case the driver returns, as both
                    // executeQuery branches build case-insensitive maps. Value types other than
                    // BigDecimal, Long or Integer leave the count at 1.
                    Object countDistValue = record.get("countDistValue");
                    if (countDistValue instanceof BigDecimal) {
                        numberOfPartition = ((BigDecimal) countDistValue).intValue();
                    } else if (countDistValue instanceof Long) {
                        numberOfPartition = ((Long) countDistValue).intValue();
                    } else if (countDistValue instanceof Integer) {
                        numberOfPartition = ((Integer) countDistValue).intValue();
                    }
                }
                // Zero distinct values, from an empty table or an all-NULL column, is treated as
                // one partition to avoid dividing by zero.
                if (0 == numberOfPartition) {
                    numberOfPartition = 1;
                }
            }

            Double tableSizeInMB = getTablesize(tableName);
            if (null != tableSizeInMB && tableSizeInMB > 0) {
                // The cast truncates, e.g. 1000 divided by 3 gives 333.
                return (int) (tableSizeInMB / numberOfPartition);
            } else {
                return -1;
            }

        } catch (EtlOffloadException e) {
            LOGGER.error("Error in getting Avg Partition Size for table  : " + tableName, e);
            return -1;
        }
    }

    /**
     * @param tableName
     * @return table size in blocks
     * @throws EtlOffloadException
     */
    public Double getTablesize(String tableName) throws EtlOffloadException {
        // Returns -1 in this class, meaning the size is unknown.
        return -1d;
    }

    /**
     * @return DB Current Date
     * @throws EtlOffloadException
     */
    public Date getDBDate() throws EtlOffloadException {
        // Returns the database's CURRENT_TIMESTAMP, or the JVM's current time when the query fails
        // or returns null; errors are logged and not thrown.
        Date currentDate = null;
        String sql = "select CURRENT_TIMESTAMP";
        try {
            LOGGER.info("Getting DB Current Date ...");
            currentDate = jdbcTemplate.queryForObject("select CURRENT_TIMESTAMP", null, Date.class);
            LOGGER.info("################# SUCCESSFULLY returned DB Current Date : " + currentDate);
        } catch (Exception e) {
            LOGGER.error("Exception occurred in getDBDate:", e);
        } finally {
            if (null == currentDate) {
                currentDate = new Date();
            }
        }
        return currentDate;
    }

    /**
     * 
     * @param query
     * @return
     * @throws EtlOffloadException
     */
    public Map<String, ColumnMetaDataBean> getColumnMetaDatasForQuery(String query) throws EtlOffloadException {
        // Reads column metadata from the prepared statement without running it when the driver
        // supports that, else executes the query once to get it. Ordinal positions are zero-based
        // (column 1 gets 0), names come from getColumnName rather than the label, and the map is
        // keyed by lower-cased name, so duplicate names keep the last column.
        Connection connection = null;
        Map<String, ColumnMetaDataBean> columnMetaDatas = new HashMap<>();
        PreparedStatement prepareStatement = null;
        ResultSet resultSet = null;
        try {
            connection = getConnection();
            prepareStatement = connection.prepareStatement(query);
            ResultSetMetaData rsmd = prepareStatement.getMetaData();
            // if the driver gives no metadata before execution, execute the query to get it
            if (rsmd == null) {
                resultSet = prepareStatement.executeQuery();
                rsmd = resultSet.getMetaData();
            }
            int columnCount = rsmd.getColumnCount();
            for (int i = 1; i <= columnCount; i++) {
                ColumnMetaDataBean columnMetaDataBean = new ColumnMetaDataBean();
                columnMetaDataBean.setOrdinalPosition(i - 1);
                columnMetaDataBean.setName(rsmd.getColumnName(i));
                columnMetaDataBean.setDataType((rsmd.getColumnTypeName(i)));
                columnMetaDataBean.setPrecision(rsmd.getPrecision(i));
                columnMetaDataBean.setScale(rsmd.getScale(i));
                columnMetaDatas.put(columnMetaDataBean.getName().toLowerCase(), columnMetaDataBean);
            }
        } catch (SQLException e) {
            LOGGER.error("Error in getting ColumnMetaDatas For Query : \n " + query, e);
            throw new EtlOffloadException("Error in getting ColumnMetaDatas For Query : " + query, e);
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
        // sort entries by their column metadata values
        LinkedHashMap<String, ColumnMetaDataBean> sortedMap = columnMetaDatas.entrySet().stream()

                .sorted(Map.Entry.comparingByValue())

                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue(), (e1, e2) -> e2, LinkedHashMap::new));

        // The LinkedHashMap keeps the order given by comparingByValue, which relies on
        // ColumnMetaDataBean's natural ordering; the merge function does not run because the keys
        // come from a map and are distinct.
        return sortedMap;
    }

    /**
     * Differs from getColumnMetaDatasForQuery in three ways: names come from getColumnLabel, so
     * aliases name the columns; the map is returned unsorted; and a SQLException returns whatever
     * was collected, possibly an empty map, instead of throwing. The finally block still closes
     * the statement and releases the connection.
     */
    public Map<String, ColumnMetaDataBean> getColumnMetaDatasForQueryValidation(String query) throws EtlOffloadException {
        Connection connection = null;
        Map<String, ColumnMetaDataBean> columnMetaDatas = new HashMap<>();
        PreparedStatement prepareStatement = null;
        ResultSet resultSet = null;
		try {
			connection = getConnection();
			prepareStatement = connection.prepareStatement(query);
			ResultSetMetaData rsmd = prepareStatement.getMetaData();
			// if the driver gives no metadata before execution, execute the query to get it
			if (rsmd == null) {
				resultSet = prepareStatement.executeQuery();
				rsmd = resultSet.getMetaData();
			}
			int columnCount = rsmd.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				ColumnMetaDataBean columnMetaDataBean = new ColumnMetaDataBean();
				columnMetaDataBean.setOrdinalPosition(i - 1);
				columnMetaDataBean.setName(rsmd.getColumnLabel(i));
				columnMetaDataBean.setDataType((rsmd.getColumnTypeName(i)));
				columnMetaDataBean.setPrecision(rsmd.getPrecision(i));
				columnMetaDataBean.setScale(rsmd.getScale(i));
				columnMetaDatas.put(columnMetaDataBean.getName().toLowerCase(), columnMetaDataBean);
			}
		} catch (SQLException e) {
			LOGGER.error("Error in getting ColumnMetaDatas For Query : \n " + query, e);
			return columnMetaDatas;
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
        return columnMetaDatas;
    }

    /**
     * @param dmlQuery
     * @throws EtlOffloadException
     */
    public void executeUpdate(String dmlQuery) throws EtlOffloadException {

        // Runs DML through the template only; the affected row count is discarded.
        try {
            LOGGER.info("DML Query :[" + dmlQuery + "]");
            jdbcTemplate.update(dmlQuery);
        } catch (Exception e) {
            LOGGER.error("Exception occurred in DML:", e);
            handleCommonExceptions(dmlQuery, e);
            throw new EtlOffloadException("Error While Executing DML:" + dmlQuery, e);

        }

    }

    /**
     * @param dmlQuery
     * @param dbConfigurations
     * @throws EtlOffloadException
     */
    public void executeUpdate(String dmlQuery, Map<String, String> dbConfigurations) throws EtlOffloadException {
        // Applies configurations for a non-null map, then runs the DML.
        if (dbConfigurations != null) {
            setConfigurations(dbConfigurations);
        }
        executeUpdate(dmlQuery);
    }

    /**
     * @return
     */
    public String getSchemaName() {
        return schemaName;
    }

    /**
     * @param destDBName
     * @param tableName
     */
    public void triggerCompaction(String destDBName, String tableName) throws EtlOffloadException {
        LOGGER.debug("triggerCompaction() NOT SUPPORTED");
    }

    /**
     * @return Number of Rows of query
     * @param query
     * @throws EtlOffloadException
     */
    public Long getNumberOfRowsFromCountQuery(String query) throws EtlOffloadException {
        // Runs the caller's count query as is; unlike executeQueryToGetCount, a NULL result is
        // returned as null rather than 0.
        LOGGER.debug("Input Parameters : Query :" + query);
        Long count = 0l;
        String sql = query;
        try {
            LOGGER.info("Getting No of rows for query:" + query);
            count = jdbcTemplate.queryForObject(sql, null, Long.class);
            LOGGER.info("################# SUCCESSFULLY returned rows for query:" + query + "\t No. Of Rows:" + count);
            return count;
        } catch (Exception e) {
            LOGGER.error("Exception occurred in getNumberOfRows:" + sql, e);
            handleCommonExceptions(sql, e);
            throw new EtlOffloadException("Error While Executing Query for getNumberOfRowsFromCountQuery:" + sql, e);

        }
    }

    /**
     * @param toTableName
     * @param columnOrder
     * @param fromTable
     * @throws EtlOffloadException
     */
    public void insertSelectIntoRDBMS(String toTableName, String columnOrder, String fromTable)
            throws EtlOffloadException {
        // Plain INSERT INTO without Hive's TABLE keyword; a null or empty column order selects
        // every column. E.g. ('tgt', 'a,b', 'v_src') gives 'INSERT INTO tgt SELECT a,b FROM
        // v_src'.
        if (StringUtils.isEmpty(columnOrder)) {
            columnOrder = "*";
        }
        String query = "INSERT INTO " + toTableName + " SELECT " + columnOrder + " FROM " + fromTable;
        try {
            LOGGER.info("executing query : " + query);
            jdbcTemplate.update(query);
            LOGGER.info("################# SUCCESSFULLY inserted incremental data from view  "+" :" + fromTable
                    + "\t to table  " + toTableName);

        } catch (Exception e) {
            LOGGER.error("Exception occurred while inserting from view:", e);
            handleCommonExceptions(query, e);
            throw new EtlOffloadException("Error While Executing Query for Insert from View:" + query, e);

        }
    }

    /**
     * A table name as a metadata search pattern: its _ and % match only themselves.
     */
    protected static String namePattern(DatabaseMetaData metaData, String name) throws SQLException {
        // The escape character is doubled first; doing that after adding the escapes for _ and %
        // would double those escapes as well. E.g. with a backslash escape, 'A_B%' becomes
        // 'A\_B\%'.
        String escape = metaData.getSearchStringEscape();
        return name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
    }

    /**
     * @param metaData
     * @param dbName
     * @param edwTable
     * @return
     * @throws SQLException
     */
    protected List<String> extractFKDetails(DatabaseMetaData metaData, String dbName, TableMetaDataBean edwTable)
            throws SQLException {
        // Each imported key row adds a ReferenceTable to the table's own list and its foreign key
        // column name to the returned list, so a composite key adds one entry per column. Calling
        // this twice on the same bean appends the references again.
        List<String> foreignKeyColumnNames = new ArrayList<>();
        ResultSet rsFKey = metaData.getImportedKeys(null, dbName, edwTable.getName());
        while (rsFKey.next()) {
            ReferenceTable referenceTable = new ReferenceTable();
            referenceTable.setFkColumn(rsFKey.getString("FKCOLUMN_NAME"));
            referenceTable.setpTblName(rsFKey.getString("PKTABLE_NAME"));
            referenceTable.setpTblColumn(rsFKey.getString("PKCOLUMN_NAME"));
            referenceTable.setpTblSchema(rsFKey.getString("PKTABLE_SCHEM"));
            foreignKeyColumnNames.add(rsFKey.getString("FKCOLUMN_NAME"));
            edwTable.getReferenceTables().add(referenceTable);
        }
        // Spring's closeResultSet ignores a null result set and logs instead of throwing on close
        // errors.
        JdbcUtils.closeResultSet(rsFKey);
        return foreignKeyColumnNames;
    }

    /**
     * Does nothing in this class, so no subprograms are added to the database bean.
     */
    public void populatePLSQLSubprograms(DatabaseMetaDataBean database) throws EtlOffloadException {
    }

    /**
     * Reads the database column from the _v_database catalog view, excluding SYSTEM. An
     * EtlOffloadException is logged and an empty list is returned.
     */
    public List<String> getAllSchemas() throws EtlOffloadException {
        List<String> schemas = new ArrayList<>();
        try {
            String skewingQuery = "select  database from _v_database where database <> 'SYSTEM'";
            List<Map<String, Object>> executeQueryResult = executeQuery(skewingQuery);
            for (Map<String, Object> record : executeQueryResult) {
                schemas.add((String) record.get("database"));
            }
        } catch (EtlOffloadException e) {
            LOGGER.error("Error in getting sequences from DB", e);
        }

        return schemas;
    }

    /**
     * Returns 0 in this class, meaning no count is available.
     */
    public Long getTableRowCount(String tableName) {
        return 0l;
    }

    /**
     * @return the dataSourceBean
     */
    public DataSourceBean getDataSourceBean() {
        return dataSourceBean;
    }

    /**
     * @param dataSourceBean the dataSourceBean to set
     */
    public void setDataSourceBean(DataSourceBean dataSourceBean) {
        // Replaces the bean only; the template, connection and schemaName built from the old bean
        // stay as they were.
        this.dataSourceBean = dataSourceBean;
    }

    /**
     * A new schemaName affects later column and table lookups, but not the already rewritten URL
     * or the catalog set at construction.
     */
    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getDDLFromDataSource(String dbName, String edwTableName) throws SQLException {
        // Returns an empty string in this class, so callers get no DDL unless a subclass overrides
        // this.
        return "";
    }

    public Pair<Integer, String> executeCommand(String command) {
        // Returns null in this class; callers must check for null before reading the pair.
        return null;
    }

    public boolean executeDDL(String ddl, boolean isTransactional) {
        // Returns false in this class, meaning the DDL was not run.
        return false;
    }

    public boolean initializeConnection() throws EtlOffloadException {
        // Returns false in this class; connections here are set up in the constructor instead.
        return false;
    }

    public List<String> getTableNamesFromDB(String database) {
        // Returns null in this class, not an empty list.
        return null;
    }

    public Long getTableRowCount(String tableName, boolean isTransactional) {
        return 0l;
    }

    public PSQLValidationResponse validateSqlQuery(String sqlQuery) throws EtlOffloadException {
        // Returns null in this class; no validation takes place.
        return null;
    }

    /**
     * Does nothing in this class, so no UDF commands are run.
     */
    public void registerHiveUdf(List<String> udfCommands) throws EtlOffloadException {
    }

    /**
     * Does nothing in this class; the Kerberos login here happens only in initailizeJdbcTemplate.
     */
    public void executeKinitCommand() throws EtlOffloadException {
    }

}
