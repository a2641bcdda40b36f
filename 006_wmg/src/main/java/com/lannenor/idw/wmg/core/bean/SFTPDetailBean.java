package com.lannenor.idw.wmg.core.bean;

/**
 * SFTP account of the WM server and its tomcat home, where downloadable
 * output is uploaded.
 */
public class SFTPDetailBean {

	private String host;

	private Integer port;

	private String userName;

	private String password;

	/** path of a private key file, or null for password login */
	private String key;

	private String tomcatHome;

	public SFTPDetailBean(String host, Integer port, String userName, String password, String key,
			String tomcatHome) {
		this.host = host;
		this.port = port;
		this.userName = userName;
		this.password = password;
		this.key = key;
		this.tomcatHome = tomcatHome;
	}

	public String getHost() {
		return host;
	}

	public Integer getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getKey() {
		return key;
	}

	public String getTomcatHome() {
		return tomcatHome;
	}
}
