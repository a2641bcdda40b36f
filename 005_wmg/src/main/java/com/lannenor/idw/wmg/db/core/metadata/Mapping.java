/*
 * Pairs a source entity name with a destination entity name and keeps a list of attributes for
 * each side.
 */
package com.lannenor.idw.wmg.db.core.metadata;

import java.util.ArrayList;
import java.util.List;

public class Mapping {
	
	
	private String sourceEntity;
	private String destEntity;
	/**
	 * Both lists start empty, so getters return a list ready for adding. A setter given null
	 * replaces that list, and later getters then return null.
	 */
	private List<Attributes> source_attributes = new ArrayList<Attributes>();
	private List<Attributes> dest_attributes = new ArrayList<Attributes>();
	

	public String getSourceEntity() {
		return sourceEntity;
	}

	public void setSourceEntity(String sourceEntity) {
		this.sourceEntity = sourceEntity;
	}

	
	public String getDestEntity() {
		return destEntity;
	}

	public void setDestEntity(String destEntity) {
		this.destEntity = destEntity;
	}

	public List<Attributes> getSource_attributes() {
		return source_attributes;
	}

	public void setSource_attributes(List<Attributes> source_attributes) {
		this.source_attributes = source_attributes;
	}
	
	public List<Attributes> getDest_attributes() {
		return dest_attributes;
	}

	public void setDest_attributes(List<Attributes> dest_attributes) {
		this.dest_attributes = dest_attributes;
	}
	
	
}
