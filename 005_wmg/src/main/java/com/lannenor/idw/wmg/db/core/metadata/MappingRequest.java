/*
 * Carries one mapping request: source and destination data source names and ids, a source id, a
 * stage history id, a list of entity mappings, and two Gson JsonObject values for a data source
 * and a repository. It only stores what its setters are given.
 */
package com.lannenor.idw.wmg.db.core.metadata;

import com.google.gson.JsonObject;

import java.util.List;

public class MappingRequest {

	private Integer sourceId;
	private String sourceDatasource;
	private String destDatasource;
	/**
	 * Unlike the lists inside Mapping, this list stays null until setMapping is called.
	 */
	private List<Mapping> mapping;
	private Integer sourceDatasourceId;
	private Integer destDatasourceId;
	private Long stageHistoryId;
	/**
	 * These are Gson tree objects, not the javax.json types used by JsonObjectMappingUtil, so a
	 * value built there must be converted before it can be stored here.
	 */
	private JsonObject dsJsonObject;
	private JsonObject repoJsonObject;
		
	public List<Mapping> getMapping() {
		return mapping;
	}

	public void setMapping(List<Mapping> mapping) {
		this.mapping = mapping;
	}

	public Integer getSourceId() {
		return sourceId;
	}

	public void setSourceId(Integer sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceDatasource() {
		return sourceDatasource;
	}

	public void setSourceDatasource(String sourceDatasource) {
		this.sourceDatasource = sourceDatasource;
	}
	
	public String getDestDatasource() {
		return destDatasource;
	}

	public void setDestDatasource(String destDatasource) {
		this.destDatasource = destDatasource;
	}

	public Integer getDestDatasourceId() {
		return destDatasourceId;
	}

	public void setDestDatasourceId(Integer destDatasourceId) {
		this.destDatasourceId = destDatasourceId;
	}
	
	public Integer getSourceDatasourceId() {
		return sourceDatasourceId;
	}

	public void setSourceDatasourceId(Integer sourceDatasourceId) {
		this.sourceDatasourceId = sourceDatasourceId;
	}
	public Long getStageHistoryId() {
		return stageHistoryId;
	}

	public void setStageHistoryId(Long stageHistoryId) {
		this.stageHistoryId = stageHistoryId;
	}
	public JsonObject getDsJsonObject() {
		return dsJsonObject;
	}

	public void setDsJsonObject(JsonObject dsJsonObject) {
		this.dsJsonObject = dsJsonObject;
	}

	public JsonObject getRepoJsonObject() {
		return repoJsonObject;
	}

	public void setRepoJsonObject(JsonObject repoJsonObject) {
		this.repoJsonObject = repoJsonObject;
	}
	
	
	
}
