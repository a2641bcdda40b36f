package com.lannenor.idw.wmg.constants;

/**
 * Types of PL/SQL sub-programs, named as the source databases name them.
 */
public enum PLSQLSubProgramType {

	PROCEDURE("PROCEDURE"), FUNCTION("FUNCTION"), MACRO("MACRO"), TRIGGER("TRIGGER");

	private final String type;

	PLSQLSubProgramType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
