/*
 * Holds connection details for one repository as a plain bean that Gson can turn into JSON. Each
 * field has a getter and a setter that store or return the value as given, with no checks. A fixed
 * type tag is written alongside the data.
 */
package com.lannenor.idw.wmg.db.core.metadata;

import com.google.gson.annotations.SerializedName;

public class CpfDestRepo {

	@SerializedName("@class")
	private String className="com.lannenor.idw.pipeline.framework.model.stage.data.Database$Repository";

	private Integer sourceId;
	private String sourceName;
	private String host;
	private String jdbcHost;
	private Integer port;
	private Integer jdbcPort;
	private String dbType;
	
	public Integer getSourceId() {
		return sourceId;
	}
	public void setSourceId(Integer sourceId) {
		this.sourceId = sourceId;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getJdbcHost() {
		return jdbcHost;
	}
	public void setJdbcHost(String jdbcHost) {
		this.jdbcHost = jdbcHost;
	}
	public Integer getPort() {
		return port;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	public Integer getJdbcPort() {
		return jdbcPort;
	}
	public void setJdbcPort(Integer jdbcPort) {
		this.jdbcPort = jdbcPort;
	}
	public String getDbType() {
		return dbType;
	}
	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
	
	
}
