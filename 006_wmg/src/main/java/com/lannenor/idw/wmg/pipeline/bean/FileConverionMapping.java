/*
 * Pairs one file's name and content before and after conversion with the id of the stage-history
 * record it belongs to. It only stores values and does no conversion or lookup itself.
 */
package com.lannenor.idw.wmg.pipeline.bean;

public class FileConverionMapping {
	private String originalName;
	private String transformedName;
	private Long stageHistoryId;
	private String originalContent;
	private String transformedContent;
	/**
	 * Leaves every field null for callers that fill the mapping through setters.
	 */
	public FileConverionMapping() {
		
	}
	/**
	 * Sets all five fields at once with no checks, so null names or contents are kept as given.
	 */
	public FileConverionMapping(String originalName,
			String transformedName, Long stageHistoryId,
			String originalContent, String transformedContent) {
		super();
		this.originalName = originalName;
		this.transformedName = transformedName;
		this.stageHistoryId = stageHistoryId;
		this.originalContent = originalContent;
		this.transformedContent = transformedContent;
	}
	public String getOriginalName() {
		return originalName;
	}
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
	public String getTransformedName() {
		return transformedName;
	}
	public void setTransformedName(String transformedName) {
		this.transformedName = transformedName;
	}
	public Long getStageHistoryId() {
		return stageHistoryId;
	}
	public void setStageHistoryId(Long stageHistoryId) {
		this.stageHistoryId = stageHistoryId;
	}
	public String getOriginalContent() {
		return originalContent;
	}
	public void setOriginalContent(String originalContent) {
		this.originalContent = originalContent;
	}
	public String getTransformedContent() {
		return transformedContent;
	}
	public void setTransformedContent(String transformedContent) {
		this.transformedContent = transformedContent;
	}

}
