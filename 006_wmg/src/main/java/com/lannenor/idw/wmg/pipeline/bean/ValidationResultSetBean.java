package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Result set of a validation query.
 */
public class ValidationResultSetBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
