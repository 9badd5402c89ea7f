package com.talrarex.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * A document template added to a process definition: its name, the path of its file and the process.
 */
public class DocumentTemplateForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String templateName;
	private String templatePath;
	private String processId;

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}
}
