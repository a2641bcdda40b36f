/*
 * Long codes for SQL statement kinds, from SELECT = 1 up to CREATE_TABLE_AS_SELECT = 17. Every
 * value in the interface is distinct.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface AssessmentQueryTypes {

	public final long SELECT = 1;
	public final long UPDATE = 2;
	public final long DELETE = 3;
	public final long CREATE = 4;
	public final long DROP = 5;
	public final long INSERT = 6;
	public final long ALTER = 7;
	public final long CREATE_TABLE = 8;
	/**
	 * This constant is declared out of numeric order: it sits beside CREATE_TABLE, 16 belongs to
	 * OTHERS, and 17 is the highest code, so the next unused code is 18.
	 */
	public final long CREATE_TABLE_AS_SELECT = 17;
	public final long CREATE_VIEW = 9;
	public final long CREATE_FUNCTION = 10;
	public final long ALTER_TABLE = 11;
	public final long ALTER_VIEW = 12;
	public final long ALTER_FUNCTION = 13;
	public final long TRUNCATE = 14;
	public final long MERGE = 15;
	public final long OTHERS = 16;

}
