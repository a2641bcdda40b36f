package com.lannenor.idw.wmg.core.metadata;

import java.io.Serializable;

/**
 * Result of a metadata sync service call.
 */
public class SyncServiceResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
