/*
 * Checks that SecureRestTemplate, built from a user name and an encrypted password, gets a token
 * from the stub auth app at authapp.url and sends it as a cookie, so a POST to the protected
 * lineage endpoint is answered.
 */
package com.lannenor.idw.util.gov.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannenor.idw.stubs.gov.GovWebApps;
import com.lannenor.idw.util.gov.Config;

import org.junit.jupiter.api.Test;

class SecureRestTemplateTest {

	@Test
	void tokenFromTheAuthAppIsSentAsCookie() throws Exception {
		// The stub is given the configured token key, the same one the client side reads.
		try (GovWebApps apps = new GovWebApps(0, Config.getInstance().getString("idw.tokenKey"))) {
			apps.addUser("jdoe", "s3cret");
			System.setProperty("authapp.url", "http://localhost:" + apps.getPort());
			SecureRestTemplate template = new SecureRestTemplate("jdoe", IDWCryptoUtil.encrypt("s3cret"));
			String answer = template.postForObject("http://localhost:" + apps.getPort() + "/gov/lineage", "{}", String.class);
			assertEquals("{\"id\":1,\"user\":\"jdoe\"}", answer);
		}
	}
}
