package com.lannenor.idw.service.license;

import com.lannenor.idw.service.license.exception.LicenseException;
import com.lannenor.idw.service.license.impl.IDWLicensor;

import java.io.File;

/**
 * Stand-in for the maker's licensor factory, which always refuses: a missing
 * licence or key file gives LicenseException, any other gives a licensor whose
 * licence is invalid.
 */
public class LicensorFactory {

	public Licensable getLicensor(String licenseFilePath, String publicKeyPath) throws LicenseException {
		if (licenseFilePath == null || !new File(licenseFilePath).isFile()) {
			throw new LicenseException("License file not found: " + licenseFilePath);
		}
		if (publicKeyPath == null || !new File(publicKeyPath).isFile()) {
			throw new LicenseException("Public key file not found: " + publicKeyPath);
		}
		return new IDWLicensor();
	}
}
