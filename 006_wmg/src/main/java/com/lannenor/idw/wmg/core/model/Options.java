/*
 * Yes/no flag whose option value is the single letter "Y" or "N".
 */
package com.lannenor.idw.wmg.core.model;

public enum Options{

	YES("Y"),NO("N");
	
	String option;
	
	Options(String value) {
		this.option = value;
	}
	
	public String getOption() {
		return option;
	}
}
