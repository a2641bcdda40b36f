package com.lannenor.idw.wmg.core.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class for representing the request object for transferring file
 *
 */
public class AssessmentFileTransferRequest extends MultiTenantRequestInfoBean {

	Long assessmentId;

	Long fileJobId;

	String fileName;

	String ftpHostname;

	String ftpUsername;

	String ftpPassword;

	Integer ftpPort;

	String authType;

	List<Map> keyUrl = new ArrayList<Map>();

	String ftpWarehouseDir;

	String localDirPath;

	String absolutePath;

	/**
	 * @return the assessmentId
	 */
	public Long getAssessmentId() {
		return assessmentId;
	}

	/**
	 * @param assessmentId
	 *            the assessmentId to set
	 */
	public void setAssessmentId(Long assessmentId) {
		this.assessmentId = assessmentId;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the ftpHostname
	 */
	public String getFtpHostname() {
		return ftpHostname;
	}

	/**
	 * @param ftpHostname
	 *            the ftpHostname to set
	 */
	public void setFtpHostname(String ftpHostname) {
		this.ftpHostname = ftpHostname;
	}

	/**
	 * @return the ftpUsername
	 */
	public String getFtpUsername() {
		return ftpUsername;
	}

	/**
	 * @param ftpUsername
	 *            the ftpUsername to set
	 */
	public void setFtpUsername(String ftpUsername) {
		this.ftpUsername = ftpUsername;
	}

	/**
	 * @return the ftpPassword
	 */
	public String getFtpPassword() {
		return ftpPassword;
	}

	/**
	 * @param ftpPassword
	 *            the ftpPassword to set
	 */
	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	/**
	 * @return the ftpPort
	 */
	public Integer getFtpPort() {
		return ftpPort;
	}

	/**
	 * @param ftpPort
	 *            the ftpPort to set
	 */
	public void setFtpPort(Integer ftpPort) {
		this.ftpPort = ftpPort;
	}

	/**
	 * @return the ftpWarehouseDir
	 */
	public String getFtpWarehouseDir() {
		return ftpWarehouseDir;
	}

	/**
	 * @param ftpWarehouseDir
	 *            the ftpWarehouseDir to set
	 */
	public void setFtpWarehouseDir(String ftpWarehouseDir) {
		this.ftpWarehouseDir = ftpWarehouseDir;
	}

	/**
	 * @return the localDirPath
	 */
	public String getLocalDirPath() {
		return localDirPath;
	}

	/**
	 * @param localDirPath
	 *            the localDirPath to set
	 */
	public void setLocalDirPath(String localDirPath) {
		this.localDirPath = localDirPath;
	}

	/**
	 * @return the fileJobId
	 */
	public Long getFileJobId() {
		return fileJobId;
	}

	/**
	 * @param fileJobId
	 *            the fileJobId to set
	 */
	public void setFileJobId(Long fileJobId) {
		this.fileJobId = fileJobId;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public List getKeyUrl() {
		return keyUrl;
	}

	public void setKeyUrl(List keyUrl) {
		this.keyUrl = keyUrl;
	}

	@Override
	public String toString() {
		// the password is masked so it never ends up in logs
		StringBuilder sb = new StringBuilder("AssessmentFileTransferRequest ").append("assessmentId=" + assessmentId)
				.append(", fileJobId=" + fileJobId).append(", fileName=" + fileName)
				.append(", ftpHostname=" + ftpHostname).append(", ftpUsername=" + ftpUsername)
				.append(", ftpPassword=" + (ftpPassword != null ? "****" : null)).append(", ftpPort=" + ftpPort)
				.append(", authType=" + authType)
				.append(", keyUrl=" + keyUrl).append(", ftpWarehouseDir=" + ftpWarehouseDir)
				.append(", localDirPath=" + localDirPath).append(", absolutePath=" + absolutePath).append("]");
		return sb.toString();
	}

}
