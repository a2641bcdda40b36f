package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Hive configuration of the OWR repository.
 */
public class OWRHiveConfigurationBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
