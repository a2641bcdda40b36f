package com.lannenor.idw.util.gov.kerberos;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * The Class LoginCallbackHandler. The JAAS login uses the ticket cache only, so
 * it answers no callback: asking for a name or password fails the login, and
 * {@link SecureLogin} falls back to the keytab.
 */
public class LoginCallbackHandler implements CallbackHandler {

	@Override
	public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
		if (callbacks.length > 0) {
			throw new UnsupportedCallbackException(callbacks[0], "No ticket in the cache");
		}
	}
}
