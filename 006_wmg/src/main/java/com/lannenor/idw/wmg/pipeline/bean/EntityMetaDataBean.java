package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Base of the table and view metadata beans: the entity name and whether it is
 * selected for migration.
 */
public abstract class EntityMetaDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;

	protected Boolean isSelected = Boolean.FALSE;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}
}
