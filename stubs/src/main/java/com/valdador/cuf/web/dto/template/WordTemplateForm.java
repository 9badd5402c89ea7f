/*
 * Stand-in for the platform plug-in's order to fill a template: which template, the values by
 * placeholder, the output, and where the document goes.
 */
package com.valdador.cuf.web.dto.template;

import com.valdador.cuf.template.WordTemplateService.OutputFormat;

import java.util.Map;

public class WordTemplateForm {

	private String processId;
	private String activityId;
	private String documentClass;
	private String template;
	private OutputFormat format;
	private boolean attachToProcess;
	private boolean newVersion;
	private String documentName;
	private Map<String, Object> mappings;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getDocumentClass() {
		return documentClass;
	}

	public void setDocumentClass(String documentClass) {
		this.documentClass = documentClass;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public OutputFormat getFormat() {
		return format;
	}

	public void setFormat(OutputFormat format) {
		this.format = format;
	}

	public boolean isAttachToProcess() {
		return attachToProcess;
	}

	public void setAttachToProcess(boolean attachToProcess) {
		this.attachToProcess = attachToProcess;
	}

	public void setNewVersion(boolean newVersion) {
		this.newVersion = newVersion;
	}

	public String getDocumentName() {
		return documentName;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public Map<String, Object> getMappings() {
		return mappings;
	}

	public void setMappings(Map<String, Object> mappings) {
		this.mappings = mappings;
	}
}
