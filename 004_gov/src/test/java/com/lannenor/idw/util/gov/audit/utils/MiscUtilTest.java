/*
 * Checks MiscUtil.getLoggedInUser for three states of the Spring Security context. An
 * authenticated IDWUser gives its name without the @realm part. An anonymous token and an empty
 * context both give MiscUtil.ANONYMOUS_USER.
 */
package com.lannenor.idw.util.gov.audit.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannenor.idw.util.gov.auth.IDWUser;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;

class MiscUtilTest {

	@Test
	void loggedInUserDropsTheRealmAndAnonymousOrNoUserIsAnonymousUser() throws Exception {
		List<GrantedAuthority> roles = AuthorityUtils.createAuthorityList("ROLE_USER");
		IDWUser user = new IDWUser("jdoe@EXAMPLE.COM", "s3cret", "Lannenor", roles);
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, "s3cret", roles));
		assertEquals("jdoe", MiscUtil.getLoggedInUser());
		SecurityContextHolder.getContext().setAuthentication(new AnonymousAuthenticationToken("key", "guest", roles));
		assertEquals(MiscUtil.ANONYMOUS_USER, MiscUtil.getLoggedInUser());
		// Clearing the context leaves no authentication on this thread, the third case, and none
		// behind for later tests.
		SecurityContextHolder.clearContext();
		assertEquals(MiscUtil.ANONYMOUS_USER, MiscUtil.getLoggedInUser());
	}
}
