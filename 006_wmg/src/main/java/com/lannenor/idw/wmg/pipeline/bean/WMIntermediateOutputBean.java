package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Intermediate output of a converted SQL file.
 */
public class WMIntermediateOutputBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
