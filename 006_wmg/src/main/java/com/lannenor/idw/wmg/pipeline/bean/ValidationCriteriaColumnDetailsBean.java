package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Column details of a validation criterion.
 */
public class ValidationCriteriaColumnDetailsBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
