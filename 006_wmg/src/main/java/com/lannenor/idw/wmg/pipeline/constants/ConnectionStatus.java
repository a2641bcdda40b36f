/*
 * Short codes for the state of a connection test: 0 for not tested, 1 for tested and 2 for failed.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public interface ConnectionStatus {

	public final short NOT_TESTED = 0;
	public final short TESTED = 1;
	public final short TEST_FAILED = 2;

}
