package com.lannenor.idw.wmg.core.metadata;

import java.io.Serializable;

/**
 * An attribute (column) of a SyncEntity and how it changed.
 */
public class SyncAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Change of an attribute between two metadata syncs. */
	public enum ChangeType {
		ADDED, MODIFIED, DELETED
	}
}
