/*
 * Long codes for data engines, with HIVE at 1 and PHOENIX at 2. AssessmentQueryEngineTypes gives
 * PHOENIX the code 3, so the two sets of codes are not interchangeable.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface AssessmentDataEngineTypes {
	public final long HIVE = 1;
	public final long PHOENIX = 2;
}
