/*
 * Struts form bean holding the fields of an action definition: the docclass it belongs to, its
 * source, process, name, URL, type and id, and a free values string. All fields are strings set
 * straight from request parameters through the setters. The form does no conversion, so ids arrive
 * as raw text, which may be null or empty.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class AddActionForm extends ActionForm {

	private String	docclassId;
	private String	actionSource;
	private String	actionProcess;
	private String	actionName;
	private String	actionURL;
	private String	actionType;
	private String	values;
	private String	actionId;
	
	/**
	 * Returning null tells Struts there are no errors, so the action runs with whatever was
	 * submitted.
	 */
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		return null;
	}

	/**
	 * Empty, so fields are not cleared before Struts copies in the new request parameters.
	 */
	public void reset(ActionMapping mapping,HttpServletRequest request) {
		
	}

	public String getActionSource() {
		return actionSource;
	}

	public void setActionSource(String actionSource) {
		this.actionSource = actionSource;
	}

	public String getActionProcess() {
		return actionProcess;
	}

	public void setActionProcess(String actionProcess) {
		this.actionProcess = actionProcess;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionURL() {
		return actionURL;
	}

	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getDocclassId() {
		return docclassId;
	}

	public void setDocclassId(String docclassId) {
		this.docclassId = docclassId;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	
	
	
}
