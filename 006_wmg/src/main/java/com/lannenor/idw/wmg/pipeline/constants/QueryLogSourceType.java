/*
 * Boxed Short codes from 0 to 3 naming where a query log comes from: a database connection, an
 * offline CSV, an SQL script or a KSH script.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface QueryLogSourceType {

	public final Short DB_CONNECTION_TYPE = 0;
	public final Short OFFLINE_CSV_TYPE = 1;
	public final Short SQL_SCRIPT_TYPE = 2;
	public final Short KSH_SCRIPT_TYPE = 3;
}
