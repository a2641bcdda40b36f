package com.lannenor.idw.wmg.translation.model.parser;

/**
 * Where the string templates of the target text are: folder and group name.
 */
public class StringTemplateInfo {

	/**
	 * Both fields stay null until set. DefaultQueryTranslator accepts this object but never reads
	 * it.
	 */
	private String directory;

	private String templateName;

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
}
