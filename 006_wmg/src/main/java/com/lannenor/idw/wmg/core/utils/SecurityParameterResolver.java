/*
 * Resolves Kerberos settings for the deployment: each public static getter checks an environment
 * variable first and returns it whenever it is set. Otherwise every getter except the Hive
 * principal one falls back to the wmDeploymentConf configuration read through CoreUtil. The
 * per-user getters try a key prefixed with the user name before the shared key. No state is kept,
 * so a new EnvironmentConfiguration is built on each call and the getters may be called in any
 * order.
 */
package com.lannenor.idw.wmg.core.utils;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.EnvironmentConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityParameterResolver {

	private static final Logger LOGGER = LoggerFactory.getLogger(SecurityParameterResolver.class);

	public static Boolean isKerberosEnabled() {
		// Precedence Appends to properties
		Configuration envConfig = new EnvironmentConfiguration();
		String kerberosEnabledEnv = envConfig.getString("KERBEROS_ENABLED");
		if (kerberosEnabledEnv != null) {
			try {
				// Boolean.parseBoolean yields true only for "true" in any letter case, so a set
				// variable such as "yes" returns false and the properties file is never consulted.
				Boolean kerberosEnabled = Boolean.parseBoolean(kerberosEnabledEnv);
				return kerberosEnabled;
			} catch (Exception e) {
				LOGGER.debug("Issue in extracting conf from envirionment : KERBEROS_ENABLED");
			}
		}

		// from Properties file
		Boolean kerberosEnabled = CoreUtil.getCommonsConfigurationService().getBoolean("wmDeploymentConf",
				"kerberos.enabled");
		return kerberosEnabled;
	}

	public static String getKerberosRealm() {
		// Precedence Appends to properties
		Configuration envConfig = new EnvironmentConfiguration();
		String kerberosRealmEnv = envConfig.getString("KERBEROS_REALM");
		if (kerberosRealmEnv != null) {
			return kerberosRealmEnv;
		}

		// from Properties file
		String kerberosRealm = CoreUtil.getCommonsConfigurationService().getString("wmDeploymentConf",
				"kerberos.realm");
		return kerberosRealm;
	}

	public static String getKerberosUserPrincipal(String userName) {
		// Precedence Appends to properties
		Configuration envConfig = new EnvironmentConfiguration();
		String kerberosUserPrincipalEnv = envConfig.getString("KERBEROS_KEYTAB_PRINCIPAL");
		// The environment principal is returned for every userName, so it overrides both the
		// user-specific property and the shared one.
		if (kerberosUserPrincipalEnv != null) {
			return kerberosUserPrincipalEnv;
		}

		// For userName "etl" the key looked up is "etl.user.kerberos.principal", and a null
		// userName yields "null.user.kerberos.principal"; a null result and a thrown exception
		// both fall through to the shared key.
		try {
			// from user specific Properties file (userName.user.kerberos.principal)
			String kerberosUserPrincipal = CoreUtil.getCommonsConfigurationService().getString("wmDeploymentConf",
					userName + "." + "user.kerberos.principal");
			if (kerberosUserPrincipal != null) {
				return kerberosUserPrincipal;
			}
		} catch (Exception e) {
			LOGGER.warn(" User specific kerberos Principal not found:" + userName);
		}

		// from Properties file (common)
		String kerberosUserPrincipal = CoreUtil.getCommonsConfigurationService().getString("wmDeploymentConf",
				"user.kerberos.principal");
		return kerberosUserPrincipal;
	}

	public static String getKerberosUserKeytabPath(String userName) {
		// Precedence Appends to properties
		Configuration envConfig = new EnvironmentConfiguration();
		String kerberosUserKeytabPathEnv = envConfig.getString("KERBEROS_KEYTAB_FILE_PATH");
		// As with the principal, a keytab path from KERBEROS_KEYTAB_FILE_PATH applies to all users
		// alike.
		if (kerberosUserKeytabPathEnv != null) {
			return kerberosUserKeytabPathEnv;
		}

		try {
			// from user specific Properties file (userName.user.kerberos.keytab.file.path)
			String kerberosUserKeytabPath = CoreUtil.getCommonsConfigurationService().getString("wmDeploymentConf",
					userName + "." + "user.kerberos.keytab.file.path");
			if (kerberosUserKeytabPath != null) {
				return kerberosUserKeytabPath;
			}
		} catch (Exception e) {
			LOGGER.warn(" User specific kerberos KeytabPath not found:" + userName);
		}

		// from Properties file (common)
		String kerberosUserKeytabPath = CoreUtil.getCommonsConfigurationService().getString("wmDeploymentConf",
				"user.kerberos.keytab.file.path");
		return kerberosUserKeytabPath;
	}

	public static String getKerberosInitCommand(String userName) {
		// Precedence Appends to properties
		Configuration envConfig = new EnvironmentConfiguration();
		String kerberosInitCommandEnv = envConfig.getString("KERBEROS_KINIT_COMMAND");
		if (kerberosInitCommandEnv != null) {
			return kerberosInitCommandEnv;
		}

		// This key has no "user." segment, unlike the two per-user lookups above, so for "etl" it
		// is "etl.kerberos.kinit.command".
		try {
			// from user specific Properties file (userName.kerberos.kinit.command)
			String kerberosInitCommand = CoreUtil.getCommonsConfigurationService().getString("wmDeploymentConf",
					userName + "." + "kerberos.kinit.command");
			if (kerberosInitCommand != null) {
				return kerberosInitCommand;
			}
		} catch (Exception e) {
			LOGGER.warn(" User specific kerberos kInitCommand not found:" + userName);
		}

		// from Properties file (common)
		String kerberosInitCommand = CoreUtil.getCommonsConfigurationService().getString("wmDeploymentConf",
				"kerberos.kinit.command");
		return kerberosInitCommand;
	}

	/**
	 * There is no properties fallback here, so callers receive null whenever
	 * KERBEROS_HIVE_PRINCIPAL is unset and must handle that.
	 */
	public static String getKerberosHivePrincipal() {
		// Precedence Appends to properties
		Configuration envConfig = new EnvironmentConfiguration();
		String kerberosHivePrincipalEnv = envConfig.getString("KERBEROS_HIVE_PRINCIPAL");
		if (kerberosHivePrincipalEnv != null) {
			return kerberosHivePrincipalEnv;
		}

		// only read from the environment
		return null;
	}
}
