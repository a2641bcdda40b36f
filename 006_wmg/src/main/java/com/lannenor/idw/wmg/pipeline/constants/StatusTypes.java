/*
 * Long status codes numbered 1 to 12 without gaps from SAVED to ALREADY_EXISTS. StatusTypesEnum
 * holds string labels instead, and its COMPLETED has no numeric code here.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface StatusTypes {

	public final long SAVED = 1;
	public final long PUBLISHED = 2;
	public final long READY = 3;
	public final long SCHEDULED = 4;
	public final long RUNNING = 5;
	public final long SUCCESS = 6;
	public final long FAILED = 7;
	public final long PAUSED = 8;
	public final long DELETED = 9;
	public final long RECOVER = 10;
	public final long PARSING_FAILED = 11;
	public final long ALREADY_EXISTS = 12;
}
