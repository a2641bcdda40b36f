/*
 * Holds what is recorded about one graph: its name, shell script and JSON texts, output folder,
 * zip and web locations, a status object, per-stage result lists, and stage tallies with a success
 * percentage. Nothing in the class computes or cross-checks these values. Callers fill them
 * through setters and read them back, and the getters return the live objects, not copies. The
 * collections, counters and status start non-null, so a new bean can be read without null checks.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance succeeds only if every object it reaches is itself serializable,
 * including the status, the stage history and the list elements.
 */
public class ETLArtifactBean implements Serializable {

	/**
	 * The version number is fixed, so streams written before a field change are still accepted.
	 * Fields added later read back as null or zero, not as the initializers below.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This field has no access modifier, unlike the others, so code in the same package can read
	 * or write it without getId and setId.
	 */
	Long id;
	private String graphName;
	private String kshFile;
	private String genericAbinitioJson;
	private String genericGraphJson;
	private String executableHadoopKsh;
	private String cpfJson;
	private String envInitKsh;
	private String graphCommonEnvInit;
	private String outputFolderLocation;
	private String outputZipLocation;
	private String httpLocationOfZip;
	private String httpLocationTohtmlFile;
	/**
	 * Created eagerly so getStatus returns an object that callers can fill in place; only
	 * setStatus(null) makes it null.
	 */
	private StatusMasterBean status = new StatusMasterBean();

	/**
	 * The setter stores the caller's list itself and makes no copy, so later changes to that list
	 * show up here.
	 */
	private List<ETLGraphStageBean> etlGraphStageBeans = new ArrayList<>(0);
	/**
	 * Unlike status, this stays null until setStageHistoryBean is called.
	 */
	private StageHistoryBean stageHistoryBean;
	private List<AbinitioStageWiseResult> abinitioStageWiseResults = new ArrayList<>();
	private String httpLocationToJsFile;
	private String locationToJsFile;
	/**
	 * The tallies start at zero rather than null, so callers can unbox them and add at once. The
	 * class does not keep them consistent with each other or with the stage lists: setting success
	 * to 3 leaves the total at its previous value.
	 */
	private Long successStagecount=0L;
	private Long totalStagecount=0L;
	private Long inputStageCount = 0L;
	private Long outputStageCount = 0L;
	private Long transformationStageCount = 0L;
	private Long failedStageCount = 0L;
	/**
	 * Stored as given and not derived from the counts, so whoever sets the counts must also set
	 * this.
	 */
	private Double graphSuccessPercentage = 0.0;
	

	/**
	 * Reads the remarks field declared further down; Java lets methods use fields declared later
	 * in the class body.
	 */
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * md5Sum and kshContent start null, and no code here computes the checksum from the content.
	 */
	private String md5Sum;
	private String kshContent;
	private String remarks;

	public Double getGraphSuccessPercentage() {
		return graphSuccessPercentage;
	}

	public void setGraphSuccessPercentage(Double graphSuccessPercentage) {
		this.graphSuccessPercentage = graphSuccessPercentage;
	}

	public String getMd5Sum() {
		return md5Sum;
	}

	public void setMd5Sum(String md5Sum) {
		this.md5Sum = md5Sum;
	}

	public String getKshContent() {
		return kshContent;
	}

	public void setKshContent(String kshContent) {
		this.kshContent = kshContent;
	}

	public String getGraphName() {
		return graphName;
	}

	public void setGraphName(String graphName) {
		this.graphName = graphName;
	}

	public String getKshFile() {
		return kshFile;
	}

	public void setKshFile(String kshFile) {
		this.kshFile = kshFile;
	}

	public String getGenericAbinitioJson() {
		return genericAbinitioJson;
	}

	public void setGenericAbinitioJson(String genericAbinitioJson) {
		this.genericAbinitioJson = genericAbinitioJson;
	}

	public String getGenericGraphJson() {
		return genericGraphJson;
	}

	public void setGenericGraphJson(String genericGraphJson) {
		this.genericGraphJson = genericGraphJson;
	}

	public String getExecutableHadoopKsh() {
		return executableHadoopKsh;
	}

	public void setExecutableHadoopKsh(String executableHadoopKsh) {
		this.executableHadoopKsh = executableHadoopKsh;
	}

	public String getCpfJson() {
		return cpfJson;
	}

	public void setCpfJson(String cpfJson) {
		this.cpfJson = cpfJson;
	}

	public String getEnvInitKsh() {
		return envInitKsh;
	}

	public void setEnvInitKsh(String envInitKsh) {
		this.envInitKsh = envInitKsh;
	}

	public String getGraphCommonEnvInit() {
		return graphCommonEnvInit;
	}

	public void setGraphCommonEnvInit(String graphCommonEnvInit) {
		this.graphCommonEnvInit = graphCommonEnvInit;
	}

	public StatusMasterBean getStatus() {
		return status;
	}

	public void setStatus(StatusMasterBean status) {
		this.status = status;
	}

	/**
	 * Returns the live list, so stages added through it change this bean directly.
	 */
	public List<ETLGraphStageBean> getEtlGraphStageBeans() {
		return etlGraphStageBeans;
	}

	public void setEtlGraphStageBeans(List<ETLGraphStageBean> etlGraphStageBeans) {
		this.etlGraphStageBeans = etlGraphStageBeans;
	}

	public String getHttpLocationOfZip() {
		return httpLocationOfZip;
	}

	public void setHttpLocationOfZip(String httpLocationOfZip) {
		this.httpLocationOfZip = httpLocationOfZip;
	}

	public String getHttpLocationTohtmlFile() {
		return httpLocationTohtmlFile;
	}

	public void setHttpLocationTohtmlFile(String httpLocationTohtmlFile) {
		this.httpLocationTohtmlFile = httpLocationTohtmlFile;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOutputFolderLocation() {
		return outputFolderLocation;
	}

	public void setOutputFolderLocation(String outputFolderLocation) {
		this.outputFolderLocation = outputFolderLocation;
	}

	public String getOutputZipLocation() {
		return outputZipLocation;
	}

	public void setOutputZipLocation(String outputZipLocation) {
		this.outputZipLocation = outputZipLocation;
	}

	public StageHistoryBean getStageHistoryBean() {
		return stageHistoryBean;
	}

	public void setStageHistoryBean(StageHistoryBean stageHistoryBean) {
		this.stageHistoryBean = stageHistoryBean;
	}

	/**
	 * Works like the stage list: the getter returns the live list and the setter stores the
	 * caller's list itself.
	 */
	public List<AbinitioStageWiseResult> getAbinitioStageWiseResults() {
		return abinitioStageWiseResults;
	}

	public void setAbinitioStageWiseResults(List<AbinitioStageWiseResult> abinitioStageWiseResults) {
		this.abinitioStageWiseResults = abinitioStageWiseResults;
	}

	public Long getSuccessStagecount() {
		return successStagecount;
	}

	public void setSuccessStagecount(Long successStagecount) {
		this.successStagecount = successStagecount;
	}

	public String getHttpLocationToJsFile() {
		return httpLocationToJsFile;
	}

	public void setHttpLocationToJsFile(String httpLocationToJsFile) {
		this.httpLocationToJsFile = httpLocationToJsFile;
	}

	public String getLocationToJsFile() {
		return locationToJsFile;
	}

	public void setLocationToJsFile(String locationToJsFile) {
		this.locationToJsFile = locationToJsFile;
	}

	public Long getTotalStagecount() {
		return totalStagecount;
	}

	public void setTotalStagecount(Long totalStagecount) {
		this.totalStagecount = totalStagecount;
	}

	public Long getInputStageCount() {
		return inputStageCount;
	}

	public void setInputStageCount(Long inputStageCount) {
		this.inputStageCount = inputStageCount;
	}

	public Long getOutputStageCount() {
		return outputStageCount;
	}

	public void setOutputStageCount(Long outputStageCount) {
		this.outputStageCount = outputStageCount;
	}

	public Long getTransformationStageCount() {
		return transformationStageCount;
	}

	public void setTransformationStageCount(Long transformationStageCount) {
		this.transformationStageCount = transformationStageCount;
	}

	public Long getFailedStageCount() {
		return failedStageCount;
	}

	public void setFailedStageCount(Long failedStageCount) {
		this.failedStageCount = failedStageCount;
	}
	
	

}
