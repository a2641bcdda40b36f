package com.lannenor.idw.wmg.db.core.metadata;

/**
 * A source or destination attribute of an MD entity mapping (JSON payload).
 */
public class Attributes {
}
