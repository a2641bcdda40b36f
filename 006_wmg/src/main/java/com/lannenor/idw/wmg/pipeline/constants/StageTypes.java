/*
 * Long codes for pipeline stage kinds, numbered 1 to 13 without gaps from MIGRATION to
 * ETL_CONVERSION. A new stage would take 14 to stay unique.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface StageTypes {

	public final long MIGRATION = 1;
	public final long TRANSFORMATION = 2;
	public final long DATA_LOAD = 3;
	public final long EXECUTION = 4;
	public final long VALIDATION = 5;
	public final long RESTORATION = 6;
	public final long DATA_DIFF = 7;
	public final long REGISTRATION = 8;
	public final long ABINITIO_CONVERSION = 9;
	public final long DDL_GENERATOR = 10;
	public final long DATA_GENERATOR = 11;
	public final long OWR_CONVERSION = 12;
	public final long ETL_CONVERSION = 13;
}
