/*
 * Carries a SQL query string with its source and destination database type names as a serializable
 * value with no logic of its own.
 */
package com.lannenor.idw.wmg.core.bean;

import java.io.Serializable;

public class FetchTablesFromQueryBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 8949185913342036482L;

    private String inputQuery;

    private String sourcedbType;

    private String destinationdbType;

    /**
     * Leaves all three fields null for code that fills the bean through setters.
     */
    public FetchTablesFromQueryBean() {

    }

    public FetchTablesFromQueryBean(String inputQuery, String sourcedbType, String destinationdbType) {
	super();
	this.inputQuery = inputQuery;
	this.sourcedbType = sourcedbType;
	this.destinationdbType = destinationdbType;
    }

    public String getSourcedbType() {
	return sourcedbType;
    }

    public void setSourcedbType(String sourcedbType) {
	this.sourcedbType = sourcedbType;
    }

    public String getDestinationdbType() {
	return destinationdbType;
    }

    public void setDestinationdbType(String destinationdbType) {
	this.destinationdbType = destinationdbType;
    }

    public String getInputQuery() {
	return inputQuery;
    }

    public void setInputQuery(String inputQuery) {
	this.inputQuery = inputQuery;
    }

}
