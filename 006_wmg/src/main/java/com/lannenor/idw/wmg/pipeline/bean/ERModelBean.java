/*
 * Serializable description of one entity in a schema: its name, type, id, record count,
 * primary-key text and reference tables. Two beans are equal when names and schemas match after
 * trimming, ignoring case, and ids are equal. The hash uses only name and schema, so beans
 * differing only in id share a hash, which stays consistent with equals.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.List;

public class ERModelBean implements Serializable {
	
	private static final long serialVersionUID = -3320020659837334870L;
	private String entityName;
	private String entityType;
	private String schemaName;
	private Long entityId;
	private Long recordCount;
	private String primaryKeys;
	/**
	 * Starts null, so callers must check before iterating.
	 */
	private List<ReferenceTable> referenceTables=null;
	public String getEntityName() {
		return entityName;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	public String getPrimaryKeys() {
		return primaryKeys;
	}
	public void setPrimaryKeys(String primaryKeys) {
		this.primaryKeys = primaryKeys;
	}
	public String getSchemaName() {
		return schemaName;
	}
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	public Long getEntityId() {
		return entityId;
	}
	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}
	public Long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(Long recordCount) {
		this.recordCount = recordCount;
	}
	
	
	
	@Override
	public boolean equals(Object obj) {
		boolean status =false;
		if(obj instanceof ERModelBean){
			ERModelBean erModelBean = (ERModelBean)obj;
			if(erModelBean.getEntityName().trim().equalsIgnoreCase(getEntityName().trim())
			  && erModelBean.getSchemaName().trim().equalsIgnoreCase(getSchemaName().trim())
			  && erModelBean.getEntityId().equals(getEntityId())){
				status = true;
			}else{
				status = false;
			}
		}
		return status;
	}
	
	@Override
	public int hashCode() {
		// Upper-casing before hashing keeps names that differ only in case or surrounding spaces,
		// such as " Orders" and "ORDERS", on the same hash, as equals requires.
		return this.entityName.trim().toUpperCase().hashCode()+this.schemaName.trim().toUpperCase().hashCode();
	}
	
	public List<ReferenceTable> getReferenceTables() {
		return referenceTables;
	}
	public void setReferenceTables(List<ReferenceTable> referenceTables) {
		this.referenceTables = referenceTables;
	}
}
