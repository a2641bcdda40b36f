package com.lannenor.idw.wmg.utilities.constants;

import java.util.regex.Pattern;

/**
 * Constants of the QLV executor.
 */
public final class WmgQlvExecutorConstants {

	/** A block comment, which may span lines. */
	public static final Pattern BLOCK_COMMENT_PATTERN = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL);

	private WmgQlvExecutorConstants() {
	}
}
