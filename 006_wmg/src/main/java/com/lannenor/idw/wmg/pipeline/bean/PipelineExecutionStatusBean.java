package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Execution status of a pipeline run.
 */
public class PipelineExecutionStatusBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
