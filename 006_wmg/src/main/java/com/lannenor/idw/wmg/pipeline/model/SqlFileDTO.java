package com.lannenor.idw.wmg.pipeline.model;

import java.io.Serializable;

/**
 * Transfer form of SqlFileBean.
 */
public class SqlFileDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
