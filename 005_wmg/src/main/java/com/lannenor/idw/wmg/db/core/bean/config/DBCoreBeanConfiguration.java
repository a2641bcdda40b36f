package com.lannenor.idw.wmg.db.core.bean.config;

import com.lannenor.idw.wmg.core.configuration.CommonsConfigurationService;
import com.lannenor.idw.wmg.core.configuration.impl.CommonsConfigurationServiceImpl;
import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultDB2Dao;
import com.lannenor.idw.wmg.db.core.dao.DefaultHiveDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultNetezzaDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultOracleDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultPhoenixDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultSQLServerDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultSapHanaDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultSparkHiveDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultTeraDataDao;
import com.lannenor.idw.wmg.db.core.datasource.XMLDataSourceService;
import com.lannenor.idw.wmg.db.core.datasource.impl.XMLDataSourceServiceImpl;
import com.lannenor.idw.wmg.db.core.validators.PLSQLValidator;
import com.lannenor.idw.wmg.db.core.validators.impl.PSQLJavaCodeValidator;
import com.lannenor.idw.wmg.db.core.validators.impl.PSQLQueryValidator;
import com.lannenor.idw.wmg.edw.metadata.lookup.EDWDBMetaDataLookupService;
import com.lannenor.idw.wmg.edw.metadata.lookup.impl.EDWDBMetaDataLookupServiceImpl;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The Class DBCoreBeanConfiguration.
 *
 */
@Configuration
@ComponentScan({"com.lannenor.idw.wmg.edw.metadata","com.lannenor.idw.wmg.utils.metadata"})
public class DBCoreBeanConfiguration {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(DBCoreBeanConfiguration.class);

	/**
	 * Gets the datsource factory.
	 *
	 * @return the datsource factory
	 */
	@Bean(name = "defaultDatasourceFactory", destroyMethod = "close")
	@Primary
	public ComboPooledDataSource getDefaultDatsourceFactory() {
		// The @Primary marker makes this pool win wherever a DataSource is injected by type.
		// Spring calls close on every factory bean at context shutdown, which releases its pooled
		// connections.
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the teradata datsource factory.
	 *
	 * @return the teradata datsource factory
	 */
	@Bean(name = "teradataDatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getTeradataDatsourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the netezza datsource factory.
	 *
	 * @return the netezza datsource factory
	 */
	@Bean(name = "netezzaDatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getNetezzaDatsourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the hive datsource factory.
	 *
	 * @return the hive datsource factory
	 */
	@Bean(name = "hiveDatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getHiveDatsourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	// Same pool settings as the other factories. This bean is registered only under the name
	// "sparkDatasourceFactory".
	@Bean(name = "sparkDatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getSparkDatsourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the phoenix datsource factory.
	 *
	 * @return the phoenix datsource factory
	 */
	@Bean(name = "phoenixDatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getPhoenixDatsourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the sqlserver datsource factory.
	 *
	 * @return the sqlserver datsource factory
	 */
	@Bean(name = "sqlserverDatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getSqlserverDatsourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the mysql datsource factory.
	 *
	 * @return the mysql datsource factory
	 */
	@Bean(name = "mysqlDatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getMysqlDatsourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the DB2 datsource factory.
	 *
	 * @return the DB2 datsource factory
	 */
	@Bean(name = "db2DatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getDB2DatsourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the oracle datsource factory.
	 *
	 * @return the oracle datsource factory
	 */
	@Bean(name = "oracleDatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getOracleDatsourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the sap hana datasource factory.
	 *
	 * @return the sap hana datasource factory
	 */
	@Bean(name = "sapHanaDatasourceFactory", destroyMethod = "close")
	public ComboPooledDataSource getSapHanaDatasourceFactory() {
		ComboPooledDataSource basicDataSource = getDataSourceWithPoolConf();
		return basicDataSource;
	}

	/**
	 * Gets the jdbc template.
	 *
	 * @param dataSource the data source
	 * @return the jdbcTemplate
	 */
	@Bean(name = "jdbcTemplate")
	@Scope("prototype")
	public JdbcTemplate getJdbcTemplate(DataSource dataSource) {
		// Spring resolves the DataSource parameter to the @Primary defaultDatasourceFactory,
		// because several ComboPooledDataSource beans match by type. A template for another
		// database has to be built from that factory directly.
		JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
		return jdbcTemplate;
	}

	/**
	 * Gets the xml data source service.
	 *
	 * @return the xml data source service
	 */
	@Bean(name = "xmlDataSourceService")
	public XMLDataSourceService getXMLDataSourceService() {
		XMLDataSourceService etlDqDataSourceService = new XMLDataSourceServiceImpl();
		return etlDqDataSourceService;
	}

	/**
	 * Gets the data source with pool conf.
	 *
	 * @return the basic data source
	 */
	private ComboPooledDataSource getDataSourceWithPoolConf() {
		// Each call builds a separate pool, so every datasource factory bean gets its own
		// connections with identical settings, all read from the "wmCommonConf" group. Pools do
		// not share connections, so the total open against one server can reach maxPoolSize times
		// the number of factories pointed at it.
		CommonsConfigurationService commonsConfigurationService = CommonsConfigurationServiceImpl.getInstance();
		ComboPooledDataSource basicDataSource = new ComboPooledDataSource();
		basicDataSource.setMinPoolSize(commonsConfigurationService.getInteger("wmCommonConf", "minPoolSize"));
		basicDataSource.setMaxPoolSize(commonsConfigurationService.getInteger("wmCommonConf", "maxPoolSize"));
		// This applies only to connections above minPoolSize, so an idle pool shrinks back toward
		// the minimum without dropping below it.
		basicDataSource.setMaxIdleTimeExcessConnections(commonsConfigurationService.getInteger("wmCommonConf", "maxIdleTimeExcessConnections"));
		basicDataSource.setIdleConnectionTestPeriod(commonsConfigurationService.getInteger("wmCommonConf", "idleConnectionTestPeriod"));
		// When the pool has no free connection, this many are opened at once, never beyond
		// maxPoolSize.
		basicDataSource.setAcquireIncrement(commonsConfigurationService.getInteger("wmCommonConf", "acquireIncrement"));
		basicDataSource.setMaxIdleTime(commonsConfigurationService.getInteger("wmCommonConf", "maxIdleTime"));
		// A connection held by a caller longer than this many seconds is destroyed by the pool. 0
		// turns this off.
		basicDataSource.setUnreturnedConnectionTimeout(commonsConfigurationService.getInteger("wmCommonConf", "unreturnedConnectionTimeout"));
		// checkoutTimeout is in milliseconds, unlike the other timeouts here, which are in
		// seconds: a value of 30 means a caller waits 30 ms for a free connection before getting
		// an SQLException. 0 waits indefinitely.
		basicDataSource.setCheckoutTimeout(commonsConfigurationService.getInteger("wmCommonConf", "checkoutTimeout"));
		return basicDataSource;
	}

	/**
	 * Gets the hive dao.
	 *
	 * @param dataSourceBean {@link DataSourceBean}
	 * @return the default hive dao
	 */
	@Bean(name = "defaultHiveDao")
	@Scope("prototype")
	public DefaultHiveDao getDefaultHiveDao(DataSourceBean dataSourceBean) {
		// Prototype scope builds a new DAO on every lookup, each bound to the DataSourceBean given
		// for that lookup. Instances are never shared between data sources.
		DefaultHiveDao defaultHiveDao = new DefaultHiveDao(dataSourceBean);
		return defaultHiveDao;
	}

	@Bean(name = "defaultSparkDao")
	@Scope("prototype")
	public DefaultHiveDao getDefaultSparkHiveDao(DataSourceBean dataSourceBean) {
		// The declared type is DefaultHiveDao, which defaultHiveDao and defaultPhoenixDao also
		// declare. A caller that wants the Spark variant must request it by the name
		// "defaultSparkDao", not by type.
		DefaultHiveDao defaultSparkHiveDao = new DefaultSparkHiveDao(dataSourceBean);
		return defaultSparkHiveDao;
	}

	/**
	 * Gets the phoenix dao.
	 *
	 * @param dataSourceBean {@link DataSourceBean}
	 * @return the default phoenix dao
	 */
	@Bean(name = "defaultPhoenixDao")
	@Scope("prototype")
	public DefaultHiveDao getDefaultPhoenixDao(DataSourceBean dataSourceBean) {
		// Declared as DefaultHiveDao, so a lookup by that type also matches this bean.
		return new DefaultPhoenixDao(dataSourceBean);
	}


	/**
	 * Gets the psql code validator.
	 *
	 * @return the psql code validator
	 */
	@Bean(name = "plsqlJavaCodeValidator")
	public PLSQLValidator getPSQLJavaCodeValidator() {
		// Both validator beans are PLSQLValidator, so injection by type is ambiguous. Callers pick
		// one by the name "plsqlJavaCodeValidator" or "plsqlQueryValidator".
		PLSQLValidator plsqlValidator = new PSQLJavaCodeValidator();
		return plsqlValidator;
	}

	/**
	 * Gets the psql query validator.
	 *
	 * @return the psql query validator
	 */
	@Bean(name = "plsqlQueryValidator")
	public PLSQLValidator getPSQLQueryValidator() {
		PLSQLValidator plsqlValidator = new PSQLQueryValidator();
		return plsqlValidator;
	}

	/**
	 * Gets the EDWDB meta data lookup service.
	 *
	 * @return the EDWDB meta data lookup service
	 */
	@Bean(name = "edwDBMetaDataLookupService")
	public EDWDBMetaDataLookupService getEDWDBMetaDataLookupService() {
		EDWDBMetaDataLookupService edwToBDWLookupService = new EDWDBMetaDataLookupServiceImpl();
		return edwToBDWLookupService;
	}

	/**
	 * Gets the data source dao.
	 *
	 * @param etlDqDataSource the etl dq data source
	 * @return the data source dao
	 */
	@Bean(name = "defaultDataSourceDao")
	@Scope("prototype")
	public BaseDataSourceDao getDefaultDataSourceDao(DataSourceBean etlDqDataSource) {
		// This and the other database-specific DAO beans below all declare BaseDataSourceDao. They
		// are selected only by bean name, and each lookup yields a new instance for the given
		// DataSourceBean.
		BaseDataSourceDao edwDataSourceBaseDao = new BaseDataSourceDao(etlDqDataSource);
		return edwDataSourceBaseDao;

	}

	/**
	 * Gets the SQL Server data source dao.
	 *
	 * @param etlDqDataSource the etl dq data source
	 * @return the data source dao
	 */
	@Bean(name = "defaultSQLServerDao")
	@Scope("prototype")
	public BaseDataSourceDao getDefaultSQLServerDao(DataSourceBean etlDqDataSource) {
		BaseDataSourceDao edwDataSourceBaseDao = new DefaultSQLServerDao(etlDqDataSource);
		return edwDataSourceBaseDao;

	}

	/**
	 * Gets the Teradata data source dao.
	 *
	 * @param etlDqDataSource the etl dq data source
	 * @return the data source dao
	 */
	@Bean(name = "defaultTeraDataDao")
	@Scope("prototype")
	public BaseDataSourceDao getDefaultTeraDataDao(DataSourceBean etlDqDataSource) {
		BaseDataSourceDao edwDataSourceBaseDao = new DefaultTeraDataDao(etlDqDataSource);
		return edwDataSourceBaseDao;

	}

	/**
	 * Gets the Netezza data source dao.
	 *
	 * @param etlDqDataSource the etl dq data source
	 * @return the data source dao
	 */
	@Bean(name = "defaultNetezzaDao")
	@Scope("prototype")
	public BaseDataSourceDao getDefaultNetezzaDao(DataSourceBean etlDqDataSource) {
		BaseDataSourceDao edwDataSourceBaseDao = new DefaultNetezzaDao(etlDqDataSource);
		return edwDataSourceBaseDao;

	}

	/**
	 * Gets the DB2 data source dao.
	 *
	 * @param etlDqDataSource the etl dq data source
	 * @return the data source dao
	 */
	@Bean(name = "defaultDB2Dao")
	@Scope("prototype")
	public BaseDataSourceDao getDefaultDB2Dao(DataSourceBean etlDqDataSource) {
		BaseDataSourceDao edwDataSourceBaseDao = new DefaultDB2Dao(etlDqDataSource);
		return edwDataSourceBaseDao;

	}

	/**
	 * Gets the Oracle data source dao.
	 *
	 * @param etlDqDataSource the etl dq data source
	 * @return the data source dao
	 */
	@Bean(name = "defaultOracleDao")
	@Scope("prototype")
	public BaseDataSourceDao getDefaultOracleDao(DataSourceBean etlDqDataSource) {
		BaseDataSourceDao edwDataSourceBaseDao = new DefaultOracleDao(etlDqDataSource);
		return edwDataSourceBaseDao;
	}

	/**
	 * Gets the SAP HANA data source dao.
	 *
	 * @param etlDqDataSource the etl dq data source
	 * @return the data source dao
	 */
	@Bean(name = "defaultSapHanaDao")
	@Scope("prototype")
	public BaseDataSourceDao getDefaultSapHanaDao(DataSourceBean etlDqDataSource) {
		BaseDataSourceDao edwDataSourceBaseDao = new DefaultSapHanaDao(etlDqDataSource);
		return edwDataSourceBaseDao;
	}

}
