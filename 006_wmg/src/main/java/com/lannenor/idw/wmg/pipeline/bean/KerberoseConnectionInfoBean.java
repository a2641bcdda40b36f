/*
 * Groups the principal names and keytab file path for a Kerberos connection, including separate
 * master and region-server principals. It only stores strings and does no login or lookup.
 */
package com.lannenor.idw.wmg.pipeline.bean;

/**
 * The class is not Serializable and has no constructor that takes values. Each field starts null
 * and must be set one by one, and no value is checked for format or existence.
 */
public class KerberoseConnectionInfoBean {

	private String servicePrincipal;
	private String metastorePrincipal;
	private String clientPrincipal;
	private String keytabPath;
	private String masterKerberosPrincipal;
	private String regionserverKerberosPrincipal;

	public String getMasterKerberosPrincipal() {
		return masterKerberosPrincipal;
	}

	public void setMasterKerberosPrincipal(String masterKerberosPrincipal) {
		this.masterKerberosPrincipal = masterKerberosPrincipal;
	}

	public String getRegionserverKerberosPrincipal() {
		return regionserverKerberosPrincipal;
	}

	public void setRegionserverKerberosPrincipal(String regionserverKerberosPrincipal) {
		this.regionserverKerberosPrincipal = regionserverKerberosPrincipal;
	}

	public String getServicePrincipal() {
		return servicePrincipal;
	}
	public void setServicePrincipal(String servicePrincipal) {
		this.servicePrincipal = servicePrincipal;
	}
	public String getMetastorePrincipal() {
		return metastorePrincipal;
	}
	public void setMetastorePrincipal(String metastorePrincipal) {
		this.metastorePrincipal = metastorePrincipal;
	}
	public String getClientPrincipal() {
		return clientPrincipal;
	}
	public void setClientPrincipal(String clientPrincipal) {
		this.clientPrincipal = clientPrincipal;
	}
	public String getKeytabPath() {
		return keytabPath;
	}
	public void setKeytabPath(String keytabPath) {
		this.keytabPath = keytabPath;
	}

}
