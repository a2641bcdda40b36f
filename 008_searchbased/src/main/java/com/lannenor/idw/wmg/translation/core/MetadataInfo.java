package com.lannenor.idw.wmg.translation.core;

/**
 * Metadata of a translation.
 */
public class MetadataInfo {

	/**
	 * Target of a translation.
	 */
	public enum TranslationType {
		/**
		 * The only target. DefaultQueryTranslator accepts a TranslationType but never reads it.
		 */
		HIVE
	}
}
