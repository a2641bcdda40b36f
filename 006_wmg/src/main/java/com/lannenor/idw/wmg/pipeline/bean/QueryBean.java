/*
 * Wraps a list of query strings; getQueries and setQueries read and write manualQueries, which
 * stays null until set.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.List;

public class QueryBean implements Serializable{
	List<String> manualQueries;

	public List<String> getQueries() {
		return manualQueries;
	}

	public void setQueries(List<String> manualQueries) {
		this.manualQueries = manualQueries;
	}
	

}
