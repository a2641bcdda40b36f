/*
 * Tests LineageUtil.log against the stub governance apps. With the right password, the lineage is
 * posted as JSON and the app's answer is returned. With a wrong one, the sign-in fails, null comes
 * back and nothing is posted.
 */
package com.lannenor.idw.util.gov.lineage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.stubs.gov.GovWebApps;
import com.lannenor.idw.util.gov.Config;
import com.lannenor.idw.util.gov.auth.IDWCryptoUtil;
import com.lannenor.idw.util.gov.lineage.model.Lineage;

import org.junit.jupiter.api.Test;

class LineageUtilTest {

	@Test
	void lineageIsPostedAsJsonToTheGovernanceApp() throws Exception {
		try (GovWebApps apps = new GovWebApps(0, Config.getInstance().getString("idw.tokenKey"))) {
			apps.addUser("jdoe", "s3cret");
			System.setProperty("authapp.url", "http://localhost:" + apps.getPort());
			// gv.application.url points at the stub's /gov path, where the lineage endpoint is
			// served.
			System.setProperty("gv.application.url", "http://localhost:" + apps.getPort() + "/gov");
			Lineage lineage = new Lineage();
			lineage.setSource("/data/in");
			lineage.setTarget("/data/out");
			String answer = LineageUtil.getInstance().log(lineage, "jdoe", IDWCryptoUtil.encrypt("s3cret"));
			assertEquals("{\"id\":1,\"user\":\"jdoe\"}", answer);
			assertTrue(apps.getLineages().get(0).contains("\"target\": \"/data/out\""));
			// a failed sign-in gives null
			assertNull(LineageUtil.getInstance().log(lineage, "jdoe", IDWCryptoUtil.encrypt("wrong")));
			// Still one lineage, so the failed sign-in posted nothing.
			assertEquals(1, apps.getLineages().size());
		}
	}
}
