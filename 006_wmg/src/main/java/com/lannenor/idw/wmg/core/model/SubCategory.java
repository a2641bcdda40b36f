/*
 * Mutable bean for one row of the complexity matrix: a named sub-category, the minValue to
 * maxValue range of its measure, and the complexity that range maps to. It is filled through
 * setters.
 */
package com.lannenor.idw.wmg.core.model;

/**
 * A row of the complexity matrix: value range of a sub-category and the
 * complexity it gives.
 */
public class SubCategory {

	private String name;

	private int minValue;

	private int maxValue;

	/**
	 * Score given when a measured value falls in this row's range.
	 */
	private int complexity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getComplexity() {
		return complexity;
	}

	public void setComplexity(int complexity) {
		this.complexity = complexity;
	}

	@Override
	public String toString() {
		// Prints all four fields, so a logged row shows its whole range.
		return "SubCategory [name=" + name + ", minValue=" + minValue + ", maxValue=" + maxValue + ", complexity="
				+ complexity + "]";
	}
}
