/*
 * Gathers what the analysis of one script or view found: tables read, temporary tables, select
 * list, views used, license-function hits and parse-error details. The table sets are created
 * lazily by their add methods, so their getters return null until something is added. The
 * license-function set is created eagerly, so its getter returns null only after the setter is
 * given null.
 */
package com.lannenor.idw.wmg.core.model;

import com.lannenor.idw.wmg.pipeline.bean.LicenseQueryFunctionBean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class EntityReportDTO implements Serializable {

	/**
	 * Stays null until addTableUsed or setTablesUsed is called.
	 */
	private Set<String> tablesUsed;
	private Set<String> tempTables;
	private Set<String> select_list;
	/**
	 * Created eagerly, unlike the other sets, so addLicenseQueryFunctionBean can add without a
	 * null check; duplicates are removed according to the bean's equals and hashCode.
	 */
	private Set<LicenseQueryFunctionBean> licenseQueryFunctionBeans = new HashSet<LicenseQueryFunctionBean>();
	private String view_name;
	/**
	 * Has no add method and no lazy creation, so it stays null unless setView_used is called.
	 */
	private Set<String> view_used;
	private int parsingErrs;
	private String parsingErrFileName;
	private String scriptFileName;

	public Set<String> getView_used() {
		return view_used;
	}

	public void setView_used(Set<String> view_used) {
		this.view_used = view_used;
	}

	/**
	 * Creates the set on first use; repeated names are stored once, so adding "SALES" twice leaves
	 * one entry.
	 */
	public void addTableUsed(String tableUsed) {
		if (tablesUsed == null) {
			tablesUsed = new HashSet<>();
		}

		tablesUsed.add(tableUsed);
	}

	public Set<String> getTablesUsed() {
		return tablesUsed;
	}

	public void setTablesUsed(Set<String> tablesUsed) {
		this.tablesUsed = tablesUsed;
	}

	/**
	 * Same lazy creation as addTableUsed: the first call creates the set, and duplicate names
	 * collapse.
	 */
	public void addTempTables(String tempTables) {
		if (this.tempTables == null) {
			this.tempTables = new HashSet<>();
		}
		this.tempTables.add(tempTables);
	}

	public Set<String> getTempTables() {
		return tempTables;
	}

	public void setTempTables(Set<String> tempTables) {
		this.tempTables = tempTables;
	}

	public Set<String> getSelect_list() {
		return select_list;
	}

	public void setSelect_list(Set<String> select_list) {
		this.select_list = select_list;
	}

	public Set<LicenseQueryFunctionBean> getLicenseQueryFunctionBeans() {
		return licenseQueryFunctionBeans;
	}

	public void setLicenseQueryFunctionBeans(
			Set<LicenseQueryFunctionBean> licenseQueryFunctionBeans) {
		this.licenseQueryFunctionBeans = licenseQueryFunctionBeans;
	}

	public void addLicenseQueryFunctionBean(
			LicenseQueryFunctionBean licenseQueryFunctionBean) {
		// Adds to whatever set is current; after setLicenseQueryFunctionBeans(null) this call
		// throws NullPointerException.
		this.licenseQueryFunctionBeans.add(licenseQueryFunctionBean);
	}

	public String getView_name() {
		return view_name;
	}

	public void setView_name(String view_name) {
		this.view_name = view_name;
	}

	public int getParsingErrs() {
		return parsingErrs;
	}

	public void setParsingErrs(int parsingErrs) {
		this.parsingErrs = parsingErrs;
	}

	public String getParsingErrFileName() {
		return parsingErrFileName;
	}

	public void setParsingErrFileName(String parsingErrFileName) {
		this.parsingErrFileName = parsingErrFileName;
	}

	public String getScriptFileName() {
		return scriptFileName;
	}

	public void setScriptFileName(String scriptFileName) {
		this.scriptFileName = scriptFileName;
	}

	@Override
	public String toString() {

		// Omits view_used and scriptFileName, so two reports that differ only in those fields
		// print the same.
		return "EntityReportDTO [tablesUsed=" + tablesUsed + ", tempTables=" + tempTables
				+ ", select_list=" + select_list + ", licenseQueryFunctionBeans="
				+ licenseQueryFunctionBeans + ", view_name=" + view_name
				+ ", parsingErrs=" + parsingErrs + ", parsingErrFileName="
				+ parsingErrFileName + "]";
	}

}
