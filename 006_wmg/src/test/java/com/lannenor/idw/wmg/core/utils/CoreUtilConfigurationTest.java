/*
 * Reads values through CoreUtil from the configuration files shipped under conf/, with one typed
 * lookup for each of string, Integer and boolean. It then checks what each returns for a missing
 * key or a missing configuration name, that the environment variable in a path is resolved, and
 * that a comma-bearing JDBC URL stays whole.
 */
package com.lannenor.idw.wmg.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.apache.commons.configuration.XMLConfiguration;
import org.junit.jupiter.api.Test;

/** Configuration lookups over the shipped conf/ (IDW_WMG_CONF is set by the build). */
class CoreUtilConfigurationTest {

	@Test
	void looksUpTypedValuesAndGivesNullOrFalseForMissingKeys() {
		assertEquals("mysql", CoreUtil.getPropertyValueStr("wmDeploymentConf", "db.type"));
		assertEquals(Integer.valueOf(5), CoreUtil.getPropertyValueInt("wmCommonConf", "maxPoolSize"));
		assertTrue(CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "local.ftp"));

		// The fallbacks differ by type: the string and Integer helpers give null,
		// getPropertyValueBoolean gives false, and the service's own getBoolean gives null.
		assertNull(CoreUtil.getPropertyValueStr("wmCommonConf", "no.such.key"));
		assertNull(CoreUtil.getPropertyValueInt("wmCommonConf", "no.such.key"));
		assertFalse(CoreUtil.getPropertyValueBoolean("wmDeploymentConf", "no.such.key"));
		assertNull(CoreUtil.getPropertyValueStr("noSuchConf", "db.type"));
		assertNull(CoreUtil.getCommonsConfigurationService().getBoolean("wmDeploymentConf", "no.such.key"));

		// ${env:IDW_WMG_CONF} is resolved, and values keep their commas
		assertTrue(new File(CoreUtil.getPropertyValueStr("wmCommonConf", "log4j.configuration.file.path")).isFile());
		// Commons Configuration splits values on commas by default, so this match holds only if
		// list splitting is off for the datasources file.
		XMLConfiguration datasources = (XMLConfiguration) CoreUtil.getCommonsConfigurationService()
				.getConfiguration("wmDatasourcesConf");
		assertTrue(datasources.configurationsAt("datasources.datasource.").stream()
				.anyMatch(ds -> ds.getString("jdbcUrl").endsWith("DATABASE={databaseName},DBS_PORT={port}")));
	}
}
