/*
 * Serializable transfer form of database metadata; it has no fields of its own.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.io.Serializable;

/**
 * Transfer form of DatabaseMetaDataBean.
 */
public class DatabaseMetaDataDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
