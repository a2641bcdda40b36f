/*
 * Checks where SecurityParameterResolver gets its Kerberos settings. The values are set first as
 * properties on the shared wmDeploymentConf configuration, and then overridden by KERBEROS_
 * variables placed in the process environment. Because both the configuration and the environment
 * map are shared by the whole process, the touched properties are saved first and restored or
 * removed in finally.
 */
package com.lannenor.idw.wmg.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.junit.jupiter.api.Test;

/** Kerberos parameters: environment variable first, then {@code <user>.<key>}, then the common key of wmDeploymentConf. */
class SecurityParameterResolverTest {

	/** The JVM's view of the environment (java.util is opened to tests by the build's argLine). */
	@SuppressWarnings("unchecked")
	private static Map<String, String> environment() throws Exception {
		// getenv returns an unmodifiable wrapper; its field "m" is the map behind it, which the
		// test writes to through reflection.
		Map<String, String> env = System.getenv();
		Field m = env.getClass().getDeclaredField("m");
		m.setAccessible(true);
		return (Map<String, String>) m.get(env);
	}

	@Test
	void environmentThenUserKeyThenCommonKey() throws Exception {
		// The resolver reads this same configuration object, so setProperty takes effect without a
		// reload.
		Configuration deployment = CoreUtil.getCommonsConfigurationService().getConfiguration("wmDeploymentConf");
		Object principal = deployment.getProperty("user.kerberos.principal");
		Object realm = deployment.getProperty("kerberos.realm");
		Map<String, String> env = environment();
		try {
			deployment.setProperty("user.kerberos.principal", "etl@CONF.REALM");
			deployment.setProperty("ann.user.kerberos.principal", "ann@CONF.REALM");
			deployment.setProperty("kerberos.realm", "CONF.REALM");
			// ann's own key wins; "bob" has none and falls back to the common key.
			assertEquals("ann@CONF.REALM", SecurityParameterResolver.getKerberosUserPrincipal("ann"));
			assertEquals("etl@CONF.REALM", SecurityParameterResolver.getKerberosUserPrincipal("bob"));
			assertEquals("CONF.REALM", SecurityParameterResolver.getKerberosRealm());
			// Without KERBEROS_ENABLED in the environment, Kerberos is reported off and no Hive
			// principal is given.
			assertFalse(SecurityParameterResolver.isKerberosEnabled());
			assertNull(SecurityParameterResolver.getKerberosHivePrincipal());

			env.put("KERBEROS_ENABLED", "true");
			env.put("KERBEROS_REALM", "ENV.REALM");
			env.put("KERBEROS_KEYTAB_PRINCIPAL", "svc@ENV.REALM");
			env.put("KERBEROS_HIVE_PRINCIPAL", "hive/_HOST@ENV.REALM");
			assertTrue(SecurityParameterResolver.isKerberosEnabled());
			assertEquals("ENV.REALM", SecurityParameterResolver.getKerberosRealm());
			// The environment principal wins even over ann's own key.
			assertEquals("svc@ENV.REALM", SecurityParameterResolver.getKerberosUserPrincipal("ann"));
			assertEquals("hive/_HOST@ENV.REALM", SecurityParameterResolver.getKerberosHivePrincipal());
		} finally {
			// Removes every KERBEROS_ entry, including any that were present before the test, then
			// puts the saved properties back.
			env.keySet().removeIf(key -> key.startsWith("KERBEROS_"));
			deployment.setProperty("user.kerberos.principal", principal);
			deployment.setProperty("kerberos.realm", realm);
			deployment.clearProperty("ann.user.kerberos.principal");
		}
	}
}
