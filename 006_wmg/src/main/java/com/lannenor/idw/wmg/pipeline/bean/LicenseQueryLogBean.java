/*
 * Accumulates function and SQL query beans in two lists and carries the license info, database
 * metadata, source and destination data-source sets and a pipeline id alongside them.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LicenseQueryLogBean {
	/**
	 * Both query lists start empty, so the add methods work without setup and the getters return
	 * the live lists, not copies; adding a bean that is already present keeps both entries.
	 */
	private List<FunctionQueryBean> functionQueryBeans = new ArrayList<FunctionQueryBean>();
	private List<SqlQueryBean> sqlQueryBeans = new ArrayList<SqlQueryBean>();
	private LicenseInfoBean licenseInfoBean;
	private DatabaseMetaDataBean databaseMetaDataBean;

	/**
	 * Unlike the query lists, these sets are null until their setters run, and the setters store
	 * the caller's set itself.
	 */
	private Set<DataSourceBean> sourceDataSourceBeans;
	private Set<DataSourceBean> destDataSourceBeans;
	private Long pipelineId;

	public List<FunctionQueryBean> getFunctionQueryBeans() {
		return functionQueryBeans;
	}

	public List<SqlQueryBean> getSqlQueryBeans() {
		return sqlQueryBeans;
	}

	/**
	 * Appends in the passed set's iteration order, which depends on the set implementation the
	 * caller supplies.
	 */
	public void addFunctionQueryBeans(Set<FunctionQueryBean> set) {
		functionQueryBeans.addAll(set);
	}

	public void addFunctionQueryBean(FunctionQueryBean set) {
		functionQueryBeans.add(set);
	}

	public void addSqlQueryBeans(Set<SqlQueryBean> set) {
		sqlQueryBeans.addAll(set);
	}

	public void addSqlQueryBean(SqlQueryBean set) {
		sqlQueryBeans.add(set);
	}

	public Set<DataSourceBean> getSourceDataSourceBeans() {
		return sourceDataSourceBeans;
	}

	public Set<DataSourceBean> getDestDataSourceBeans() {
		return destDataSourceBeans;
	}

	public void setSourceDataSourceBeans(
			Set<DataSourceBean> sourceDataSourceBeans) {
		this.sourceDataSourceBeans = sourceDataSourceBeans;
	}

	public void setDestDataSourceBeans(Set<DataSourceBean> destDataSourceBeans) {
		this.destDataSourceBeans = destDataSourceBeans;
	}

	public LicenseInfoBean getLicenseInfoBean() {
		return licenseInfoBean;
	}

	public void setLicenseInfoBean(LicenseInfoBean licenseInfoBean) {
		this.licenseInfoBean = licenseInfoBean;
	}

	public Long getPipelineId() {
		return pipelineId;
	}

	public void setPipelineId(Long pipelineId) {
		this.pipelineId = pipelineId;
	}

	public DatabaseMetaDataBean getDatabaseMetaDataBean() {
		return databaseMetaDataBean;
	}

	public void setDatabaseMetaDataBean(
			DatabaseMetaDataBean databaseMetaDataBean) {
		this.databaseMetaDataBean = databaseMetaDataBean;
	}

}
