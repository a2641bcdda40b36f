/*
 * Serializable record of one execution of a stage, pointing back to its StageBean and
 * PipelineHistoryBean and collecting what the run produced. That covers time stamps, messages,
 * output strings, per-table, per-view and per-file status sets, SQL files, assessment report rows,
 * ETL artifacts and a data-validation response. All collections start empty and successGraphCount
 * starts at 0, so a new instance can be filled through its getters. The plain strings, udfStatus
 * and the back-references start null. Getters return the stored collections themselves, not
 * copies.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.lannenor.idw.wmg.core.model.AssessmentReportDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding or removing members changes it.
 */
public class StageHistoryBean implements Serializable {
	private Long id;
	private StageBean stage;
	/**
	 * Execution time and time taken are Strings, and nothing here parses or computes them, so the
	 * unit and format are whatever the writer used.
	 */
	private String executiontime;
	private String timetaken;
	/**
	 * Starts as an empty StatusMasterBean rather than null, and no constructor here replaces it.
	 */
	private StatusMasterBean statusMaster = new StatusMasterBean();
	private String createdon;
	private String message;
	private String output;
	private String assessmentRepOutput;
	private String validationReportOutput;
	private PipelineHistoryBean pipelineHistory;
	private Set<SqlFileBean> sqlFiles = new HashSet<SqlFileBean>(0);
	private Set<TableDataStatusBean> tableDataStatuses = new HashSet<TableDataStatusBean>(0);
	private Set<ViewMigrationStatusBean> viewMigrationStatuses = new HashSet<ViewMigrationStatusBean>(0);
	private Set<FileDataStatusBean> fileDataStatuses = new HashSet<FileDataStatusBean>(0);
	/**
	 * Holds a single DataValidationResponseBean, not a collection, despite the plural accessor
	 * names, and is null until set.
	 */
	private DataValidationResponseBean dataValidationResponses;
	private List<AssessmentReportDTO> assessmentReportDataList=new ArrayList<>();
	/**
	 * Boxed Boolean with no default, so it has three states: true, false, and null when never set.
	 */
	private Boolean udfStatus;
	private List<ETLArtifactBean> etlArtifactBeans = new ArrayList<ETLArtifactBean>(0);
	
	/**
	 * Boxed Long starting at 0, so getSuccessGraphCount returns 0 rather than null on a new
	 * instance, though setSuccessGraphCount accepts null.
	 */
	private Long successGraphCount = 0L;
	
	public List<AssessmentReportDTO> getAssessmentReportDataList() {
		return assessmentReportDataList;
	}

	public void setAssessmentReportDataList(List<AssessmentReportDTO> assessmentReportDataList) {
		this.assessmentReportDataList = assessmentReportDataList;
	}

	/**
	 * Declared after the first accessors but an ordinary field, null until setDbLastImportTime is
	 * called, since no constructor sets it.
	 */
	private String dbLastImportTime;

	public StageHistoryBean() {
	}

	/**
	 * Sets only the two time stamps, so every collection keeps its empty default and stage stays
	 * null.
	 */
	public StageHistoryBean(String executiontime, String createdon) {
		super();
		this.executiontime = executiontime;
		this.createdon = createdon;
	}

	/**
	 * The three set arguments replace the empty defaults, so a null argument leaves that set null.
	 * fileDataStatuses, etlArtifactBeans and assessmentReportDataList keep their empty defaults,
	 * and pipelineHistory stays null.
	 */
	public StageHistoryBean(StageBean stage, String executiontime, String timetaken, String createdon, String message,
			Set<SqlFileBean> sqlFiles, Set<TableDataStatusBean> tableDataStatuses,
			Set<ViewMigrationStatusBean> viewMigrationStatuses) {
		super();
		this.stage = stage;
		this.executiontime = executiontime;
		this.timetaken = timetaken;
		this.createdon = createdon;
		this.message = message;
		this.sqlFiles = sqlFiles;
		this.tableDataStatuses = tableDataStatuses;
		this.viewMigrationStatuses = viewMigrationStatuses;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public StageBean getStage() {
		return stage;
	}

	public void setStage(StageBean stage) {
		this.stage = stage;
	}

	public String getExecutiontime() {
		return executiontime;
	}

	public void setExecutiontime(String executiontime) {
		this.executiontime = executiontime;
	}

	public String getTimetaken() {
		return timetaken;
	}

	public void setTimetaken(String timetaken) {
		this.timetaken = timetaken;
	}

	public String getCreatedon() {
		return createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Set<SqlFileBean> getSqlFiles() {
		return sqlFiles;
	}

	public void setSqlFiles(Set<SqlFileBean> sqlFiles) {
		this.sqlFiles = sqlFiles;
	}

	public Set<TableDataStatusBean> getTableDataStatuses() {
		return tableDataStatuses;
	}

	public void setTableDataStatuses(Set<TableDataStatusBean> tableDataStatuses) {
		this.tableDataStatuses = tableDataStatuses;
	}

	public StatusMasterBean getStatusMaster() {
		return statusMaster;
	}

	public void setStatusMaster(StatusMasterBean statusMaster) {
		this.statusMaster = statusMaster;
	}

	public PipelineHistoryBean getPipelineHistory() {
		return pipelineHistory;
	}

	public void setPipelineHistory(PipelineHistoryBean pipelineHistory) {
		this.pipelineHistory = pipelineHistory;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getAssessmentRepOutput() {
		return assessmentRepOutput;
	}

	public void setAssessmentRepOutput(String assessmentRepOutput) {
		this.assessmentRepOutput = assessmentRepOutput;
	}

	public String getDbLastImportTime() {
		return dbLastImportTime;
	}

	public void setDbLastImportTime(String dbLastImportTime) {
		this.dbLastImportTime = dbLastImportTime;
	}

	public Set<ViewMigrationStatusBean> getViewMigrationStatuses() {
		return viewMigrationStatuses;
	}

	public void setViewMigrationStatuses(Set<ViewMigrationStatusBean> viewMigrationStatuses) {
		this.viewMigrationStatuses = viewMigrationStatuses;
	}

	public DataValidationResponseBean getDataValidationResponses() {
		return dataValidationResponses;
	}

	public void setDataValidationResponses(DataValidationResponseBean dataValidationResponses) {
		this.dataValidationResponses = dataValidationResponses;
	}

	public Set<FileDataStatusBean> getFileDataStatuses() {
		return fileDataStatuses;
	}

	public void setFileDataStatuses(Set<FileDataStatusBean> fileDataStatuses) {
		this.fileDataStatuses = fileDataStatuses;
	}

	public String getValidationReportOutput() {
		return validationReportOutput;
	}

	public void setValidationReportOutput(String validationReportOutput) {
		this.validationReportOutput = validationReportOutput;
	}

	public Boolean getUdfStatus() {
		return udfStatus;
	}

	public void setUdfStatus(Boolean udfStatus) {
		this.udfStatus = udfStatus;
	}

	public List<ETLArtifactBean> getEtlArtifactBeans() {
		return etlArtifactBeans;
	}

	public void setEtlArtifactBeans(List<ETLArtifactBean> etlArtifactBeans) {
		this.etlArtifactBeans = etlArtifactBeans;
	}

	public Long getSuccessGraphCount() {
		return successGraphCount;
	}

	public void setSuccessGraphCount(Long successGraphCount) {
		this.successGraphCount = successGraphCount;
	}

}
