/*
 * Checks the layered lookup of Config.getString. An environment variable beats a system property
 * of the same name, a system property beats a loaded stream, and a loaded stream beats the home
 * property files. Values that refer to other names resolve, and an unknown key comes back wrapped
 * in exclamation marks.
 */
package com.lannenor.idw.util.gov;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class ConfigTest {

	@Test
	void layersOverrideInOrderAndVariablesResolve() {
		Config conf = Config.getInstance();
		String home = System.getenv("IDW_GOV_HOME");
		// A system property of the same name must not hide the environment value.
		System.setProperty("IDW_GOV_HOME", "not the env var");
		assertEquals(home, conf.getString("IDW_GOV_HOME"));
		assertEquals(home + "/audit", conf.getString("gov.test.dir"));
		assertEquals("IDW_TEST_TOKEN", conf.getString("idw.tokenKey"));
		assertEquals("IDW_GOV_HOME", conf.getString("home.envVar"));
		assertEquals("home", conf.getString("gov.test.layer"));
		conf.load(new ByteArrayInputStream("gov.test.layer=stream".getBytes()));
		assertEquals("stream", conf.getString("gov.test.layer"));
		System.setProperty("gov.test.layer", "system");
		assertEquals("system", conf.getString("gov.test.layer"));
		assertEquals("!gov.test.none!", conf.getString("gov.test.none"));
	}
}
