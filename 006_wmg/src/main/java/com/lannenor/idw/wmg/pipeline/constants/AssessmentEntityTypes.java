/*
 * Int codes for entity kinds, running from 0 for VIEW to 4 for INTERMEDIATE_TABLE; interface
 * fields are implicitly static and final.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface AssessmentEntityTypes {
	public int VIEW = 0;
	public int ENTITY = 1;
	public int PERMANENT_TABLE = 2;
	public int TEMPORARY_TABLE = 3;
	public int INTERMEDIATE_TABLE = 4;
}
