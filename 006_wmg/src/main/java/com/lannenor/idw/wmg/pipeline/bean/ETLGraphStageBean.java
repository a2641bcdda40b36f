package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Stage of an ETL graph.
 */
public class ETLGraphStageBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
