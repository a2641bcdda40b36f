/*
 * Pipeline response carrying a map from string keys to sets of strings; the setter keeps the
 * caller's map as is, so it is null until set.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.util.Map;
import java.util.Set;

public class SourceDataSourceResponse extends BasePipelineResponse {

	private static final long serialVersionUID = -259472190166491000L;

	private Map<String, Set<String>> sourceDataSourceMap;

	public Map<String, Set<String>> getSourceDataSourceMap() {
		return sourceDataSourceMap;
	}

	public void setSourceDataSourceMap(Map<String, Set<String>> sourceDataSourceMap) {
		this.sourceDataSourceMap = sourceDataSourceMap;
	}

	
}
