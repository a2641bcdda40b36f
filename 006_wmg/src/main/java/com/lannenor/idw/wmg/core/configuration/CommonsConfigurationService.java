package com.lannenor.idw.wmg.core.configuration;

import org.apache.commons.configuration.Configuration;

/**
 * Lookup of the named WMG configurations (wmCommonConf, wmDeploymentConf,
 * wmTransformConf, wmDatasourcesConf). A missing configuration or key gives
 * null.
 */
public interface CommonsConfigurationService {

	String getString(String configName, String key);

	Boolean getBoolean(String configName, String key);

	Integer getInteger(String configName, String key);

	Configuration getConfiguration(String configName);
}
