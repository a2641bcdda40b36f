package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * A prospect (registered user) of the product.
 */
public class ProspectsBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
