/*
 * Serializable model of one stage of a pipeline, linking back to its PipelineBean and holding type
 * and status master beans, settings and GUI data as strings, and sets of histories, input scripts,
 * metadata and source and destination data sources. Most collections, plus config, statusMaster
 * and currentStageHistory, start as fresh empty objects, so a bean from the no-argument
 * constructor can be filled through its getters without null checks. The exception is
 * inputStageIds, which starts null along with the plain strings, the ids and the other references.
 * Getters hand out the live collections, so changing a returned set or list changes this bean.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StageBean implements Serializable {
	/**
	 * A fixed value keeps the serialized form readable across builds while the fields stay
	 * compatible, so change it only when an incompatible field change is made.
	 */
	private static final long serialVersionUID = 7696792160119180772L;
	private Long id;
	private PipelineBean pipeline;
	private StageTypeMasterBean stageTypeMaster;
	/**
	 * Starts as an empty StatusMasterBean rather than null, but the two-argument and full
	 * constructors overwrite it with whatever is passed, null included.
	 */
	private StatusMasterBean statusMaster = new StatusMasterBean();
	private String name;
	private String pipelineName;
	private String message;
	/**
	 * Boxed Boolean defaulting to false, but constructors that take isScheduled pass their
	 * argument through, so a null argument leaves it null.
	 */
	private Boolean isScheduled = false;
	/**
	 * Kept as a free-form String beside inputStageIds below, and this class neither derives one
	 * from the other nor keeps them in step.
	 */
	private String inputStage;
	private String gui;
	private String guiId;
	private String type;
	private String output;
	/**
	 * Has no initializer, so this list is null until setInputStageIds is called, unlike the other
	 * collections in this class.
	 */
	private List<Long> inputStageIds;
	/**
	 * Also has no default, so getIsConfigDone returns null, not false, until the value is set.
	 */
	private Boolean isConfigDone;

	private Set<StageHistoryBean> stageHistories = new HashSet<StageHistoryBean>(0);
	private ConfigBean config = new ConfigBean();
	private Set<InputScriptBean> inputScripts = new HashSet<InputScriptBean>(0);
	private Set<DatabaseMetaDataBean> databaseMetaData = new HashSet<DatabaseMetaDataBean>();
	/**
	 * A different type from the DatabaseMetaDataBean set above, coming from the core bean package.
	 * Its accessors are named setDDLGenDatabaseMetaData and getDDLGenDatabaseMetaData rather than
	 * after this field, so code that maps properties by name sees it under that name.
	 */
	private com.lannenor.idw.wmg.core.bean.DatabaseMetaDataBean databaseMetaDataforDDLGen;
	/**
	 * Each new StageBean gets its own empty StageHistoryBean here, and that history's stage
	 * back-reference is not set to this bean.
	 */
	private StageHistoryBean currentStageHistory=new StageHistoryBean();

	private Set<DataSourceBean> sourceDataSources = new HashSet<DataSourceBean>(0);
	private Set<DataSourceBean> destDataSources = new HashSet<DataSourceBean>(0);
	
	private ValidationDetailsBean validationDetails; 
	private List<String> selectedSourceFiles = new ArrayList<String>();
	
	private String additionConfiguration;
	
	public String getAdditionConfiguration() {
		return additionConfiguration;
	}

	public void setAdditionConfiguration(String additionConfiguration) {
		this.additionConfiguration = additionConfiguration;
	}

	public StageBean() {
		super();
	}
	
	/**
	 * Sets only the type and status master beans, and the statusMaster argument replaces the
	 * default instance even when it is null.
	 */
	public StageBean(StageTypeMasterBean stageTypeMaster, StatusMasterBean statusMaster) {
		super();
		this.stageTypeMaster = stageTypeMaster;
		this.statusMaster = statusMaster;
	}

	/**
	 * Takes every set, config and currentStageHistory from the arguments, so passing null for any
	 * of them replaces the empty default with null. Fields such as id, pipelineName, inputStageIds
	 * and the two data-source sets are left as initialized.
	 */
	public StageBean(PipelineBean pipeline, StageTypeMasterBean stageTypeMasterBean, StatusMasterBean statusMaster,
			String name, String message, Boolean isScheduled, String inputStage, String gui, String guiId, String type,
			String output, Set<StageHistoryBean> stageHistories, ConfigBean config, Set<InputScriptBean> inputScripts,
			Set<DatabaseMetaDataBean> databaseMetaData, StageHistoryBean currentStageHistory) {
		super();
		this.pipeline = pipeline;
		this.stageTypeMaster = stageTypeMasterBean;
		this.statusMaster = statusMaster;
		this.name = name;
		this.message = message;
		this.isScheduled = isScheduled;
		this.inputStage = inputStage;
		this.gui = gui;
		this.guiId = guiId;
		this.type = type;
		this.output = output;
		this.stageHistories = stageHistories;
		this.config = config;
		this.inputScripts = inputScripts;
		this.databaseMetaData = databaseMetaData;
		this.currentStageHistory = currentStageHistory;
	}

	/**
	 * Works like the full constructor but without pipeline, stageTypeMaster, statusMaster and
	 * currentStageHistory, which keep their field initializers. That leaves pipeline and
	 * stageTypeMaster null, while the other two stay fresh empty beans.
	 */
	public StageBean(String name, String message, Boolean isScheduled, String inputStage, String gui, String guiId,
			String type, String output, Set<StageHistoryBean> stageHistories, ConfigBean config,
			Set<InputScriptBean> inputScripts, Set<DatabaseMetaDataBean> databaseMetaData) {
		super();
		this.name = name;
		this.message = message;
		this.isScheduled = isScheduled;
		this.inputStage = inputStage;
		this.gui = gui;
		this.guiId = guiId;
		this.type = type;
		this.output = output;
		this.stageHistories = stageHistories;
		this.config = config;
		this.inputScripts = inputScripts;
		this.databaseMetaData = databaseMetaData;
	}

	/**
	 * Sets only the scalar string and flag fields, so every collection, config and the status and
	 * history beans keep their fresh defaults.
	 */
	public StageBean(String name, String message, Boolean isScheduled, String inputStage, String gui, String guiId,
			String type, String output) {
		super();
		this.name = name;
		this.message = message;
		this.isScheduled = isScheduled;
		this.inputStage = inputStage;
		this.gui = gui;
		this.guiId = guiId;
		this.type = type;
		this.output = output;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public PipelineBean getPipeline() {
		return pipeline;
	}

	public void setPipeline(PipelineBean pipeline) {
		this.pipeline = pipeline;
	}

	public StageTypeMasterBean getStageTypeMaster() {
		return stageTypeMaster;
	}

	public void setStageTypeMaster(StageTypeMasterBean stageTypeMaster) {
		this.stageTypeMaster = stageTypeMaster;
	}

	public StatusMasterBean getStatusMaster() {
		return statusMaster;
	}

	public void setStatusMaster(StatusMasterBean statusMaster) {
		this.statusMaster = statusMaster;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Boolean getIsScheduled() {
		return isScheduled;
	}

	public void setIsScheduled(Boolean isScheduled) {
		this.isScheduled = isScheduled;
	}

	public String getInputStage() {
		return inputStage;
	}

	public void setInputStage(String inputStage) {
		this.inputStage = inputStage;
	}

	public String getGui() {
		return gui;
	}

	public void setGui(String gui) {
		this.gui = gui;
	}

	public String getGuiId() {
		return guiId;
	}

	public void setGuiId(String guiId) {
		this.guiId = guiId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public Set<StageHistoryBean> getStageHistories() {
		return stageHistories;
	}

	public void setStageHistories(Set<StageHistoryBean> stageHistories) {
		this.stageHistories = stageHistories;
	}

	
	public Set<InputScriptBean> getInputScripts() {
		return inputScripts;
	}

	public void setInputScripts(Set<InputScriptBean> inputScripts) {
		this.inputScripts = inputScripts;
	}

	public ConfigBean getConfig() {
		return config;
	}

	public void setConfig(ConfigBean config) {
		this.config = config;
	}

	public Set<DatabaseMetaDataBean> getDatabaseMetaData() {
		return databaseMetaData;
	}

	public void setDatabaseMetaData(Set<DatabaseMetaDataBean> databaseMetaData) {
		this.databaseMetaData = databaseMetaData;
	}

	public void setDDLGenDatabaseMetaData(com.lannenor.idw.wmg.core.bean.DatabaseMetaDataBean databaseMetaDataforDDLGen) {
		this.databaseMetaDataforDDLGen = databaseMetaDataforDDLGen;
	}

	public com.lannenor.idw.wmg.core.bean.DatabaseMetaDataBean getDDLGenDatabaseMetaData() {
		return databaseMetaDataforDDLGen;
	}
	
	public StageHistoryBean getCurrentStageHistory() {
		return currentStageHistory;
	}

	public void setCurrentStageHistory(StageHistoryBean currentStageHistory) {
		this.currentStageHistory = currentStageHistory;
	}
	
	public String getPipelineName() {
		return pipelineName;
	}

	public void setPipelineName(String pipelineName) {
		this.pipelineName = pipelineName;
	}

	public Boolean getIsConfigDone() {
		return isConfigDone;
	}

	public void setIsConfigDone(Boolean isConfigDone) {
		this.isConfigDone = isConfigDone;
	}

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

	public List<Long> getInputStageIds() {
		return inputStageIds;
	}

	public void setInputStageIds(List<Long> inputStageIds) {
		this.inputStageIds = inputStageIds;
	}

	public List<String> getSelectedSourceFiles() {
		return selectedSourceFiles;
	}

	public void setSelectedSourceFiles(List<String> selectedSourceFiles) {
		this.selectedSourceFiles = selectedSourceFiles;
	}

	public ValidationDetailsBean getValidationDetails() {
		return validationDetails;
	}

	public void setValidationDetails(ValidationDetailsBean validationDetails) {
		this.validationDetails = validationDetails;
	}

}
