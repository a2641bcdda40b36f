package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

/**
 * Stage-wise result of an Ab Initio graph conversion.
 */
public class AbinitioStageWiseResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
