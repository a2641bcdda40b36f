/*
 * Holds one user record: a Long id, an identity string, a role type and two separate PipelineBean
 * sets. Every getter returns the stored reference itself, and every setter replaces that
 * reference. A caller that adds to a returned set therefore changes this bean's own state.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class UserBean  implements Serializable {

	private Long id;
	private String gvUserIdentity;
	private String roleType;
	/**
	 * Both sets start empty rather than null, so a bean built with the no-argument constructor can
	 * be iterated or added to at once.
	 */
	private Set<PipelineBean> pipelinesForUpdatedby = new HashSet(0);
	private Set<PipelineBean> pipelinesForCreatedby = new HashSet(0);


	public UserBean() {
	}

	/**
	 * Leaves id and roleType null and stores the passed sets as given, so passing null replaces
	 * the empty defaults with null.
	 */
	public UserBean(String gvUserIdentity, Set<PipelineBean> pipelinesForUpdatedby,
			Set<PipelineBean> pipelinesForCreatedby) {
		this.gvUserIdentity = gvUserIdentity;
		this.pipelinesForUpdatedby = pipelinesForUpdatedby;
		this.pipelinesForCreatedby = pipelinesForCreatedby;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGvUserIdentity() {
		return gvUserIdentity;
	}

	public void setGvUserIdentity(String gvUserIdentity) {
		this.gvUserIdentity = gvUserIdentity;
	}

	/**
	 * Returns the same set the bean holds, so adding to or removing from it changes this bean.
	 */
	public Set<PipelineBean> getPipelinesForUpdatedby() {
		return pipelinesForUpdatedby;
	}

	public void setPipelinesForUpdatedby(Set<PipelineBean> pipelinesForUpdatedby) {
		this.pipelinesForUpdatedby = pipelinesForUpdatedby;
	}

	public Set<PipelineBean> getPipelinesForCreatedby() {
		return pipelinesForCreatedby;
	}

	public void setPipelinesForCreatedby(Set<PipelineBean> pipelinesForCreatedby) {
		this.pipelinesForCreatedby = pipelinesForCreatedby;
	}
	
	
	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
}
