/*
 * Carries the parameters of one extract run as a serializable bean with only getters and setters
 * and no logic. These are the stage and pipeline identifiers, source and destination data sources,
 * database catalog beans, import time window, recovery flag and requesting user. Every field
 * starts null except isRecovery, which starts false, so a consumer must treat any unset identifier
 * or set as absent.
 */
package com.lannenor.idw.wmg.core.bean;

import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public class ExtractRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Free-form string; nothing here restricts its values.
	 */
	private String extractType;
	/**
	 * Being a primitive boolean, unlike the Long fields it can never be null, and it reads false
	 * until setRecovery is called.
	 */
	private boolean isRecovery = false;
	private Long currentStageHistoryId;
	private Long previousStageHistoryId;
	private Long stageId;
	private Set<DataSourceBean> sourceDataSources;
	private Set<DataSourceBean> destDataSources;
	/**
	 * Holds the pipeline package's DatabaseMetaDataBean rather than the core class of the same
	 * simple name in this package, hence the fully qualified type.
	 */
	private Set<com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean> databaseMetaDataBean;
	/**
	 * lastImportTime and currentImportTime are stored independently, and no check makes one
	 * precede the other.
	 */
	private Date lastImportTime;
	private Date currentImportTime;
	private Long pipelineHistoryId;
	private String pipelineName;
	/**
	 * executionId is a Long, while pipelineId is a String here, unlike LoadRequestBean, where
	 * pipelineId is a Long.
	 */
	private Long executionId;
	private String pipelineId;
	private String requestingUser;
	private String sharedToken;

	public Set<DataSourceBean> getSourceDataSources() {
		return sourceDataSources;
	}

	public void setSourceDataSources(Set<DataSourceBean> sourceDataSources) {
		this.sourceDataSources = sourceDataSources;
	}

	public Set<DataSourceBean> getDestDataSources() {
		return destDataSources;
	}

	public void setDestDataSources(Set<DataSourceBean> destDataSources) {
		this.destDataSources = destDataSources;
	}

	public Long getExecutionId() {
		return executionId;
	}

	public void setExecutionId(Long executionId) {
		this.executionId = executionId;
	}

	public String getPipelineId() {
		return pipelineId;
	}

	public void setPipelineId(String pipelineId) {
		this.pipelineId = pipelineId;
	}

	public String getExtractType() {
		return extractType;
	}

	public void setExtractType(String extractType) {
		this.extractType = extractType;
	}

	public Set<com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean> getDatabaseMetaDataBean() {
		return databaseMetaDataBean;
	}

	public void setDatabaseMetaDataBean(Set<com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean> databaseMetaDataBean) {
		this.databaseMetaDataBean = databaseMetaDataBean;
	}

	public Date getLastImportTime() {
		return lastImportTime;
	}

	public void setLastImportTime(Date lastImportTime) {
		this.lastImportTime = lastImportTime;
	}

	public Date getCurrentImportTime() {
		return currentImportTime;
	}

	public void setCurrentImportTime(Date currentImportTime) {
		this.currentImportTime = currentImportTime;
	}

	public Long getStageId() {
		return stageId;
	}

	public void setStageId(Long stageId) {
		this.stageId = stageId;
	}

	/**
	 * Uses the is-prefix convention for a boolean, so JavaBeans introspection exposes this as the
	 * property recovery.
	 */
	public boolean isRecovery() {
		return isRecovery;
	}

	public void setRecovery(boolean isRecovery) {
		this.isRecovery = isRecovery;
	}

	public Long getPipelineHistoryId() {
		return pipelineHistoryId;
	}

	public void setPipelineHistoryId(Long pipelineHistoryId) {
		this.pipelineHistoryId = pipelineHistoryId;
	}

	public Long getCurrentStageHistoryId() {
		return currentStageHistoryId;
	}

	public void setCurrentStageHistoryId(Long currentStageHistoryId) {
		this.currentStageHistoryId = currentStageHistoryId;
	}

	public Long getPreviousStageHistoryId() {
		return previousStageHistoryId;
	}

	public void setPreviousStageHistoryId(Long previousStageHistoryId) {
		this.previousStageHistoryId = previousStageHistoryId;
	}

	public String getPipelineName() {
		return pipelineName;
	}

	public void setPipelineName(String pipelineName) {
		this.pipelineName = pipelineName;
	}

	public String getRequestingUser() {
		return requestingUser;
	}

	public void setRequestingUser(String requestingUser) {
		this.requestingUser = requestingUser;
	}

	public String getSharedToken() {
		return sharedToken;
	}

	public void setSharedToken(String sharedToken) {
		this.sharedToken = sharedToken;
	}
}
