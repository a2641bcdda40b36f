/*
 * Tests SecureLogin against a MiniKdc with no cached ticket, so the ticket-cache login fails and
 * the keytab from client.properties is used. The test writes jaas.conf and client.properties into
 * the IDW_CONF folder and logs in. It then checks that the login user came from a keytab, that
 * Kerberos counts as active, and the kinit command text.
 */
package com.lannenor.idw.util.gov.kerberos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.hadoop.minikdc.MiniKdc;
import org.apache.hadoop.security.UserGroupInformation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecureLoginTest {

	@Test
	void keytabOfClientPropertiesLogsInWhenNoTicketIsCached(@TempDir File dir) throws Exception {
		MiniKdc kdc = new MiniKdc(MiniKdc.createConf(), dir);
		kdc.start();
		try {
			File keytab = new File(dir, "client.keytab");
			kdc.createPrincipal(keytab, "client");
			String principal = "client@" + kdc.getRealm();
			// IDW_CONF must be set in the test environment; the folder is created if it does not
			// exist.
			Path idwConf = Files.createDirectories(Paths.get(System.getenv("IDW_CONF")));
			Files.copy(Paths.get("../conf/gov/jaas.conf"), idwConf.resolve("jaas.conf"), StandardCopyOption.REPLACE_EXISTING);
			// Turns Kerberos on and names the principal and keytab just created by the KDC.
			String props = "isKerbrosEnable=true\nclient.principal.name=" + principal + "\nclient.keytab.path=" + keytab;
			Files.write(idwConf.resolve("client.properties"), props.getBytes(StandardCharsets.UTF_8));

			SecureLogin.secureLogin();
			UserGroupInformation user = UserGroupInformation.getLoginUser();
			assertEquals(principal, user.getUserName());
			assertTrue(user.isFromKeytab());
			assertTrue(SecureLogin.isKerberoseActive());
			assertEquals("kinit " + principal + " -kt " + keytab, SecureLogin.generateKinitCmd());
		} finally {
			kdc.stop();
		}
	}
}
