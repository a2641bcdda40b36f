/*
 * Comparison result for one column: an edw column name and data type paired with a bdw column name
 * and data type, plus an isFound flag and an id.
 */
package com.lannenor.idw.wmg.pipeline.model;

/**
 * Declares no serialVersionUID, so serialization uses an identifier computed from the class shape.
 * Adding or removing fields changes that identifier.
 */
public class DataDiffColumnComparisionResponse extends BasePipelineResponse{

	String edwcolumnName;
	String bdwColumnName;
	String edwDataType;
	String bdwDataType;
	/**
	 * A boxed Boolean left null until it is set, so unboxing it into a boolean before then throws
	 * NullPointerException.
	 */
	Boolean isFound;
	Long id;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getEdwDataType() {
		return edwDataType;
	}
	public void setEdwDataType(String edwDataType) {
		this.edwDataType = edwDataType;
	}
	public String getBdwDataType() {
		return bdwDataType;
	}
	public void setBdwDataType(String bdwDataType) {
		this.bdwDataType = bdwDataType;
	}
	public String getEdwcolumnName() {
		return edwcolumnName;
	}
	public void setEdwcolumnName(String edwcolumnName) {
		this.edwcolumnName = edwcolumnName;
	}
	public String getBdwColumnName() {
		return bdwColumnName;
	}
	public void setBdwColumnName(String bdwColumnName) {
		this.bdwColumnName = bdwColumnName;
	}
	public Boolean getIsFound() {
		return isFound;
	}
	public void setIsFound(Boolean isFound) {
		this.isFound = isFound;
	}
}
