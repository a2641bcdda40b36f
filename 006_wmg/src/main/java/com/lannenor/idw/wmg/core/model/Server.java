package com.lannenor.idw.wmg.core.model;

/**
 * SSH/SFTP connection details of a remote host (e.g. the edge node).
 */
public class Server {

	private String ipAddress;

	private int port;

	private String userName;

	private String password;

	/** path of a private key file, or null for password login */
	private String key;

	public Server(String ipAddress, int port, String userName, String password, String key) {
		this.ipAddress = ipAddress;
		this.port = port;
		this.userName = userName;
		this.password = password;
		this.key = key;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public int getPort() {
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
}
