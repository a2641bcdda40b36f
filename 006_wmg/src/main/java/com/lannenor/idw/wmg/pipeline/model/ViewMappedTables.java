/*
 * Serializable record of one view: its name, the edwViewDdl string and two sets of table names,
 * mapped and missing. Both sets start as empty HashSets so callers can add to them directly, but
 * the setters replace them with the caller's set, null included. toString prints every field,
 * including the full DDL text.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ViewMappedTables implements Serializable {

	private static final long serialVersionUID = 1493043270202L;

	private String viewName;

	private Set<String> missingTables = new HashSet<>();

	private Set<String> mappedTables = new HashSet<>();

	private String edwViewDdl;

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public Set<String> getMissingTables() {
		return missingTables;
	}

	public void setMissingTables(Set<String> missingTables) {
		this.missingTables = missingTables;
	}

	public String getEdwViewDdl() {
		return edwViewDdl;
	}

	public void setEdwViewDdl(String edwViewDdl) {
		this.edwViewDdl = edwViewDdl;
	}

	public Set<String> getMappedTables() {
		return mappedTables;
	}

	public void setMappedTables(Set<String> mappedTables) {
		this.mappedTables = mappedTables;
	}

	@Override
	public String toString() {
		return "ViewMappedTables [viewName=" + viewName + ", missingTables=" + missingTables + ", mappedTables="
				+ mappedTables + ", edwViewDdl=" + edwViewDdl + "]";
	}

}
