/*
 * A RestTemplate that adds a Cookie header carrying an SSO token to each request it creates, but
 * only when the idw.rbacEnabled setting is true. The token comes from one of three places. It can
 * be passed in directly, or fetched at construction by posting encrypted credentials to the auth
 * service. Otherwise createRequest builds it per request by encrypting the credentials of the
 * current Spring Security Authentication. With RBAC off, every constructor and request behaves
 * like a plain RestTemplate.
 */
package com.lannenor.idw.util.gov.auth;

import com.lannenor.idw.util.exception.IDWCheckedException;
import com.lannenor.idw.util.exception.IDWUncheckedException;
import com.lannenor.idw.util.gov.Config;
import com.lannenor.idw.util.logging.Logger;

import java.io.IOException;
import java.net.URI;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.client.RestTemplate;

public class SecureRestTemplate extends RestTemplate {

	/**
	 * Null unless a constructor supplied or fetched one; createRequest treats null or blank as
	 * "use the security context instead".
	 */
	private String ssoToken = null;
	private static final Config CONF = Config.getInstance();
	private static Logger LOGGER = Logger.getInstance(SecureRestTemplate.class);
	/**
	 * Read once when the class loads; any value other than "true", ignoring case, turns off all
	 * token handling.
	 */
	private static final boolean isRBACEnabled = Boolean.parseBoolean(CONF.getString("idw.rbacEnabled"));

	/**
	 * Default constructor, to be used when no SSO Token is present
	 */
	public SecureRestTemplate() {
	}

	/**
	 * The token is stored as given and sent as is, without encryption.
	 */
	public SecureRestTemplate(String securityToken) {
		ssoToken = securityToken;
	}

	/**
	 * With RBAC off, no token is fetched and requests later fall back to the security context only
	 * if RBAC is on.
	 */
	public SecureRestTemplate(String userName, String password) {
		LOGGER.debug("***********GOV*****isRBACEnabled" + isRBACEnabled);
		if (isRBACEnabled) {
			String svcUrl = CONF.getString("authapp.url")
					+ CONF.getString("authapp.authenticationSvcContext");
			LOGGER.debug("***********svcUrl*****GOV" + svcUrl);
			RestTemplate template = new RestTemplate();
			String requestBody = null;
			try {
				// The incoming password is expected already encrypted: it is decrypted, joined to
				// the user name with ":@@:", and the whole string re-encrypted as the request
				// body.
				requestBody = IDWCryptoUtil.encrypt(userName + ":@@:" + IDWCryptoUtil.decrypt(password));
				LOGGER.debug("SSO requestBody prepared");
				// The response body, read as a String, becomes the token for every later request
				// from this template.
				ssoToken = template.postForObject(svcUrl, requestBody, String.class);
			} catch (IDWCheckedException e) {
				// Wraps the checked crypto failure so the constructor needs no throws clause.
				throw new IDWUncheckedException(e);
			}
		}
	}

	@Override
	protected ClientHttpRequest createRequest(URI url, HttpMethod method) throws IOException {
		ClientHttpRequest request = super.createRequest(url, method);
		LOGGER.debug("***********GOV*****isRBACEnabled" + isRBACEnabled);
		if (isRBACEnabled) {
			try {
				String cookieStr = null;
				// A blank token, such as "  ", counts as absent, just like null.
				if (ssoToken == null || "".equalsIgnoreCase(ssoToken.trim())) {
					// No SSO token: derive the token from the current security context
					Authentication auth = SecurityContextHolder.getContext().getAuthentication();
					Object credentials = auth.getCredentials();
					cookieStr = IDWCryptoUtil.encrypt(credentials.toString());
				} else {
					cookieStr = ssoToken;
				}
				// Guards against the encryption or the stored token producing an empty value,
				// which would send a useless cookie.
				if (cookieStr == null || "".equalsIgnoreCase(cookieStr))
					throw new IOException("Cannot create secure request. Invalid security token");
				// The header takes the form key='token', with the token HTML-escaped; for key T
				// and token abc the header is Cookie: T='abc'.
				request.getHeaders().add("Cookie",
						CONF.getString("idw.tokenKey") + "='" + StringEscapeUtils.escapeHtml(cookieStr) + "'");
			} catch (Exception e) {
				// Any failure, including the IOException thrown just above, is rewrapped as an
				// IOException with the original as cause, matching the method's throws clause.
				throw new IOException("Cannot create secure request", e);
			}
		}
		return request;
	}
}
