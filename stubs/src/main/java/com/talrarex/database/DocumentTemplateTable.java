/*
 * Stand-in for the platform's document template (pm_document_templates): its name, file and process definition.
 */
package com.talrarex.database;

public class DocumentTemplateTable {

	private String name;
	private final String templatePath;
	private String processId;

	public DocumentTemplateTable(String name, String templatePath) {
		this.name = name;
		this.templatePath = templatePath;
	}

	/** A template of the process definition. */
	public DocumentTemplateTable(String name, String templatePath, String processId) {
		this(name, templatePath);
		this.processId = processId;
	}

	public String getProcessId() {
		return processId;
	}

	public void setTemplateName(String name) {
		this.name = name;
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
