/*
 * Carries four text criteria for an organizational unit search, which Struts binds from request
 * parameters of the same names and which are read back through the getters. All stay strings, so a
 * director position or higher unit is passed on as entered and is not resolved to a record here.
 * Validate reports no errors, and reset clears nothing.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class SearchOrgUnitForm extends ActionForm {

	private String searchOrgUnitSymbol;
	private String searchOrgUnitDirectorPosition;
	private String searchOrgUnitHigherOrgUnit;
	private String searchOrgUnitName;
	
	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	/**
	 * On a reused instance, a criterion missing from the next request keeps its old text.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getSearchOrgUnitSymbol() {
		return searchOrgUnitSymbol;
	}

	public void setSearchOrgUnitSymbol(String searchOrgUnitSymbol) {
		this.searchOrgUnitSymbol = searchOrgUnitSymbol;
	}

	public String getSearchOrgUnitDirectorPosition() {
		return searchOrgUnitDirectorPosition;
	}

	public void setSearchOrgUnitDirectorPosition(
			String searchOrgUnitDirectorPosition) {
		this.searchOrgUnitDirectorPosition = searchOrgUnitDirectorPosition;
	}

	public String getSearchOrgUnitHigherOrgUnit() {
		return searchOrgUnitHigherOrgUnit;
	}

	public void setSearchOrgUnitHigherOrgUnit(String searchOrgUnitHigherOrgUnit) {
		this.searchOrgUnitHigherOrgUnit = searchOrgUnitHigherOrgUnit;
	}

	public String getSearchOrgUnitName() {
		return searchOrgUnitName;
	}

	public void setSearchOrgUnitName(String searchOrgUnitName) {
		this.searchOrgUnitName = searchOrgUnitName;
	}

}
