/*
 * Walks the licence lookup through four states in one temporary folder and checks the
 * EtlOffloadException message at each: no licence anywhere, a folder holding only a non-licence
 * file, a wm.lic without a public key, and both files present. Because getInstance is called again
 * after each change and is expected to give a new outcome, the test relies on a failed call
 * leaving nothing cached.
 */
package com.lannenor.idw.wmg.core.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.configuration.Configuration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The licence check with the refusing licensor stand-in: every path ends in EtlOffloadException. */
class LicenseManagerTest {

	@Test
	void noLicenceIsAnErrorAndAnyLicenceIsRefused(@TempDir Path dir) throws Exception {
		// the shipped conf names $IDW_WMG_CONF/license, which holds no licence
		assertEquals("Missing license file or doesn't exist",
				assertThrows(EtlOffloadException.class, LicenseManager::getInstance).getMessage());

		// The test relies on this being the same live Configuration that LicenseManager reads, so
		// these setProperty calls redirect its folder and key lookups to the temp dir.
		Configuration deployment = CoreUtil.getCommonsConfigurationService().getConfiguration("wmDeploymentConf");
		deployment.setProperty("license.file.path", dir.toString());
		deployment.setProperty("public.key.path", dir.resolve("public.key").toString());
		// A file not named wm.lic does not count as a licence, so the message stays the same as
		// with an empty folder.
		Files.write(dir.resolve("old.txt"), "not a licence".getBytes());
		assertEquals("Missing license file or doesn't exist",
				assertThrows(EtlOffloadException.class, LicenseManager::getInstance).getMessage());

		// With wm.lic present but public.key not yet written, the failure moves on to "Invalid
		// License".
		Files.write(dir.resolve("wm.lic"), "licence".getBytes());
		assertEquals("Invalid License", assertThrows(EtlOffloadException.class, LicenseManager::getInstance).getMessage());

		// Once the key file exists, getInstance succeeds and the refusal comes from
		// checkLicenseFileValidity instead; the expected message ends in a space, and assertEquals
		// compares it exactly.
		Files.write(dir.resolve("public.key"), "key".getBytes());
		LicenseManager manager = LicenseManager.getInstance();
		assertEquals("Invalid application license copy ",
				assertThrows(EtlOffloadException.class, manager::checkLicenseFileValidity).getMessage());
	}
}
