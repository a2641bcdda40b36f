package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Licence information of a query log.
 */
public class LicenseInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
