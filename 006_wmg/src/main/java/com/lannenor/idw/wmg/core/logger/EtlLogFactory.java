/*
 * Configures log4j once from a properties file whose path comes from the common configuration,
 * then hands out SLF4J loggers. The static block runs when the class is first used, so
 * configuration is always attempted before the first getLogger call returns.
 */
package com.lannenor.idw.wmg.core.logger;

import com.lannenor.idw.wmg.core.configuration.CommonsConfiguration;
import com.lannenor.idw.wmg.core.configuration.CommonsConfigurationService;
import com.lannenor.idw.wmg.core.configuration.impl.CommonsConfigurationServiceImpl;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EtlLogFactory {
	
	private EtlLogFactory(){
	}
	
	static {
		try {
			CommonsConfigurationService commonsConfigurationService = CommonsConfigurationServiceImpl.getInstance();
			// The key is split across a concatenation but reads as one string,
			// "log4j.configuration.file.path", under the "wmCommonConf" section.
			String log4JPropertyFile = commonsConfigurationService.getString("wmCommonConf", "log4j.configuration.file" +
					".path");
			Properties properties = new Properties();
			properties.load(new FileInputStream(log4JPropertyFile));
			// Adds the log, home and conf directories as properties, so ${IDW_WMG_LOG}-style
			// references in the file can be resolved by log4j's variable substitution.
			properties.put("IDW_WMG_LOG", CommonsConfiguration.IDW_WMG_LOG);
			properties.put("IDW_WMG_HOME", CommonsConfiguration.IDW_WMG_HOME);
			properties.put("IDW_WMG_CONF", CommonsConfiguration.IDW_WMG_CONF);
			PropertyConfigurator.configure(properties);
		} catch (IOException e) {
			System.err.print(e.getMessage());
		}		
	}
	
	public static Logger getLogger(Class clazz) {
		return LoggerFactory.getLogger(clazz);
	}
	
	public static Logger getLogger(String clazzName) {
		return LoggerFactory.getLogger(clazzName);
	}
}
