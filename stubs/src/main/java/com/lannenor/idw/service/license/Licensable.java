package com.lannenor.idw.service.license;

import com.lannenor.idw.service.license.impl.IDWLicensor;

import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the maker's licence library (it can't be had): a loaded licence
 * as LicenseManager reads it. The stand-in always refuses.
 */
public interface Licensable {

	/** @return the status of the loaded licence */
	IDWLicensor.LicenseStatus getStatus();

	/** @return the settings of a product module, or null when the licence grants none */
	Map<String, String> getSettings(String product, String module);

	/** @return first day of validity, or null */
	Date getStartDate();

	/** @return last day of validity, or null */
	Date getEndDate();
}
