/*
 * Carries a user view's name, description and id as untyped strings between a page and its action,
 * with no checks or defaults.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class UserViewForm extends ActionForm {

	private String userViewName;
	private String userViewDescr;
	private String userViewId;
	
	/**
	 * Null means no errors to Struts, so blank or missing values pass through to the action.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getUserViewName() {
		return userViewName;
	}

	public void setUserViewName(String userViewName) {
		this.userViewName = userViewName;
	}

	public String getUserViewDescr() {
		return userViewDescr;
	}

	public void setUserViewDescr(String userViewDescr) {
		this.userViewDescr = userViewDescr;
	}

	public String getUserViewId() {
		return userViewId;
	}

	public void setUserViewId(String userViewId) {
		this.userViewId = userViewId;
	}

}
