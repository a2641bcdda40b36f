package com.lannenor.idw.wmg.db.core.common;

/**
 * Datastructure for the SQL Record.
 *
 */
public class SQLRecord {

	private RecordValues record;

	/**
	 * Returns the SQL Records.
	 * @return returns the SQL Records.
	 */
	public RecordValues getRecord() {
		return record;
	}

	/**
	 * Sets the SQL record.
	 * 
	 * @param record set the SQL record.
	 */
	public void setRecord(RecordValues record) {
		this.record = record;
	}
	
	

}
