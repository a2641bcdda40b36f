package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Oracle configuration of the OWR repository.
 */
public class OWROracleConfigurationBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
