package com.lannenor.idw.util.gov.auth;

import java.io.Serializable;

/**
 * The Class IDWOrganization: the organization an {@link IDWUser} belongs to.
 */
public class IDWOrganization implements Serializable {

	private static final long serialVersionUID = 1L;

	private long orgId;
	private String name;

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
