/*
 * Struts form bean with the process id, description and package id submitted when creating a
 * process. Values are stored as raw strings, validate reports no errors, and reset leaves the
 * fields unchanged.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class CreateProcessForm extends ActionForm {

	private String processId;
	private String processDescr;
	private String processPackageId;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	/**
	 * Returns null, which Struts treats as no errors, so missing or blank ids still reach the
	 * action.
	 */
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getProcessDescr() {
		return processDescr;
	}

	public void setProcessDescr(String processDescr) {
		this.processDescr = processDescr;
	}

	public String getProcessPackageId() {
		return processPackageId;
	}

	public void setProcessPackageId(String processPackageId) {
		this.processPackageId = processPackageId;
	}

}
