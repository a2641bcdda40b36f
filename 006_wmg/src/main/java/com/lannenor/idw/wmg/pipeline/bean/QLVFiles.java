package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Files of a query-level validation.
 */
public class QLVFiles implements Serializable {

	private static final long serialVersionUID = 1L;
}
