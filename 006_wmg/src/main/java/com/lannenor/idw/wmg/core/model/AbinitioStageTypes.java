/*
 * Maps each stage type to its stored label string and back again.
 */
package com.lannenor.idw.wmg.core.model;

import com.lannenor.idw.wmg.core.exception.EtlOffloadRuntimeException;

public enum AbinitioStageTypes {
	
	SHELL_EXECUTOR("SHELL"), HQLEXECUTOR("HQL Executor"),
	NIFI("Nifi Transformation"),RUN_SQL("RUN_SQL"),REST_SERVICE_EXECUTOR("REST_SERVICE_EXECUTOR");
	
	private String stageType;
	
	AbinitioStageTypes(String stageType) {
		this.stageType=stageType;
	}
	
	public String getStageType() {
		return stageType;
	}
	
	/**
	 * Exact, case-sensitive match on the labels. "HQL Executor" gives HQLEXECUTOR, while "hql
	 * executor" throws the runtime exception; a null argument makes the String switch throw
	 * NullPointerException.
	 */
	public static AbinitioStageTypes getEnumFromStageType(String stageType) {
		switch (stageType) {
		case "SHELL":
			return SHELL_EXECUTOR;
		case "HQL Executor":
			return HQLEXECUTOR;
		case "Nifi Transformation":
			return NIFI;
		case "RUN_SQL":
			return RUN_SQL;
		case "REST_SERVICE_EXECUTOR":
			return REST_SERVICE_EXECUTOR;
		default:
			throw new EtlOffloadRuntimeException(stageType+" : is not handled in AbInitio Stage Types");
		}
	}
	
}
