package com.lannenor.idw.wmg.pipeline.model;

import java.io.Serializable;

/**
 * Transfer form of SqlQueryBean.
 */
public class SqlQueryDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
