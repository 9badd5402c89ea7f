/*
 * Struts form bean that collects a set of process activity ids and the name of the accept button
 * from a submitted request. Validation always passes, and reset changes nothing.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class AcceptManyActivitiesForm extends ActionForm {
	private static final long serialVersionUID = 7555820403728858365L;

	/**
	 * Receives every value of a repeated request parameter with this property name, in request
	 * order. It stays null on a new form if no such parameter arrives.
	 */
	private	String[]	processActivityIds;
	private String		acceptButtonActionName;

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}
	public String[] getProcessActivityIds() {
		return processActivityIds;
	}
	public void setProcessActivityIds(String[] processActivityIds) {
		this.processActivityIds = processActivityIds;
	}
	public String getAcceptButtonActionName() {
		return acceptButtonActionName;
	}
	public void setAcceptButtonActionName(String acceptButtonActionName) {
		this.acceptButtonActionName = acceptButtonActionName;
	}

}
