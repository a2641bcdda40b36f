package com.lannenor.idw.service.license.impl;

import com.lannenor.idw.service.license.Licensable;

import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the maker's licensor, which always refuses: it can't verify a
 * licence signature, so every licence it loads is INVALID_LICENSE, with no
 * settings and no dates. No key or valid licence is made.
 */
public class IDWLicensor implements Licensable {

	/** Licence states. */
	public enum LicenseStatus {
		VALID_LICENSE, INVALID_LICENSE, CORRUPTED_FILE, EXPIRED_LICENSE, NOT_YET_VALID
	}

	@Override
	public LicenseStatus getStatus() {
		return LicenseStatus.INVALID_LICENSE;
	}

	@Override
	public Map<String, String> getSettings(String product, String module) {
		return null;
	}

	@Override
	public Date getStartDate() {
		return null;
	}

	@Override
	public Date getEndDate() {
		return null;
	}
}
