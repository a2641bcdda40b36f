package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Status master row (see StatusTypes).
 */
public class StatusMasterBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
