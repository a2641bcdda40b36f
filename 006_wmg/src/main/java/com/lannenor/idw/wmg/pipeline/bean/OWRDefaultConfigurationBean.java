/*
 * Pairs one Hive and one Oracle configuration bean in a single holder; both references are null
 * until set, and the getters return the stored objects, so changes made through them reach this
 * holder.
 */
package com.lannenor.idw.wmg.pipeline.bean;

public class OWRDefaultConfigurationBean {
	
	private OWRHiveConfigurationBean owrHiveConfigurationBean;
	private OWROracleConfigurationBean owrOracleConfigurationBean;
	
	public OWRHiveConfigurationBean getOwrHiveConfigurationBean() {
		return owrHiveConfigurationBean;
	}
	public void setOwrHiveConfigurationBean(
			OWRHiveConfigurationBean owrHiveConfigurationBean) {
		this.owrHiveConfigurationBean = owrHiveConfigurationBean;
	}
	public OWROracleConfigurationBean getOwrOracleConfigurationBean() {
		return owrOracleConfigurationBean;
	}
	public void setOwrOracleConfigurationBean(
			OWROracleConfigurationBean owrOracleConfigurationBean) {
		this.owrOracleConfigurationBean = owrOracleConfigurationBean;
	}
}
