/*
 * Pipeline response carrying a map from string keys to lists of strings; the map is stored and
 * returned as the same instance and is null until set.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.util.List;
import java.util.Map;

public class ValidationOperationsMapResponse extends BasePipelineResponse {

	private static final long serialVersionUID = 1222274779785413760L;
	Map<String, List<String>> listOfOperationsResponse;

	public Map<String, List<String>> getListOfOperationsResponse() {
		return listOfOperationsResponse;
	}

	public void setListOfOperationsResponse(Map<String, List<String>> listOfOperationsResponse) {
		this.listOfOperationsResponse = listOfOperationsResponse;
	}
	
	
}
