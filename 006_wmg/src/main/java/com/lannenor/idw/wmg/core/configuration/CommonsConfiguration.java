package com.lannenor.idw.wmg.core.configuration;

import org.apache.commons.lang3.StringUtils;

/**
 * Folders of the WMG installation, from the environment variables of the same
 * names: IDW_WMG_HOME (default /var/lib/idw_wmg), IDW_WMG_CONF (default
 * $IDW_WMG_HOME/conf) and IDW_WMG_LOG (default $IDW_WMG_HOME/logs).
 */
public final class CommonsConfiguration {

	public static final String IDW_WMG_HOME = StringUtils.defaultIfBlank(System.getenv("IDW_WMG_HOME"),
			"/var/lib/idw_wmg");

	public static final String IDW_WMG_CONF = StringUtils.defaultIfBlank(System.getenv("IDW_WMG_CONF"),
			IDW_WMG_HOME + "/conf");

	public static final String IDW_WMG_LOG = StringUtils.defaultIfBlank(System.getenv("IDW_WMG_LOG"),
			IDW_WMG_HOME + "/logs");

	private CommonsConfiguration() {
	}
}
