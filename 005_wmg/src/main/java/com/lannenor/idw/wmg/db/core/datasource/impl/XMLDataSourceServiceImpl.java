/*
 * Reads datasource definitions from the XML configuration named wmDatasourcesConf and turns them
 * into DataSourceBean objects. Each public lookup picks a filter field and value and passes them
 * to one of two private scanners, which differ only in whether the entry named HIVE/SPARK is
 * excluded or is the only one kept. The jdbcUrl of each entry is a template of placeholder tokens:
 * updateDataSourceFields fills it from values the caller supplies, while the two product-database
 * methods fill it from the db.* properties of wmDeploymentConf. Apart from constants no state is
 * kept, and every lookup asks the configuration service for the configuration and re-reads its
 * entries.
 */
package com.lannenor.idw.wmg.db.core.datasource.impl;

import com.lannenor.idw.wmg.core.configuration.CommonsConfigurationService;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.datasource.XMLDataSourceService;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XMLDataSourceServiceImpl implements XMLDataSourceService {

	/**
	 * The placeholder constants are regular expressions handed to String.replaceAll, so their
	 * braces are escaped; each matches a literal token such as {databaseName} in a jdbcUrl
	 * template.
	 */
	private static final String DATABASE_NAME = "\\{databaseName\\}";
	private static final String SCHEMA_NAME = "\\{schemaName\\}";
	private static final String HIVE_PRINCIPAL = "\\{hivePricipal\\}";
	private static final String SEMICOLON = ";";
	/**
	 * Compared case-insensitively with the caller's datasource name in updateDataSourceFields to
	 * decide whether the {warehouse} token is also filled.
	 */
	private static final String SNOWFLAKE = "snowflake";

	private static final String PORT = "\\{port\\}";
	/** The WAREHOUSE. */
	private static final String WAREHOUSE = "\\{warehouse\\}";
	/**
	 * A caller datasource named hive, in any case, skips template filling in
	 * updateDataSourceFields and keeps its own URL.
	 */
	private static final String HIVE = "hive";

	private static final String HOST_NAME = "\\{hostName\\}";
	/**
	 * Shared error text for the catch blocks; the configuration name is appended to it.
	 */
	private static final String UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE = "Unable to read datsources form the XML file";

	private static final Logger LOGGER = LoggerFactory.getLogger(XMLDataSourceServiceImpl.class);

	/**
	 * Returns entries whose type is source, ignoring case, except HIVE/SPARK; any failure while
	 * reading, including an entry with no type, is logged and rethrown as EtlOffloadException.
	 */
	@Override
	public List<DataSourceBean> getSourceDataSources() throws EtlOffloadException {
		try {
			String filterFieldValue = "source";
			String filterFieldName = "type";
			 return prepareDatasources("datasources.datasource.", "wmDatasourcesConf", filterFieldValue,
                     filterFieldName);
		} catch (Exception exception) {
			LOGGER.error(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
			throw new EtlOffloadException(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
		}

	}

	/**
	 * Walks each datasource element of the named configuration in XML order and keeps those whose
	 * filterFieldName value equals filterFieldValue ignoring case and whose name is not
	 * HIVE/SPARK, copying fields into a new bean per match. An entry lacking the filter field
	 * yields a null value, so equalsIgnoreCase throws and the whole scan ends.
	 */
	private List<DataSourceBean> prepareDatasources(String dataSourceXmlRoot, String configurationName,
			String filterFieldValue, String filterFieldName) throws EtlOffloadException {
		List<DataSourceBean> sourceDataSources = new ArrayList<DataSourceBean>();
		CommonsConfigurationService commonsConfigurationService = CoreUtil.getCommonsConfigurationService();
		// The cast expects the configuration service to hold this name as an XMLConfiguration; any
		// other type throws ClassCastException into the caller's catch block.
		XMLConfiguration xmlConfiguration = (XMLConfiguration) commonsConfigurationService
				.getConfiguration(configurationName);
		// configurationsAt gives one sub-configuration per matching element, so the keys read
		// below are relative to a single datasource element.
		List<HierarchicalConfiguration> datasources = xmlConfiguration.configurationsAt(dataSourceXmlRoot);
		for (HierarchicalConfiguration datasourceXML : datasources) {
			String value = datasourceXML.getString(filterFieldName);
			String name = datasourceXML.getString("name");
			if (value.equalsIgnoreCase(filterFieldValue) && !"HIVE/SPARK".equalsIgnoreCase(name)) {
				String type = datasourceXML.getString("type");

				DataSourceBean dataSource = new DataSourceBean();
				dataSource.setName(datasourceXML.getString("name"));
				dataSource.setDriverClassName(datasourceXML.getString("driverClassName"));
				dataSource.setJdbcUrl(datasourceXML.getString("jdbcUrl"));
				dataSource.setType(type);
				dataSource.setHostName(datasourceXML.getString("hostName"));
				dataSource.setPassword(datasourceXML.getString("password"));
				dataSource.setPort(CoreUtil.parseInteger(datasourceXML.getString("port")));
				dataSource.setDatabaseName(datasourceXML.getString("databaseName"));
				dataSource.setUserName(datasourceXML.getString("userName"));
				dataSource.setWarehouseDir(datasourceXML.getString("warehouseDir"));
				// Only productds entries carry Hibernate dialect and Quartz delegate settings; for
				// other types those bean fields stay unset.
				if ("productds".equalsIgnoreCase(type)) {
					dataSource.setHibernateDialect(datasourceXML.getString("hibernateDialect"));
					dataSource.setQuartzDriverDelegateClass(datasourceXML.getString("quartzDriverDelegateClass"));
				}
				sourceDataSources.add(dataSource);
			}
		}
		return sourceDataSources;
	}

	/**
	 * Same as getSourceDataSources but for entries whose type is dest, HIVE/SPARK still excluded.
	 */
	@Override
	public List<DataSourceBean> getDestinationDataSources() throws EtlOffloadException {
		try {
			String filterFieldValue = "dest";
			String filterFieldName = "type";
			return prepareDatasources("datasources.datasource.", "wmDatasourcesConf", filterFieldValue,
                     filterFieldName);
		} catch (Exception exception) {
			LOGGER.error(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
			throw new EtlOffloadException(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
		}

	}

	/**
	 * Same copying as prepareDatasources with the name test inverted: only entries named
	 * HIVE/SPARK, ignoring case, can pass the filter.
	 */
	private List<DataSourceBean> prepareDatasourcesForAbinitio(String dataSourceXmlRoot, String configurationName,
           String filterFieldValue, String filterFieldName) throws EtlOffloadException {
		List<DataSourceBean> sourceDataSources = new ArrayList<DataSourceBean>();
		CommonsConfigurationService commonsConfigurationService = CoreUtil.getCommonsConfigurationService();
		XMLConfiguration xmlConfiguration = (XMLConfiguration) commonsConfigurationService
				.getConfiguration(configurationName);
		List<HierarchicalConfiguration> datasources = xmlConfiguration.configurationsAt(dataSourceXmlRoot);
		for (HierarchicalConfiguration datasourceXML : datasources) {
			String value = datasourceXML.getString(filterFieldName);
			String name = datasourceXML.getString("name");
			if (value.equalsIgnoreCase(filterFieldValue) && "HIVE/SPARK".equalsIgnoreCase(name)) {
				String type = datasourceXML.getString("type");

				DataSourceBean dataSource = new DataSourceBean();
				dataSource.setName(datasourceXML.getString("name"));
				dataSource.setDriverClassName(datasourceXML.getString("driverClassName"));
				dataSource.setJdbcUrl(datasourceXML.getString("jdbcUrl"));
				dataSource.setType(type);
				dataSource.setHostName(datasourceXML.getString("hostName"));
				dataSource.setPassword(datasourceXML.getString("password"));
				dataSource.setPort(CoreUtil.parseInteger(datasourceXML.getString("port")));
				dataSource.setDatabaseName(datasourceXML.getString("databaseName"));
				dataSource.setUserName(datasourceXML.getString("userName"));
				dataSource.setWarehouseDir(datasourceXML.getString("warehouseDir"));
				if ("productds".equalsIgnoreCase(type)) {
					dataSource.setHibernateDialect(datasourceXML.getString("hibernateDialect"));
					dataSource.setQuartzDriverDelegateClass(datasourceXML.getString("quartzDriverDelegateClass"));
				}
				sourceDataSources.add(dataSource);
			}
		}
		return sourceDataSources;
	}

	/**
	 * Returns the dest entries named HIVE/SPARK, exactly the ones getDestinationDataSources leaves
	 * out.
	 */
	@Override
	public List<DataSourceBean> getDestDataSourcesForAbinitio() throws EtlOffloadException {
		try {
			String filterFieldValue = "dest";
			String filterFieldName = "type";
			return prepareDatasourcesForAbinitio("datasources.datasource.", "wmDatasourcesConf", filterFieldValue,
					filterFieldName);
		} catch (Exception exception) {
			LOGGER.error(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
			throw new EtlOffloadException(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
		}

	}

	/**
	 * Looks up the configured entry with the caller bean's name and completes the caller's bean in
	 * place: jdbcUrl, driver class and type are set, other fields stay as the caller set them, and
	 * the same object is returned.
	 */
	@Override
	public DataSourceBean updateDataSourceFields(DataSourceBean dataSourceBean) throws EtlOffloadException {
		// Throws EtlOffloadException unless exactly one entry other than HIVE/SPARK has this name,
		// so an unknown name or HIVE/SPARK fails here before any URL work.
		DataSourceBean dataSourcesByName = getDataSourcesByName(dataSourceBean.getName());
		String jdbcUrl = dataSourcesByName.getJdbcUrl();

		if (StringUtils.isNotEmpty(dataSourceBean.getDatabaseName())
				&& StringUtils.isNotEmpty(dataSourceBean.getHostName())
				&& !HIVE.equalsIgnoreCase(dataSourceBean.getName().toLowerCase())) {

			jdbcUrl = jdbcUrl.replaceAll(HOST_NAME, dataSourceBean.getHostName().trim())
					.replaceAll(PORT, "" + dataSourceBean.getPort())
					.replaceAll(DATABASE_NAME, dataSourceBean.getDatabaseName().trim());
			// The schema token is replaced only for a non-blank schema; otherwise any {schemaName}
			// token stays in the URL.
			if (StringUtils.isNotBlank(dataSourceBean.getSchema())) {
				jdbcUrl = jdbcUrl.replaceAll(SCHEMA_NAME, dataSourceBean.getSchema().trim());
			}
			// Only a datasource named snowflake fills {warehouse}, and its warehouse name must be
			// non-null because trim is called on it.
			if (SNOWFLAKE.equalsIgnoreCase(dataSourceBean.getName().toLowerCase())) {
				jdbcUrl = jdbcUrl.replaceAll(WAREHOUSE, dataSourceBean.getWarehouseName().trim());
			}
		} else {
			jdbcUrl = dataSourceBean.getJdbcUrl();
		}

		dataSourceBean.setJdbcUrl(jdbcUrl);
		// Driver class and type always come from configuration in both branches, overwriting
		// whatever the caller set.
		dataSourceBean.setDriverClassName(dataSourcesByName.getDriverClassName());
		dataSourceBean.setType(dataSourcesByName.getType());
		return dataSourceBean;
	}

	/**
	 * Filters on the name field, so matching ignores case and excludes HIVE/SPARK.
	 */
	@Override
	public DataSourceBean getDataSourcesByName(String name) throws EtlOffloadException {
		try {
			String filterFieldValue = name;
			String filterFieldName = "name";
			List<DataSourceBean> prepareDatasources = prepareDatasources("datasources.datasource.", "wmDatasourcesConf",
					filterFieldValue, filterFieldName);
			// The not-exactly-one exception is thrown inside the try, so it is logged, caught
			// below, logged again and rethrown wrapped with the generic message.
			if (prepareDatasources.size() != 1) {
				LOGGER.error("Unable to read with : " + name + " datsources form the XML file");
				throw new EtlOffloadException("Unable to read with : " + name + " datsources form the XML file");
			} else {
				return prepareDatasources.get(0);
			}

		} catch (Exception exception) {
			LOGGER.error(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
			throw new EtlOffloadException(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
		}

	}

	/**
	 * Among productds entries, takes the first whose name equals db.type from wmDeploymentConf,
	 * ignoring case, and fills host, port, database, user and password from that file; a non-empty
	 * databaseName argument replaces db.name. Exceptions are logged and not rethrown, so null
	 * comes back when reading fails or no entry matches.
	 */
	@Override
	public DataSourceBean getProductDataSource(String databaseName) {
		DataSourceBean productDataSource=null;
		DataSourceBean dataSource = null;
		String productDSType = null;
		try {
			String filterFieldValue = "productds";
			String filterFieldName = "type";
			List<DataSourceBean> productDataSources = prepareDatasources("datasources.datasource.", "wmDatasourcesConf",
					filterFieldValue, filterFieldName);
			 productDSType = CoreUtil.getPropertyValueStr("wmDeploymentConf",
					"db.type");
			String productDSHost = CoreUtil.getPropertyValueStr("wmDeploymentConf", "db.host");
			Integer productDSPort = CoreUtil.getPropertyValueInt("wmDeploymentConf", "db.port");
			String productDSUserName = CoreUtil.getPropertyValueStr("wmDeploymentConf", "db.username");
			// The configured password is passed through CoreUtil.decryptPassword before being
			// placed on the bean.
			String productDSPassword = CoreUtil.decryptPassword(CoreUtil.getPropertyValueStr("wmDeploymentConf", "db.password"));
			String productDSDBName = CoreUtil.getPropertyValueStr("wmDeploymentConf", "db.name");
			if(StringUtils.isNotEmpty(databaseName)){
				productDSDBName=databaseName;
			}

			for (Iterator iterator = productDataSources.iterator(); iterator.hasNext();) {
				productDataSource = (DataSourceBean) iterator.next();
				// A null db.type makes this call throw, which lands in the catch and leaves the
				// result null.
				if (productDSType.equalsIgnoreCase(productDataSource.getName())) {
					dataSource = productDataSource;
					dataSource.setHostName(productDSHost);
					dataSource.setPort(productDSPort);
					dataSource.setDatabaseName(productDSDBName);
					dataSource.setUserName(productDSUserName);
					dataSource.setPassword(productDSPassword);
					String jdbceUrl = dataSource.getJdbcUrl();
					// The template is filled from the updated bean, and only host, port and
					// database tokens are replaced here; {schemaName} or {warehouse} tokens
					// remain.
					jdbceUrl = jdbceUrl.replaceAll(HOST_NAME, dataSource.getHostName())
							.replaceAll(PORT, "" + dataSource.getPort())
							.replaceAll(DATABASE_NAME, dataSource.getDatabaseName());
					dataSource.setJdbcUrl(jdbceUrl);
					LOGGER.debug("Product DB JDBC Created: " + jdbceUrl);
					// Stops at the first match, so if several productds entries share the name,
					// the earliest in the XML wins.
					break;
				}

			}
		} catch (Exception exception) {
			LOGGER.error(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
		}

		return dataSource;
	}

	/**
	 * Same lookup as getProductDataSource but returns only the keys jdbc and driver, with no user
	 * or password. The map is empty when reading fails or nothing matches, but never null.
	 */
	@Override
	public Map<String, String> getProductDataSouceJDBCUrl(String databaseName) {
		Map<String, String> productDsDetails = new HashMap<>();
		DataSourceBean productDataSource = null;
		String productDSType = null;
		String jdbc = null;
		try {
			String filterFieldValue = "productds";
			String filterFieldName = "type";
			List<DataSourceBean> productDataSources = prepareDatasources("datasources.datasource.", "wmDatasourcesConf",
					filterFieldValue, filterFieldName);
			 productDSType = CoreUtil.getPropertyValueStr("wmDeploymentConf",
					"db.type");
			String productDSHost = CoreUtil.getPropertyValueStr("wmDeploymentConf", "db.host");
			Integer productDSPort = CoreUtil.getPropertyValueInt("wmDeploymentConf", "db.port");
			String productDSDBName = CoreUtil.getPropertyValueStr("wmDeploymentConf", "db.name");
			if(StringUtils.isNotEmpty(databaseName)){
				productDSDBName=databaseName;
			}
			for (Iterator iterator = productDataSources.iterator(); iterator.hasNext();) {
				productDataSource = (DataSourceBean) iterator.next();
				if (productDSType.equalsIgnoreCase(productDataSource.getName())) {
					String jdbceUrl = productDataSource.getJdbcUrl();
					jdbc = jdbceUrl.replaceAll(HOST_NAME, productDSHost).replaceAll(PORT, "" + productDSPort)
							.replaceAll(DATABASE_NAME, productDSDBName);
					LOGGER.debug("Product DB JDBC Created: " + jdbc);
					productDsDetails.put("jdbc", jdbc);
					productDsDetails.put("driver", productDataSource.getDriverClassName());
					break;
				}

			}
		} catch (Exception exception) {
			LOGGER.error(UNABLE_TO_READ_DATSOURCES_FORM_THE_XML_FILE + "wmDatasourcesConf", exception);
		}
		// jdbc stays null both after an exception and when no productds entry matches, so this
		// message covers either case and shows db.type, which is null if reading stopped before it
		// was read.
		if (jdbc == null) {
			LOGGER.error("Unable create datasource from provided datasource details in the file wm-deployment.properties:"
					+ productDSType);
		}

		return productDsDetails;
	}

}
