/*
 * Extends Spring Security's User with profile data: company, display name, email, login name, a
 * super-user flag, a numeric org id and an organization object. Every constructor passes four true
 * flags to User, so each instance is enabled, unexpired, has unexpired credentials and is
 * unlocked. The profile fields stay mutable through setters after construction. No constructor
 * sets organization; it only arrives through its setter.
 */
package com.lannenor.idw.util.gov.auth;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

public class IDWUser extends User {

	private String company;
	private String displayName;
	private String emailAddress;
	private String loginName;
	private boolean isSuper;
	// IDW Org code
	private long orgId;
	/**
	 * Kept apart from orgId with nothing linking them, so setting one leaves the other unchanged
	 * and they can disagree.
	 */
	private IDWOrganization organization;

	/**
	 * Only company is set here; displayName, emailAddress and loginName stay null, orgId stays 0
	 * and isSuper stays false.
	 */
	public IDWUser(String username, String password, String company, Collection<? extends GrantedAuthority> authorities) {
		// In order, the four true values are enabled, account non-expired, credentials non-expired
		// and account non-locked.
		super(username, password, true, true, true, true, authorities);
		this.company = company;
	}

	/**
	 * Same as the full constructor below, except isSuper stays false.
	 */
	public IDWUser(String username, String password, String company, String displayName, String emailAddress,
			String loginName, long orgId, Collection<? extends GrantedAuthority> authorities) {
		super(username, password, true, true, true, true, authorities);
		this.company = company;
		this.displayName = displayName;
		this.emailAddress = emailAddress;
		this.loginName = loginName;
		this.orgId = orgId;
	}

	public IDWUser(String username, String password, String company, String displayName, String emailAddress,
			String loginName, boolean isSuper, long orgId, Collection<? extends GrantedAuthority> authorities) {
		super(username, password, true, true, true, true, authorities);
		this.company = company;
		this.displayName = displayName;
		this.emailAddress = emailAddress;
		this.loginName = loginName;
		this.isSuper = isSuper;
		this.orgId = orgId;
	}

	public boolean isSuper() {
		return isSuper;
	}

	public void setSuper(boolean isSuper) {
		this.isSuper = isSuper;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public long getOrgId() {
		return orgId;
	}

	/**
	 * Leaves organization untouched, so a caller changing the org should set both.
	 */
	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public IDWOrganization getOrganization() {
		return organization;
	}

	public void setOrganization(IDWOrganization organization) {
		this.organization = organization;
	}

}
