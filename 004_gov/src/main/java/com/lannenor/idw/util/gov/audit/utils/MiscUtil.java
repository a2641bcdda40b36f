/*
 * Static helpers for audit code that report the local machine's name and address and derive the
 * current user name from the Spring Security context, falling back to "anonymousUser" for
 * anonymous or failed lookups.
 */
package com.lannenor.idw.util.gov.audit.utils;

import com.lannenor.idw.util.exception.IDWCheckedException;
import com.lannenor.idw.util.logging.IDWLogger;

import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class MiscUtil {

	private static final String AT_THE_RATE = "@";
	public static final String ANONYMOUS_USER = "anonymousUser";

	private static final IDWLogger LOG = IDWLogger.getLogger(IDWLogger.class);

	/**
	 * Returns null when the local host cannot be resolved, after logging a warning.
	 */
	public static String getHostname() {
		String ret = null;
		try {
			ret = InetAddress.getLocalHost().getHostName();
		} catch (Exception excp) {
			LOG.warn("getHostname()", excp);
		}

		return ret;
	}

	public static String getClientIP() {
		String ret = null;
		try {
			// InetAddress.toString gives "hostname/address"; any failure is swallowed and yields
			// null.
			ret = InetAddress.getLocalHost().toString();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * The request is ignored; the name comes only from the thread's security context.
	 */
	public static String getLoggedInUser(HttpServletRequest request) throws IDWCheckedException {
		return getLoggedInUser();
	}

	/** Returns the current user name with any realm suffix after the last '@' removed. */
	public static String getLoggedInUser() throws IDWCheckedException {
		try {
			Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
			if (authentication instanceof AnonymousAuthenticationToken) {
				return ANONYMOUS_USER;
			}
			// A null authentication throws here and is caught below, so the caller gets
			// anonymousUser instead.
			String currentUserName = authentication.getName();
			LOG.info("Retrived Principel name: [" + currentUserName + "]");
			int lastIndexOfSymbol = currentUserName.lastIndexOf(AT_THE_RATE);
			if (lastIndexOfSymbol == -1) {
				return currentUserName;
			}
			// For example "svc@A@B" becomes "svc@A", since only the text from the last '@' onward
			// is cut.
			String truncatedUserName = currentUserName.substring(0, lastIndexOfSymbol);
			LOG.info("Truncated Username: [" + truncatedUserName + "]");
			return truncatedUserName;

		} catch (Exception e) {
			LOG.error(" Could Not get Authentication Instance from Governance", e);
			return MiscUtil.ANONYMOUS_USER;
		}
	}
}
