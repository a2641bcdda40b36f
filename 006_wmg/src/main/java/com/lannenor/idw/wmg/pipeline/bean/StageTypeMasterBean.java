package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Stage type master row (see StageTypes).
 */
public class StageTypeMasterBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
