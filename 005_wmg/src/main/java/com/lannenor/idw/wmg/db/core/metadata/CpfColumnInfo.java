/*
 * Holds the metadata of one table column as plain fields with getters and setters, with no logic
 * of its own. Both Jackson and Gson annotations sit on the fields, so the two libraries write
 * different JSON: Jackson uses the snake_case keys given by @JsonProperty, while Gson uses the
 * Java field names except for the fixed "@class" entry. Callers fill an instance through the
 * setters and pass it to either serializer, and no setter checks or converts its value.
 */
package com.lannenor.idw.wmg.db.core.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class CpfColumnInfo {

	@SerializedName("@class")
	private String className="com.lannenor.idw.pipeline.framework.model.stage.data.Table$Column";
	
	@JsonProperty("attribute_id")
	protected String attribute_id;
   
	@JsonProperty("attribute_name")
	protected String attribute_name;
	
    protected String datatype;
   
    protected String storageSize;
   
    protected String precision;
	
	/**
	 * Under Jackson the JSON key "stage_id" carries this text identifier, not the numeric stage_id
	 * field below.
	 */
	@JsonProperty("stage_id")
	protected String tableStageId;
    
    protected String scale;
   
    protected boolean autoIncrement;
	
	@JsonProperty("needed")
	protected boolean needed;
	
	
    protected boolean foreignKey;
    
    /**
     * Nullability is kept as text rather than a boolean, so it holds whatever string the caller
     * sets.
     */
    protected String isNullable;
  
    protected String defaultValue;
   
    /**
     * A primitive int, so it reads 0 when never set.
     */
    protected int ordinalPosition;
   
    protected boolean showAlias;
   
    protected String aliasName;
    
    protected String index;
	
	@JsonIgnore
	private Long stage_id=null;
    
    
	/**
	 * @return the needed
	 */
	public boolean isNeeded() {
		return needed;
	}
	
	/**
	 * @param isNeeded the needed to set
	 */
	public void setNeeded(boolean isNeeded) {
		this.needed = isNeeded;
	}
	
	public String getTableStageId() {
		return tableStageId;
	}

	public void setTableStageId(String tableStageId) {
		this.tableStageId = tableStageId;
	}
	public boolean isAutoIncrement() {
		return autoIncrement;
	}
	
	public void setAutoIncrement(boolean isAutoIncrement) {
		this.autoIncrement = isAutoIncrement;
	}
	

	public boolean isForeignKey() {
		return foreignKey;
	}

	public void setForeignKey(boolean isForeignKey) {
		this.foreignKey = isForeignKey;
	}

	public String getAttributeId() {
		return attribute_id;
	}

	public void setAttributeId(String attributeId) {
		this.attribute_id = attributeId;
	}

	public String getAttributeName() {
		return attribute_name;
	}

	public void setAttributeName(String attributeName) {
		this.attribute_name = attributeName;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getStorageSize() {
		return storageSize;
	}

	public void setStorageSize(String storageSize) {
		this.storageSize = storageSize;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getIsNullable() {
		return isNullable;
	}

	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	public boolean isShowAlias() {
		return showAlias;
	}

	public void setShowAlias(boolean showAlias) {
		this.showAlias = showAlias;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public Long getStage_id() {
		return stage_id;
	}

	public void setStage_id(Long stage_id) {
		this.stage_id = stage_id;
	}

 
 
}
