/*
 * Long codes from 1 to 4 for table kinds: RAW, MASTER, ANALYTICAL and QUERY.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface TableTypes {

	public final long RAW = 1;
	public final long MASTER = 2;
	public final long ANALYTICAL = 3;
	public final long QUERY = 4;

}
