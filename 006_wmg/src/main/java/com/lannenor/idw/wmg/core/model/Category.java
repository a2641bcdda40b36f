package com.lannenor.idw.wmg.core.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A category of the complexity matrix with its sub-categories (by upper-case
 * name) and its maximum complexity.
 */
public class Category {

	private String name;

	private Map<String, List<SubCategory>> subCategoryMap = new HashMap<String, List<SubCategory>>();

	private int maxComplexity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, List<SubCategory>> getSubCategoryMap() {
		return subCategoryMap;
	}

	public int getMaxComplexity() {
		return maxComplexity;
	}

	public void setMaxComplexity(int maxComplexity) {
		this.maxComplexity = maxComplexity;
	}
}
