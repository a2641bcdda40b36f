/*
 * Long codes for query engines, with 0 for ALL and 1 to 3 for HIVE, SPARK and PHOENIX.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface AssessmentQueryEngineTypes {
	public final long ALL = 0;
	public final long HIVE = 1;
	public final long SPARK = 2;
	public final long PHOENIX = 3;
}
