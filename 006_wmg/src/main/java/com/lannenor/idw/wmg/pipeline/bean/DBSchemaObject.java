/*
 * Records one schema's name together with counts of its tables, views, functions, procedures,
 * packages, sequences, types and indexes, exposed only through getters and setters. Each count is
 * an Integer with no initializer, so a category that was never counted reads null rather than
 * zero. No setter rejects negative values. Unlike ConfigBean, this class does not implement
 * Serializable.
 */
package com.lannenor.idw.wmg.pipeline.bean;

public class DBSchemaObject {
	
	/**
	 * No check is made for null or blank; any string is kept as given.
	 */
	private String schemaName;
	
	/**
	 * Null until setNumberOfTables runs. Code that adds counts together must treat null apart from
	 * 0, or unboxing throws NullPointerException.
	 */
	private Integer numberOfTables;
	
	private Integer numberOfViews;
	
	private Integer numberOfFunctions;
	
	private Integer numberOfProcedures;
	
	private Integer numberOfPackages;
	
	private Integer numberOfSequences;
	
	private Integer numberOfTypes;
	
	private Integer numberOfIndexes;
	

	/**
	 * Returns the stored Integer, which is null if no index count was ever set.
	 */
	public Integer getNumberOfIndexes() {
		return numberOfIndexes;
	}

	public void setNumberOfIndexes(Integer numberOfIndexes) {
		this.numberOfIndexes = numberOfIndexes;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public Integer getNumberOfSequences() {
		return numberOfSequences;
	}

	public void setNumberOfSequences(Integer numberOfSequences) {
		this.numberOfSequences = numberOfSequences;
	}

	public Integer getNumberOfTables() {
		return numberOfTables;
	}

	public void setNumberOfTables(Integer numberOfTables) {
		this.numberOfTables = numberOfTables;
	}

	public Integer getNumberOfViews() {
		return numberOfViews;
	}

	public void setNumberOfViews(Integer numberOfViews) {
		this.numberOfViews = numberOfViews;
	}

	public Integer getNumberOfFunctions() {
		return numberOfFunctions;
	}

	public void setNumberOfFunctions(Integer numberOfFunctions) {
		this.numberOfFunctions = numberOfFunctions;
	}

	public Integer getNumberOfProcedures() {
		return numberOfProcedures;
	}

	public void setNumberOfProcedures(Integer numberOfProcedures) {
		this.numberOfProcedures = numberOfProcedures;
	}

	public Integer getNumberOfPackages() {
		return numberOfPackages;
	}

	public void setNumberOfPackages(Integer numberOfPackages) {
		this.numberOfPackages = numberOfPackages;
	}

	public Integer getNumberOfTypes() {
		return numberOfTypes;
	}

	public void setNumberOfTypes(Integer numberOfTypes) {
		this.numberOfTypes = numberOfTypes;
	}

}
