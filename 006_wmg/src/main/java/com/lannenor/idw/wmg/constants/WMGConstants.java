package com.lannenor.idw.wmg.constants;

/**
 * Constants of WMG.
 */
public final class WMGConstants {

	/** joins table names in a generated SELECT */
	public static final String FULL_OUTER_JOIN = " FULL OUTER JOIN ";

	private WMGConstants() {
	}
}
