package com.lannenor.idw.wmg.db.core.metadata;

/**
 * The destination data source of a CPF mapping request (JSON payload).
 */
public class CpfDestDS {
}
