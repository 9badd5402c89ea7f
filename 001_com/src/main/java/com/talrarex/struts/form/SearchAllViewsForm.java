/*
 * Carries the name, description and owner entered to search user views, which Struts binds from
 * request parameters through the setters. Validate accepts any values, and reset leaves the
 * previous ones in place.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class SearchAllViewsForm extends ActionForm {

	private String userViewName;
	private String userViewDescr;
	private String userViewOwner;

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// Null means no errors, so empty criteria pass through to the action.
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

	public String getUserViewOwner() {
		return userViewOwner;
	}

	public void setUserViewOwner(String userViewOwner) {
		this.userViewOwner = userViewOwner;
	}

}
