package com.lannenor.idw.util.gov.audit.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Audit Field Constants class.
 */
public class AuditFieldConstants {

	/**
	 * user name constants
	 */
	public static final String USER_NAME = "userName";

	/**
	 * client IP Constants
	 */
	public static final String CLIENT_IP = "clientIP";

	/**
	 * time stamp Constants
	 */
	public static final String TIME_STAMP = "timestamp";

	/**
	 * access result Constants
	 */
	public static final String ACCESS_RESULT = "accessResult";

	/**
	 * Log entity type Constants
	 */
	public static final String LOG_ENTITY_TYPE = "logEntityType";

	/**
	 * Log entity level Constants
	 */
	public static final String LOG_ENTITY_LEVEL = "logEntityLevel";

	/**
	 * Access type Constants
	 */
	public static final String ACCESS_TYPE = "accessType";

	/**
	 * Classified type Constants
	 */
	public static final String CLASSIFIED_TYPE = "classifiedType";

	/**
	 * User source Constants
	 */
	public static final String USER_SOURCE = "userSource";

	/**
	 * User Email Id Constants
	 */
	public static final String USER_EMAIL_ID = "userEmailID";

	/**
	 * User Id Constants
	 */
	public static final String USER_ID = "userId";

	/**
	 * Message Constants
	 */
	public static final String MESSAGE = "message";

	/**
	 * Component Constants
	 */
	public static final String COMPONENT = "component";

	/** The Constant ID. */
	public static final String ID = "id";

	/** The Constant ORG_ID. */
	public static final String ORG_ID = "orgId";

	/**
	 * Comma Constants
	 */
	public static final String COMMA = ",";

	/**
	 * Equal to Constants
	 */
	public static final String EQUAL_TO = "=";

	public static final String IDW_GV = "IDW-GV";

	public static final String HYPHEN = "-";

	/** Maps component package names to display names. */
	public static final Map<String, String> componentMap = new HashMap<String, String>();

	public static final String DATE_CREATED = "dateCreated";

	static {
		componentMap.put("gov", "Governance (GV)");
		componentMap.put("mdm", "Meta Data (MD)");
		componentMap.put("dac", "Data Access (DA)");
		componentMap.put("blend", "Data Blending (DB)");
		componentMap.put("pipeline", "Data Blending (DB)");
		componentMap.put("wmg", "Workload Migration (WM)");
		componentMap.put("turin", "Platform (PL)");
	}

}
