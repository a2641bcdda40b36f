/*
 * Describes one table's settings for Gson: identity, location, key and cascade flags, tags,
 * staging and split options, bucket count, and three column lists. Setters store values as given,
 * and getters return the stored references. Callers that add to a returned list therefore change
 * this object.
 */
package com.lannenor.idw.wmg.db.core.metadata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CpfTableInfo {

	@SerializedName("@class")
	private String className="com.lannenor.idw.pipeline.framework.model.stage.data.Table$TableConfig";
	
	private Integer entity_id;
	private String entity_name;
	
	private String location;
	private String cascade;
	private String primary_key;
	/**
	 * Starts as null, unlike the partition and clustering lists, so Gson leaves it out of its
	 * output until it is set, since Gson skips null fields by default.
	 */
	private List<CpfColumnInfo> attributes;
	/**
	 * Primitive, so it is false when never set and can't be null, while the cascade string beside
	 * it starts as null.
	 */
	private boolean is_cascade;
	private String entity_tags;
	private String staging_property;
	private String splitBy;
	private String parallelism;
	private String uniqueColumns;
	/**
	 * Boxed, so an unset bucket count stays null instead of zero.
	 */
	private Integer numBuckets;
	/**
	 * Both lists start empty, so a new instance serializes them as empty arrays and getters return
	 * a list that can be added to without a null check.
	 */
	private List<CpfColumnInfo> partitionColumns=new ArrayList<CpfColumnInfo>();
	private List<CpfColumnInfo> clusteredByColumns=new ArrayList<CpfColumnInfo>();
	
	
	
	public Integer getEntity_id() {
		return entity_id;
	}



	public void setEntity_id(Integer entity_id) {
		this.entity_id = entity_id;
	}



	public String getEntity_name() {
		return entity_name;
	}



	public void setEntity_name(String entity_name) {
		this.entity_name = entity_name;
	}



	public String getLocation() {
		return location;
	}



	public void setLocation(String location) {
		this.location = location;
	}



	public String getCascade() {
		return cascade;
	}



	public void setCascade(String cascade) {
		this.cascade = cascade;
	}



	public String getPrimary_key() {
		return primary_key;
	}



	public void setPrimary_key(String primary_key) {
		this.primary_key = primary_key;
	}



	public boolean isIs_cascade() {
		return is_cascade;
	}



	public void setIs_cascade(boolean is_cascade) {
		this.is_cascade = is_cascade;
	}



	public String getEntity_tags() {
		return entity_tags;
	}



	public void setEntity_tags(String entity_tags) {
		this.entity_tags = entity_tags;
	}



	public String getStaging_property() {
		return staging_property;
	}



	public void setStaging_property(String staging_property) {
		this.staging_property = staging_property;
	}



	public List<CpfColumnInfo> getAttributes() {
		return attributes;
	}



	public void setAttributes(List<CpfColumnInfo> attributes) {
		this.attributes = attributes;
	}



	public String getSplitBy() {
		return splitBy;
	}



	public void setSplitBy(String splitBy) {
		this.splitBy = splitBy;
	}



	public String getParallelism() {
		return parallelism;
	}



	public void setParallelism(String parallelism) {
		this.parallelism = parallelism;
	}



	public String getUniqueColumns() {
		return uniqueColumns;
	}



	public void setUniqueColumns(String uniqueColumns) {
		this.uniqueColumns = uniqueColumns;
	}



	public Integer getNumBuckets() {
		return numBuckets;
	}



	public void setNumBuckets(Integer numBuckets) {
		this.numBuckets = numBuckets;
	}



	public List<CpfColumnInfo> getPartitionColumns() {
		return partitionColumns;
	}



	public void setPartitionColumns(List<CpfColumnInfo> partitionColumns) {
		this.partitionColumns = partitionColumns;
	}



	public List<CpfColumnInfo> getClusteredByColumns() {
		return clusteredByColumns;
	}



	public void setClusteredByColumns(List<CpfColumnInfo> clusteredByColumns) {
		this.clusteredByColumns = clusteredByColumns;
	}

}
