/*
 * Stand-in for the platform plug-in's mail made from a template: subject, template file, the
 * values of its ${name} fields and the attached files.
 */
package com.valdador.cuf.mail;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateMailContent {

	private String subject;
	private String templatePath;
	private Map<String, String> variables = new LinkedHashMap<>();
	private final Map<String, String> attachments = new LinkedHashMap<>();

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public Map<String, String> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, String> variables) {
		this.variables = variables;
	}

	/** File names and their paths. */
	public Map<String, String> getAttachments() {
		return attachments;
	}

	/** The files of these paths, each under its own name. */
	public void setAttachments(List<String> paths) {
		paths.forEach(path -> addAttachment(new File(path).getName(), path));
	}

	public void addAttachment(String fileName, String path) {
		attachments.put(fileName, path);
	}
}
