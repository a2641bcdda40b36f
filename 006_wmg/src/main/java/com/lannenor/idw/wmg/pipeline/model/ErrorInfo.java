package com.lannenor.idw.wmg.pipeline.model;

import java.io.Serializable;

/**
 * Error of a pipeline response.
 */
public class ErrorInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
