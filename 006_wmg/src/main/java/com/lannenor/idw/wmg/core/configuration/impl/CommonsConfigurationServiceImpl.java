/*
 * Lazily built singleton. It reads four files under the WMG conf folder into a map keyed by
 * configuration name, then answers every lookup from that map. The constructor calls load once per
 * file, and load keeps a configuration only if it parsed. A bad file therefore just leaves its
 * name absent. Lookups give null both for an absent name and, through the default-null getters,
 * for an absent key.
 */
package com.lannenor.idw.wmg.core.configuration.impl;

import com.lannenor.idw.wmg.core.configuration.CommonsConfiguration;
import com.lannenor.idw.wmg.core.configuration.CommonsConfigurationService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.AbstractConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.FileConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the WMG configurations once from $IDW_WMG_CONF: wmCommonConf,
 * wmDeploymentConf and wmTransformConf (properties) and wmDatasourcesConf
 * (XML), with list-delimiter parsing off. A file that can't be read is left
 * out and logged.
 */
public final class CommonsConfigurationServiceImpl implements CommonsConfigurationService {

	private static final Logger LOGGER = LoggerFactory.getLogger(CommonsConfigurationServiceImpl.class);

	/**
	 * Created only inside the synchronized getInstance.
	 */
	private static CommonsConfigurationServiceImpl instance;

	/**
	 * Filled only by the constructor. Callers reach it through the synchronized getInstance, which
	 * publishes the filled map to them.
	 */
	private final Map<String, Configuration> configurations = new HashMap<String, Configuration>();

	private CommonsConfigurationServiceImpl(String confDir) {
		// Paths resolve under confDir. With the default confDir /var/lib/idw_wmg/conf, this reads
		// /var/lib/idw_wmg/conf/commons/wm-common.properties.
		load("wmCommonConf", new PropertiesConfiguration(), new File(confDir, "commons/wm-common.properties"));
		load("wmDeploymentConf", new PropertiesConfiguration(), new File(confDir, "commons/wm-deployment.properties"));
		load("wmTransformConf", new PropertiesConfiguration(), new File(confDir, "commons/wm-transform.properties"));
		load("wmDatasourcesConf", new XMLConfiguration(), new File(confDir, "commons/wm-datasources.xml"));
	}

	public static synchronized CommonsConfigurationService getInstance() {
		if (instance == null) {
			instance = new CommonsConfigurationServiceImpl(CommonsConfiguration.IDW_WMG_CONF);
		}
		return instance;
	}

	/**
	 * The bound needs AbstractConfiguration for the delimiter switch and FileConfiguration for
	 * load(File).
	 */
	private <C extends AbstractConfiguration & FileConfiguration> void load(String name, C configuration, File file) {
		// Must come before load, because splitting happens while the file is read. With it off, a
		// value such as a,b stays one string.
		configuration.setDelimiterParsingDisabled(true);
		try {
			configuration.load(file);
			configurations.put(name, configuration);
		} catch (ConfigurationException e) {
			LOGGER.error("Unable to load configuration " + name + " from " + file, e);
		}
	}

	@Override
	public String getString(String configName, String key) {
		Configuration configuration = configurations.get(configName);
		return configuration == null ? null : configuration.getString(key);
	}

	@Override
	public Boolean getBoolean(String configName, String key) {
		Configuration configuration = configurations.get(configName);
		// The null default makes a missing key give null instead of the exception that
		// getBoolean(key) throws. A value that is not a boolean still throws a conversion error.
		return configuration == null ? null : configuration.getBoolean(key, null);
	}

	@Override
	public Integer getInteger(String configName, String key) {
		Configuration configuration = configurations.get(configName);
		// Same default-null handling as getBoolean, for whole numbers.
		return configuration == null ? null : configuration.getInteger(key, null);
	}

	@Override
	public Configuration getConfiguration(String configName) {
		// Returns the stored object, so any change made through it is seen by later lookups.
		return configurations.get(configName);
	}
}
