/*
 * String constants for three application type labels: JDBC, ODBC and BTEQ. Interface fields are
 * implicitly public, static and final.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface AssessmentAppType {

	public final String APP_TYPE_JDBC = "JDBC";
	public final String APP_TYPE_ODBC = "ODBC";
	public final String APP_TYPE_BTEQ = "BTEQ";

}
