/*
 * Serializable holder for SSH connection settings (host, port, user name, password, key) attached
 * to a DataSourceBean, with test and audit time stamps and an ErrorInfo slot. Constructors and
 * setters store their arguments as given, with no validation or formatting. Getters return the
 * stored references, so whatever one caller writes is what the next caller reads.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.lannenor.idw.wmg.pipeline.model.ErrorInfo;

import java.io.Serializable;

public class SshSourceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private DataSourceBean dataSource;
	private String hostName;
	private Integer port;
	private String userName;
	private String password;
	/**
	 * Time stamps are plain Strings, so no date format is checked or enforced here, and a value
	 * comes back exactly as it was set.
	 */
	private String testedon;
	/**
	 * Primitive short, unlike the boxed port and mdDsId, so it can never be null and reads 0 when
	 * no constructor or setter has assigned it.
	 */
	private short teststatus;
	private String createdon;
	private String updatedon;
	private String key;
	private Integer mdDsId;
	//Error Info
	private ErrorInfo errorInfo;

	public SshSourceBean() {
	}

	/**
	 * Sets only teststatus, so every other field, including id, dataSource and errorInfo, stays
	 * null.
	 */
	public SshSourceBean(short teststatus) {
		this.teststatus = teststatus;
	}

	/**
	 * Copies every argument, but id and errorInfo are not taken here and stay null until setId and
	 * setErrorInfo are called.
	 */
	public SshSourceBean(DataSourceBean dataSource, String hostName, Integer port,
			String userName, String password, String testedon,
			short teststatus, String createdon, String updatedon, String key, Integer mdDsId) {
		this.dataSource = dataSource;
		this.hostName = hostName;
		this.port = port;
		this.userName = userName;
		this.password = password;
		this.testedon = testedon;
		this.teststatus = teststatus;
		this.createdon = createdon;
		this.updatedon = updatedon;
		this.key = key;
		this.mdDsId = mdDsId;
	}
	/**
	 * Same as the constructor above but without a DataSourceBean, so dataSource stays null until
	 * setDataSource attaches one.
	 */
	public SshSourceBean(String hostName, Integer port,
						 String userName, String password, String testedon,
						 short teststatus, String createdon, String updatedon, String key, Integer mdDsId) {
		this.hostName = hostName;
		this.port = port;
		this.userName = userName;
		this.password = password;
		this.testedon = testedon;
		this.teststatus = teststatus;
		this.createdon = createdon;
		this.updatedon = updatedon;
		this.key = key;
		this.mdDsId = mdDsId;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Integer getPort() {
		return this.port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}


	public String getTestedon() {
		return this.testedon;
	}

	public void setTestedon(String testedon) {
		this.testedon = testedon;
	}

	public short getTeststatus() {
		return this.teststatus;
	}

	public void setTeststatus(short teststatus) {
		this.teststatus = teststatus;
	}

	public String getCreatedon() {
		return this.createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getUpdatedon() {
		return this.updatedon;
	}

	public void setUpdatedon(String updatedon) {
		this.updatedon = updatedon;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public DataSourceBean getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSourceBean dataSource) {
		this.dataSource = dataSource;
	}

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}

	public Integer getMdDsId() {
		return mdDsId;
	}

	public void setMdDsId(Integer mdDsId) {
		this.mdDsId = mdDsId;
	}
}
