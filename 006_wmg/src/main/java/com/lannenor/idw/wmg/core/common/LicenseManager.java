/*
 * Loads an application license and answers questions about it. getInstance reads the license
 * directory from the "wmDeploymentConf" configuration, picks the newest .lic file there, and
 * builds a Licensable from it and a configured public key. The Licensable is kept in a static
 * field that every instance method reads, so getInstance must succeed before any other call.
 * Feature limits come from the "wm" settings of the "WorkloadMigration" section.
 */
package com.lannenor.idw.wmg.core.common;

import com.lannenor.idw.service.license.Licensable;
import com.lannenor.idw.service.license.LicensorFactory;
import com.lannenor.idw.service.license.exception.LicenseException;
import com.lannenor.idw.service.license.impl.IDWLicensor;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class LicenseManager {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(LicenseManager.class);
	/**
	 * Renders license dates as day-month-year with 24-hour time for getStartDate and getEndDate.
	 */
	private static final Format formatter = new SimpleDateFormat(
			"dd-MM-yyyy HH:mm:ss");

	static LicenseManager licenseManager = null;
	/**
	 * Shared by all instances; it stays null until getInstance loads a license, and each later
	 * call replaces it.
	 */
	static Licensable licensable = null;

	private LicenseManager() {

	}

	/**
	 * Rebuilds the manager and reloads the license on every call under the class lock, rather than
	 * returning a cached instance.
	 */
	public static LicenseManager getInstance() throws EtlOffloadException {
		synchronized (LicenseManager.class) {
			String licenseDirectory = CoreUtil
					.getCommonsConfigurationService().getString(
							"wmDeploymentConf", "license.file.path");
			// Null when the directory is missing or unreadable, or holds no .lic file.
			String filename = getLatestLicenseFile(licenseDirectory);
			if (filename == null) {
				throw new EtlOffloadException(
						"Missing license file or doesn't exist");
			} else {
				// Cleared before loading, so a failed load leaves no licensor from an earlier
				// call.
				licensable = null;
				licenseManager = new LicenseManager();
				try {
					LicensorFactory licensorFactory = new LicensorFactory();
					String pathToLicense = filename;
					LOGGER.debug(pathToLicense);
					String pathToPublicKey = CoreUtil
							.getCommonsConfigurationService().getString(
									"wmDeploymentConf", "public.key.path");
					LOGGER.debug(pathToPublicKey);
					try {
						LOGGER.debug("Creating licensable instance..");
						licensable = licensorFactory.getLicensor(pathToLicense,
								pathToPublicKey);
					} catch (LicenseException e) {
						LOGGER.error("Invalid License " + " " + e.getMessage());
						throw new EtlOffloadException("Invalid License", e);
					}
				} catch (Exception e) {
					LOGGER.error("Invalid License " + " " + e.getMessage());
					throw new EtlOffloadException("Invalid License", e);
				}
				return licenseManager;
			}
		}

	}

	/**
	 * Fails if the status is CORRUPTED_FILE or INVALID_LICENSE, or if the "query_count" setting is
	 * absent. Any other status except VALID_LICENSE fails with its name in the message,
	 * underscores turned into spaces, so A_B reads "A B".
	 */
	public void checkLicenseFileValidity() throws EtlOffloadException {
		IDWLicensor.LicenseStatus licenseStatus = licensable.getStatus();

		Map<String, String> setting = licensable.getSettings("WorkloadMigration",
				"wm");
		// Checked before the VALID_LICENSE test, so a valid license without "query_count" is still
		// rejected.
		if (licenseStatus.equals(IDWLicensor.LicenseStatus.CORRUPTED_FILE)
				|| licenseStatus.equals(IDWLicensor.LicenseStatus.INVALID_LICENSE)
				|| (setting == null || setting.get(("query_count")) == null)) {
			Marker fatal = MarkerFactory.getMarker("FATAL");
			LOGGER.error(fatal, "Invalid application license copy - "
					+ licenseStatus);

			throw new EtlOffloadException(
					"Invalid application license copy ");

		} else if (!licenseStatus.equals(IDWLicensor.LicenseStatus.VALID_LICENSE))

		{
			Marker fatal = MarkerFactory.getMarker("FATAL");
			LOGGER.error(fatal, "Invalid application license copy - "
					+ licenseStatus);
			throw new EtlOffloadException(
					"Invalid application license copy - "
							+ licenseStatus.toString().replace('_', ' '));

		} else {

			LOGGER.debug("Licensing validation is successful - "
					+ licenseStatus);

		}
	}

	public String getStartDate() throws EtlOffloadException {
		String licenseStartDate = formatter.format(licensable.getStartDate());
		return licenseStartDate;
	}

	public String getEndDate() throws EtlOffloadException {
		String licenseEndDate = formatter.format(licensable.getEndDate());
		return licenseEndDate;
	}

	/**
	 * A missing "query_count" yields 0, but the settings map itself must exist.
	 */
	public Long getPermissibleQueryCount() throws EtlOffloadException {
		Long permissibleQueries = null;
		Map<String, String> settings = licensable.getSettings("WorkloadMigration", "wm");
		Object object = settings.get("query_count");
		permissibleQueries = parseStrToLong(object);
		return permissibleQueries;
	}

	
	public String getPermissibleSources() throws EtlOffloadException {
		Map<String, String> settings = licensable.getSettings("WorkloadMigration", "wm");
		// Null when the license has no "source_types" entry.
		String allowedSources = settings.get("source_types");
		return allowedSources;
	}
	
	public Long getPermissibleAbinitioGraphCount() throws EtlOffloadException {
		
		Map<String, String> settings = licensable.getSettings("WorkloadMigration", "wm");
		String object = settings.get("abinito_stages");
		Long permissibleAbinitioGraphCount = parseStrToLong(object);
		return permissibleAbinitioGraphCount;
	}
	
	
	/**
	 * Null gives 0; any other value must be a String, which CoreUtil.parseLong converts.
	 */
	public static Long parseStrToLong(Object object) throws EtlOffloadException {
		Long permissibleQueries = 0L;
		if (object != null) {
			permissibleQueries = CoreUtil
					.parseLong((String) object);

		}
		return permissibleQueries;
	}

	/**
	 * Returns the absolute path of the most recently modified .lic file. With a.lic modified at
	 * 100 and b.lic at 200, the path of b.lic is returned.
	 */
	private static String getLatestLicenseFile(String licenseDirectory) {
		Map<String, Long> filesMap = new HashMap<String, Long>();
		LOGGER.debug("License Directory :" + licenseDirectory);
		File[] files = new File(licenseDirectory).listFiles();
		// directory missing or unreadable
		if (files == null) {
			return null;
		}
		LOGGER.debug(licenseDirectory + " : Total files=" + files.length);
		for (int i = 0; i < files.length; i++) {

			// The suffix match is case-sensitive, so a file ending in ".LIC" is skipped.
			if (files[i].getName().endsWith(".lic")) {
				File f = new File(files[i].getAbsolutePath());
				LOGGER.debug(f.getAbsolutePath() + " :" + f.lastModified());
				filesMap.put(f.getAbsolutePath(), f.lastModified());
			}

		}
		Map.Entry<String, Long> maxEntry = null;

		for (Map.Entry<String, Long> entry : filesMap.entrySet()) {
			// Strict comparison, so on equal times the entry the HashMap yields first wins.
			if (maxEntry == null
					|| entry.getValue().longValue() > maxEntry.getValue().longValue()) {
				maxEntry = entry;
			}

		}
		if (maxEntry != null) {
			LOGGER.debug("Latest License File:=" + maxEntry.getKey() + "::"
					+ maxEntry.getValue());
			return maxEntry.getKey();

		}
		return null;

	}

}
