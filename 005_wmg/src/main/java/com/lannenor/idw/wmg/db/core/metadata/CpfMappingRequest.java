/*
 * Groups a data source, a repository, a list of table settings, a table name and mapped column
 * names into one request object that Gson can serialize, with a fixed @class tag.
 */
package com.lannenor.idw.wmg.db.core.metadata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CpfMappingRequest {
    
	@SerializedName("@class")
	private String className="com.lannenor.idw.pipeline.framework.model.stage.data.Table$Configuration";
	
	/**
	 * Gson names JSON keys after fields, so this appears as dataSource (and repo and tables
	 * likewise), not as the destDS, destRepo and tableList accessor names.
	 */
	CpfDestDS dataSource;
	
	CpfDestRepo repo;
	
	List<CpfTableInfo> tables;
	
	String tblName;
	
	List<String> mappedColumnsArray;
	
	

	public List<String> getMappedColumnsArray() {
		return mappedColumnsArray;
	}

	public void setMappedColumnsArray(List<String> mappedColumnsArray) {
		this.mappedColumnsArray = mappedColumnsArray;
	}

	public String getTblName() {
		return tblName;
	}

	public void setTblName(String tblName) {
		this.tblName = tblName;
	}

	public CpfDestDS getDestDS() {
		return dataSource;
	}

	public void setDestDS(CpfDestDS destDS) {
		this.dataSource = destDS;
	}

	public CpfDestRepo getDestRepo() {
		return repo;
	}

	public void setDestRepo(CpfDestRepo destRepo) {
		this.repo = destRepo;
	}

	public List<CpfTableInfo> getTableList() {
		return tables;
	}

	public void setTableList(List<CpfTableInfo> tableList) {
		this.tables = tableList;
		
	}
	
	
		
}
