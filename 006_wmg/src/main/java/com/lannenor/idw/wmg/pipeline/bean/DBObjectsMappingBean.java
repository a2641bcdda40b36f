package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Mapping of source database objects to target objects.
 */
public class DBObjectsMappingBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
