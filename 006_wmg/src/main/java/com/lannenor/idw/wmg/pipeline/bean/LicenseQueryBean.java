package com.lannenor.idw.wmg.pipeline.bean;

import java.util.HashSet;
import java.util.Set;

public class LicenseQueryBean {
	
	Long id;
	String queryText;
	private boolean hasSubquery;
	private boolean isSubquery;
	private Long parentId;
	Set<LicenseQueryClauseInfoBean> licenseQueryClauseInfos = new HashSet<LicenseQueryClauseInfoBean>();
	private Long queryTypeBean;
	Set<String> tablesUsed;
	Set<String> tempTables;
	Set<String> select_list;
	
	LicenseInfoBean licenseInfoBean;
	
	Set<LicenseQueryFunctionBean> licenseQueryFunctionBeans  = new HashSet<LicenseQueryFunctionBean>();
	private String view_name;
	Set<String>  viewsUsed;
	

	

	/**
     * @return the viewsUsed
     */
    public Set<String> getViewsUsed() {
        return viewsUsed;
    }

    /**
     * @param viewName the view name to add
     */
    public void addViewsUsed(String viewName) {
        if(this.viewsUsed == null)
        this.viewsUsed = new HashSet<String>();
        this.viewsUsed.add(viewName);
    }
    
 public void setViewsUsed(Set<String> viewsUsed) {
		this.viewsUsed = viewsUsed;
	}


/**
 * @return the id
 */
public Long getId() {
	return id;
}

/**
 * @param id the id to set
 */
public void setId(Long id) {
	this.id = id;
}

public void addViewUsed(String viewName) {
	if(viewsUsed == null)
	viewsUsed = new HashSet<String>();
	viewsUsed.add(viewName);
}

/**
 * @return the queryText
 */
public String getQueryText() {
	return queryText;
}

/**
 * @param queryText the queryText to set
 */
public void setQueryText(String queryText) {
	this.queryText = queryText;
}

/**
 * @return the hasSubquery
 */
public boolean isHasSubquery() {
	return hasSubquery;
}

/**
 * @return the isSubquery
 */
public boolean isSubquery() {
	return isSubquery;
}

/**
 * @return the parentId
 */
public Long getParentId() {
	return parentId;
}

/**
 * @return the licenseQueryClauseInfos
 */
public Set<LicenseQueryClauseInfoBean> getLicenseQueryClauseInfos() {
	return licenseQueryClauseInfos;
}

/**
 * @param hasSubquery the hasSubquery to set
 */
public void setHasSubquery(boolean hasSubquery) {
	this.hasSubquery = hasSubquery;
}

/**
 * @param isSubquery the isSubquery to set
 */
public void setSubquery(boolean isSubquery) {
	this.isSubquery = isSubquery;
}

/**
 * @param parentId the parentId to set
 */
public void setParentId(Long parentId) {
	this.parentId = parentId;
}

/**
 * @param licenseQueryClauseInfos the licenseQueryClauseInfos to set
 */
public void setLicenseQueryClauseInfos(
		Set<LicenseQueryClauseInfoBean> licenseQueryClauseInfos) {
	this.licenseQueryClauseInfos = licenseQueryClauseInfos;
}

public void addLicenseQueryClauseInfos(
		LicenseQueryClauseInfoBean licenseQueryClauseInfo) {
	if(this.licenseQueryClauseInfos == null)
	this.licenseQueryClauseInfos = new HashSet<LicenseQueryClauseInfoBean>();
	this.licenseQueryClauseInfos.add(licenseQueryClauseInfo);
}

public void addTableUsed(String tableUsed) {
	if(tablesUsed == null){
		tablesUsed = new HashSet<String>();
	}
	tablesUsed.add(tableUsed);
	
}

/**
 * @return the tablesUsed
 */
public Set<String> getTablesUsed() {
	return tablesUsed;
}

/**
 * @param tablesUsed the tablesUsed to set
 */
public void setTablesUsed(Set<String> tablesUsed) {
	this.tablesUsed = tablesUsed;
}

public void addTempTables(String tempTables) {
	if(this.tempTables == null)
	this.tempTables = new HashSet<String>();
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

public void addSelect_list(String select_list_string) {
	if(select_list == null)
	select_list = new HashSet<String>();
	this.select_list.add(select_list_string);
}

public Long getQueryTypeBean() {
	return queryTypeBean;
}

public void setQueryTypeBean(Long queryTypeBean) {
	this.queryTypeBean = queryTypeBean;
}

public LicenseInfoBean getLicenseInfoBean() {
	return licenseInfoBean;
}

public void setLicenseInfoBean(LicenseInfoBean licenseInfoBean) {
	this.licenseInfoBean = licenseInfoBean;
}

/**
 * @return the licenseQueryFunctionBeans
 */
public Set<LicenseQueryFunctionBean> getLicenseQueryFunctionBeans() {
	return licenseQueryFunctionBeans;
}

/**
 * @param licenseQueryFunctionBeans the licenseQueryFunctionBeans to set
 */
public void setLicenseQueryFunctionBeans(
		Set<LicenseQueryFunctionBean> licenseQueryFunctionBeans) {
	this.licenseQueryFunctionBeans = licenseQueryFunctionBeans;
}

/**
 * @param licenseQueryFunctionBean the licenseQueryFunctionBean to add
 */
public void addLicenseQueryFunctionBean(
		LicenseQueryFunctionBean licenseQueryFunctionBean) {
	this.licenseQueryFunctionBeans .add(licenseQueryFunctionBean);
}


/**
 * @return the view_name
 */
public String getView_name() {
	return view_name;
}

/**
 * @param view_name the view_name to set
 */
public void setView_name(String view_name) {
	this.view_name = view_name;
	
}


}
