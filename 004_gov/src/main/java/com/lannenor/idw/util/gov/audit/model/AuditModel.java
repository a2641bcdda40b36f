/*
 * Bean for one audit event, bound to a Solr document by the solrj @Field annotations. Every
 * annotated field is written and read under its own name. otherDetails has no annotation, so the
 * binder skips it and only the otherDetailsStr text reaches Solr. timestamp is text and
 * dateCreated is a Date, and nothing here converts one into the other.
 */
package com.lannenor.idw.util.gov.audit.model;

import java.util.Date;
import java.util.Map;

import org.apache.solr.client.solrj.beans.Field;

/**
 * The Class AuditModel: one audit event, stored as a Solr document.
 */
public class AuditModel {

	@Field
	private String id;

	@Field
	private String userName;

	@Field
	private String clientIP;

	/**
	 * Kept as a String, in whatever format the caller supplies. The typed time is dateCreated
	 * below.
	 */
	@Field
	private String timestamp;

	@Field
	private String accessResult;

	@Field
	private String logEntityType;

	@Field
	private String logEntityLevel;

	@Field
	private String accessType;

	@Field
	private String classifiedType;

	@Field
	private String userSource;

	@Field
	private String userEmailID;

	@Field
	private String userId;

	@Field
	private String message;

	@Field
	private String component;

	@Field
	private String orgId;

	@Field
	private String otherDetailsStr;

	/**
	 * The only Date field, so it is the one the binder sends as a date value rather than text.
	 */
	@Field
	private Date dateCreated;

	/** Details beside the fixed fields; stored through otherDetailsStr. */
	private Map<String, String> otherDetails;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getAccessResult() {
		return accessResult;
	}

	public void setAccessResult(String accessResult) {
		this.accessResult = accessResult;
	}

	public String getLogEntityType() {
		return logEntityType;
	}

	public void setLogEntityType(String logEntityType) {
		this.logEntityType = logEntityType;
	}

	public String getLogEntityLevel() {
		return logEntityLevel;
	}

	public void setLogEntityLevel(String logEntityLevel) {
		this.logEntityLevel = logEntityLevel;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getClassifiedType() {
		return classifiedType;
	}

	public void setClassifiedType(String classifiedType) {
		this.classifiedType = classifiedType;
	}

	public String getUserSource() {
		return userSource;
	}

	public void setUserSource(String userSource) {
		this.userSource = userSource;
	}

	public String getUserEmailID() {
		return userEmailID;
	}

	public void setUserEmailID(String userEmailID) {
		this.userEmailID = userEmailID;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * Independent of otherDetails: setting either one leaves the other unchanged, so a caller must
	 * keep the two in step.
	 */
	public String getOtherDetailsStr() {
		return otherDetailsStr;
	}

	public void setOtherDetailsStr(String otherDetailsStr) {
		this.otherDetailsStr = otherDetailsStr;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	/**
	 * Has no initializer, so this returns null until setOtherDetails is called. When set, it
	 * returns the map itself.
	 */
	public Map<String, String> getOtherDetails() {
		return otherDetails;
	}

	public void setOtherDetails(Map<String, String> otherDetails) {
		this.otherDetails = otherDetails;
	}
}
