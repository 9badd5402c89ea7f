/*
 * Stand-in for the platform's document template (pm_document_templates): its name and file.
 */
package com.talrarex.database;

public class DocumentTemplateTable {

	private final String name;
	private final String templatePath;

	public DocumentTemplateTable(String name, String templatePath) {
		this.name = name;
		this.templatePath = templatePath;
	}

	public String getName() {
		return name;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public String getTemplateName() {
		return name;
	}
}
