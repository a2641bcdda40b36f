/*
 * Long codes for SQL clause kinds, running from 1 for FROM to 6 for HAVING. No clause has the code
 * 0.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface AssessmentQueryClauseTypes {

	public final long FROM = 1;
	public final long WHERE = 2;
	public final long JOIN = 3;
	public final long GROUP_BY = 4;
	public final long ORDER_BY = 5;
	public final long HAVING = 6;
}
