/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.lannenor.idw.wmg.db.core.metadata;

public class SyncSchemaResponse {
}
