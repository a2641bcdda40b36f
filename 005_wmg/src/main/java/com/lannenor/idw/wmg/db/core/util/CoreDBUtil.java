/*
 * Static helpers that turn a DataSourceBean's provider name into pooled JDBC access, data-access
 * objects and shared services, all obtained from DBCoreBeanContextManager. Each provider-based
 * method upper-cases the name and resolves it with DWProvider.valueOf, so a name matching no
 * constant throws IllegalArgumentException before any bean is fetched. getJdbcTemplate refreshes
 * the bean through the XML data source service, picks a C3P0 pool by provider, sets its driver,
 * user, URL and decrypted password, and wraps it in a JdbcTemplate bean. The Hive pool is kept in
 * a static field after its first lookup, and closeAllPooledConnectionDuringShutDown closes the
 * Hive, Spark and Phoenix pools.
 */
package com.lannenor.idw.wmg.db.core.util;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.bean.config.DBCoreBeanContextManager;
import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultHiveDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultPhoenixDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultSparkHiveDao;
import com.lannenor.idw.wmg.db.core.dao.EmrHiveDao;
import com.lannenor.idw.wmg.db.core.dao.SnowflakeDao;
import com.lannenor.idw.wmg.db.core.datasource.XMLDataSourceService;
import com.lannenor.idw.wmg.db.core.metadata.MetaDataConfigurator;
import com.lannenor.idw.wmg.db.core.validators.PLSQLValidator;
import com.lannenor.idw.wmg.edw.metadata.lookup.EDWDBMetaDataLookupService;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The Class CoreDBUtil.
 * 
 */
public class CoreDBUtil {

	/** The Constant LOGGER. */
	private final static Logger LOGGER = LoggerFactory.getLogger(CoreDBUtil.class);

	/**
	 * Holds the Hive pool after the first HIVE request in getJdbcTemplate and is returned
	 * unchanged after that; no method here sets it back to null.
	 */
	private static ComboPooledDataSource hiveDataSource = null;
	
	/**
	 * Gets the jdbc template.
	 *
	 * @param dataSourceBean the data source bean
	 * @return the jdbc template
	 * @throws EtlOffloadException 
	 * @throws SQLException 
	 */
	public static JdbcTemplate getJdbcTemplate(DataSourceBean dataSourceBean) throws EtlOffloadException, SQLException {
		// The caller's URL is saved before updateDataSourceFields replaces the bean, so that a
		// dummy bean can get back the URL it arrived with.
		String jdbcUrl = dataSourceBean.getJdbcUrl();
		ComboPooledDataSource basicDataSource  =null;
		dataSourceBean = getXMLDataSourceService().updateDataSourceFields(dataSourceBean);
		// The refreshed name picks the provider, e.g. "hive" becomes HIVE; a name with no matching
		// constant throws IllegalArgumentException.
		DWProvider type = DWProvider.valueOf(dataSourceBean.getName().toUpperCase());
		if(dataSourceBean.getIsDummy()) {
			dataSourceBean.setJdbcUrl(jdbcUrl);
		}
		// Read again so that jdbcUrl is the caller's URL for dummy beans and the URL supplied by
		// the XML service for all others.
		jdbcUrl = dataSourceBean.getJdbcUrl();
		LOGGER.info("JDBC URL:"+ jdbcUrl);
		// Only HIVE is cached; every other case asks the context on each call, so whether it gets
		// a fresh or shared pool depends on how the context defines that bean. Providers not
		// listed, such as SNOWFLAKE, fall to defaultDatasourceFactory.
		switch (type) {
        	case HIVE: 
        			// the Hive pool is looked up once and then reused
        			if(hiveDataSource==null) {
        				hiveDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("hiveDatasourceFactory", null);
        			}
        			basicDataSource = hiveDataSource;
        		break;
        	case SPARK:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("sparkDatasourceFactory", null);
        		break;
        	case PHOENIXHBASE:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("phoenixDatasourceFactory", null);
        		break;
        	case NETEZZA:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("netezzaDatasourceFactory", null);
        		break;
        	case SQLSERVER:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("sqlserverDatasourceFactory", null);
        		break;
        	case TERADATA:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("teradataDatasourceFactory", null);
        		break;		
        	case MYSQL:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("mysqlDatasourceFactory", null);
        		break;		
        	case DB2:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("db2DatasourceFactory", null);
        		break;
        	case ORACLE:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("oracleDatasourceFactory", null);
        		break;
        	case SAPHANA:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("sapHanaDatasourceFactory", null);
        		break;		
        	default:
        		basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("defaultDatasourceFactory", null);
        		break;
        }
        // Settings are written after the pool is chosen, so with the cached Hive pool each call
        // replaces the driver, user, URL and password left by the previous call.
        try {
			basicDataSource.setDriverClass(dataSourceBean.getDriverClassName());
		} catch (PropertyVetoException e) {
			// C3P0's PropertyVetoException is turned into an EtlOffloadException that names the
			// driver class; the original exception is not attached as the cause.
			throw new EtlOffloadException("Not able to configure Driver for the class:"+dataSourceBean.getDriverClassName());
		}
        basicDataSource.setUser(dataSourceBean.getUserName());
        basicDataSource.setJdbcUrl(jdbcUrl);
        // The bean carries the password in encrypted form; CoreUtil.decryptPassword yields the
        // plain value the pool needs to log in.
        basicDataSource.setPassword(CoreUtil.decryptPassword(dataSourceBean.getPassword()));
        // The configured pool is passed as the argument of the jdbcTemplate bean lookup, and the
        // result is returned as is.
        JdbcTemplate jdbcTemplate = (JdbcTemplate)DBCoreBeanContextManager.getBean("jdbcTemplate", basicDataSource);
		return jdbcTemplate;
	}
	/* 
	 * This method maps the data source name to the implementor name used to generate the ddl query and index details.
	 * @param dataSource the datasource name like netezza
	 * @return the implementor 
	 */
	public static String getDataSourceImplementor(String dataSource)  {
		 // Five providers have their own implementor name; e.g. "netezza" gives
		 // NETEZZA.getProviderName(), while "hive" or "mysql" give GENERIC's provider name. An
		 // unknown name throws IllegalArgumentException.
		 String implementorDataSource = null;
		 DWProvider type = DWProvider.valueOf(dataSource.toUpperCase());
	        switch (type){
	        	case NETEZZA:
	        		implementorDataSource = type.getProviderName(); 
	                break;
	        	case SQLSERVER :
	        		implementorDataSource = type.getProviderName(); 
	                break;
	        	case TERADATA :
	        		implementorDataSource = type.getProviderName(); 
	                break;
	        	case DB2:
	        		implementorDataSource = type.getProviderName(); 
	                break;
	        	case ORACLE:
	        		implementorDataSource = type.getProviderName(); 
	                break;
	        	default :
	        		implementorDataSource =DWProvider.GENERIC.getProviderName(); 
	                break;
	        }
	        return implementorDataSource;
		}
		
	/**
	 * This method returns the dao bean for the UseCase Type Execution
	 * @param dataSourceBean the data source bean, whose name is the provider like netezza
	 * @return Data Source Level Dao
	 */
	public static BaseDataSourceDao getEDWDataSourceDao(DataSourceBean dataSourceBean) {
		// The EMRHIVE dao is built with new instead of coming from the context; unlisted providers
		// such as MYSQL get the defaultDataSourceDao bean.
		BaseDataSourceDao defaultEDWDataSourceDao = null;
		DWProvider type = DWProvider.valueOf(dataSourceBean.getName().toUpperCase());
        switch (type){
        	case NETEZZA:
        		defaultEDWDataSourceDao = (BaseDataSourceDao)DBCoreBeanContextManager.getBean("defaultNetezzaDao", dataSourceBean);
                break;
        	case SQLSERVER :
        		defaultEDWDataSourceDao = (BaseDataSourceDao)DBCoreBeanContextManager.getBean("defaultSQLServerDao", dataSourceBean);
                break;
        	case TERADATA :
        		defaultEDWDataSourceDao = (BaseDataSourceDao)DBCoreBeanContextManager.getBean("defaultTeraDataDao", dataSourceBean);
                break;
        	case DB2:
        		defaultEDWDataSourceDao = (BaseDataSourceDao)DBCoreBeanContextManager.getBean("defaultDB2Dao", dataSourceBean);
                break;
        	case ORACLE:
        		defaultEDWDataSourceDao = (BaseDataSourceDao)DBCoreBeanContextManager.getBean("defaultOracleDao", dataSourceBean);
                break;
        	case SAPHANA:
        		defaultEDWDataSourceDao = (BaseDataSourceDao)DBCoreBeanContextManager.getBean("defaultSapHanaDao", dataSourceBean);
                break;
        	case EMRHIVE:
        		 defaultEDWDataSourceDao = new EmrHiveDao(dataSourceBean);
                 break;
        	default :
        		defaultEDWDataSourceDao = (BaseDataSourceDao)DBCoreBeanContextManager.getBean("defaultDataSourceDao", dataSourceBean);
                break;
        }
        
        return defaultEDWDataSourceDao;
		
	}
	/**
	 * This method returns the dao bean for the Big Data
	 * @param dataSourceBean the data source bean, whose name is the provider like hive or databricks
	 * @return the dao, or null for an unsupported provider
	 */
	public static BaseDataSourceDao  getBDWDataSourceDao(DataSourceBean dataSourceBean) {
		// The switch has no default branch, so a valid provider that is not listed, e.g. NETEZZA,
		// leaves this null and null is returned.
		BaseDataSourceDao defaultBDWDataSourceDao = null;
		DWProvider type = DWProvider.valueOf(dataSourceBean.getName().toUpperCase());
        switch (type){
        	case HIVE:
        		  	// The cast requires the defaultHiveDao bean to be a DefaultHiveDao; any other
        		  	// type throws ClassCastException here.
        		  	defaultBDWDataSourceDao = (DefaultHiveDao)DBCoreBeanContextManager.getBean("defaultHiveDao", dataSourceBean);        		
                break;
        	case SPARK:
        		defaultBDWDataSourceDao = (DefaultSparkHiveDao)DBCoreBeanContextManager.getBean("defaultSparkDao", dataSourceBean);
                break;
        	case PHOENIXHBASE:
        		defaultBDWDataSourceDao = (DefaultPhoenixDao)DBCoreBeanContextManager.getBean("defaultPhoenixDao", dataSourceBean);
                break;
        	case EMRHIVE:
        		defaultBDWDataSourceDao = new EmrHiveDao(dataSourceBean);
                break;
        	case SPARKSQLHIVE:
        		// SPARKSQLHIVE asks for the same defaultSparkDao bean name as SPARK.
        		defaultBDWDataSourceDao = (DefaultSparkHiveDao)DBCoreBeanContextManager.getBean("defaultSparkDao", dataSourceBean);
                break;	
        	case DATABRICKS:
        		// DATABRICKS builds a DefaultHiveDao outside the context, so the data source bean
        		// reaches it only through setDataSourceBean on the next line.
        		defaultBDWDataSourceDao = new DefaultHiveDao();
        		defaultBDWDataSourceDao.setDataSourceBean(dataSourceBean);
                break;
        	case REDSHIFT:
        		  // REDSHIFT and AZURE both get the generic defaultDataSourceDao bean.
        		  defaultBDWDataSourceDao = (BaseDataSourceDao)DBCoreBeanContextManager.getBean("defaultDataSourceDao", dataSourceBean);
                  break;
        	case AZURE:
        		  defaultBDWDataSourceDao = (BaseDataSourceDao)DBCoreBeanContextManager.getBean("defaultDataSourceDao", dataSourceBean);
                  break;
        	case SNOWFLAKE:
                defaultBDWDataSourceDao = new SnowflakeDao(dataSourceBean);
                break;
        }
        return defaultBDWDataSourceDao;
	}
	public static XMLDataSourceService getXMLDataSourceService() {
		// getJdbcTemplate calls this before anything else to fill in the bean's connection fields.
		XMLDataSourceService dataSourceService = (XMLDataSourceService)DBCoreBeanContextManager.getBean("xmlDataSourceService", null);
		return dataSourceService;
	}

	/**
	 * Gets the PSQL JavaCodeValidator  validator.
	 *
	 * @return the PSQL validator
	 */
	public static PLSQLValidator getPSQLJavaCodeValidator() {
		// Same PLSQLValidator type as getPSQLQueryValidator, but fetched under the
		// plsqlJavaCodeValidator bean name.
		PLSQLValidator plsqlValidator = (PLSQLValidator)DBCoreBeanContextManager.getBean("plsqlJavaCodeValidator", null);
		return plsqlValidator;
	}

	/**
	 * Gets the PSQL Query validator.
	 *
	 * @return the PSQL Query
	 */
	public static PLSQLValidator getPSQLQueryValidator() {
		// Same PLSQLValidator type as getPSQLJavaCodeValidator, but fetched under the
		// plsqlQueryValidator bean name.
		PLSQLValidator plsqlValidator = (PLSQLValidator)DBCoreBeanContextManager.getBean("plsqlQueryValidator", null);
		return plsqlValidator;
	}

	
	public static EDWDBMetaDataLookupService getEDWDBMetaDataLookupService() {
		// Fetched by bean name on every call; the cast fails if the bean is of another type.
		EDWDBMetaDataLookupService edwToBDWLookupService =(EDWDBMetaDataLookupService)DBCoreBeanContextManager.getBean("edwDBMetaDataLookupService", null);
		return edwToBDWLookupService;
	}
	
	public static MetaDataConfigurator getMetaDataConfigurator() {
		// Fetched by bean name on every call, the same way as the other service getters.
		MetaDataConfigurator metaDataConfigurator =(MetaDataConfigurator)DBCoreBeanContextManager.getBean("metaDataConfigurator", null);
		return  metaDataConfigurator;
	}
	/**
	 * Closes the three pools in order inside one try, so if any close or lookup fails, the error
	 * is logged and the pools after it are left open. Pools for other providers, such as Oracle or
	 * MySQL, are not closed here.
	 */
	public static void closeAllPooledConnectionDuringShutDown() {
		try {
			// The Hive pool is fetched again from the context rather than read from
			// hiveDataSource.
			ComboPooledDataSource basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("hiveDatasourceFactory", null);
        	basicDataSource.close();
        	basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("sparkDatasourceFactory", null);
        	basicDataSource.close();
        	basicDataSource = (ComboPooledDataSource)DBCoreBeanContextManager.getBean("phoenixDatasourceFactory", null);
        	basicDataSource.close();
		} catch (Exception e) {
			LOGGER.error("Error while closing all sessions",e);
		}
	}

}
