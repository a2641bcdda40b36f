package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Target (BDW) configuration of a query.
 */
public class BDWConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;
}
