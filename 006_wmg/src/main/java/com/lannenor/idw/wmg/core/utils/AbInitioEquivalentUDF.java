/*
 * Maps a function name to a UDF name through a properties file under the configuration directory
 * named by an environment variable, returning the input name unchanged when no mapping exists.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.util.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AbInitioEquivalentUDF {
	private static final Logger LOGGER = Logger.getInstance(AbInitioEquivalentUDF.class);
	private static String propFileName = File.separator + "core" + File.separator + "abinitiotoudfmapping.properties";

	private static Properties functionToUDFMap = new Properties();

	// reads the properties file and puts all the values in functionToUDFMap
	// object after mapping
	private static void loadProperties() {
		// Without the environment variable nothing loads, and any entries loaded by an earlier
		// call stay in use.
		if(System.getenv("IDW_WMG_CONF") == null) {
			return;
		}
		String filePath = System.getenv("IDW_WMG_CONF") + propFileName;
		try (InputStream inputStream = new FileInputStream(filePath)) {
			if (inputStream != null) {
				functionToUDFMap.load(inputStream);
			}
		} catch (IOException e) {
			LOGGER.error(null, e, "Error while loading properties");
		}
	}

	/**
	 * Reloads the file on every call before the lookup; loading merges into the shared static
	 * Properties, so keys are added or overwritten but never removed.
	 */
	public static String getUDFName(String functionName) {
		loadProperties();
		if (functionToUDFMap.get(functionName) == null)
			return functionName;
		else
			return functionToUDFMap.getProperty(functionName);
	}
}
