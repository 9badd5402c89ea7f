/*
 * Struts form bean for an organisational unit: id, name, symbol and director, the higher unit, and
 * display names for the director and the higher unit. All are raw strings from the request.
 * Validate accepts anything, and reset clears nothing.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class OrgUnitDataForm extends ActionForm {

	/**
	 * Display name kept beside the orgUnitDirector value; nothing here keeps the two in step,
	 * since each is set only through its own setter.
	 */
	private String	orgUnitDirectorName;
	private String	orgUnitHigherOrgUnit;
	private String	orgUnitId;
	private String	orgUnitDirector;
	private String	orgUnitSymbol;
	private String	orgUnitName;
	/**
	 * The same pairing applies to the higher unit: orgUnitHigherOrgUnit and this name are
	 * independent fields.
	 */
	private String	orgUnitHigherOrgUnitName;
	
	
	/**
	 * Null tells Struts the submission has no errors, so blank ids or names reach the action
	 * unchanged.
	 */
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		return null;
	}

	/**
	 * Empty, so a form instance reused across requests keeps its values for any parameters that a
	 * later request does not send.
	 */
	public void reset(ActionMapping mapping,HttpServletRequest request) {
		
	}

	public String getOrgUnitDirectorName() {
		return orgUnitDirectorName;
	}

	public void setOrgUnitDirectorName(String orgUnitDirectorName) {
		this.orgUnitDirectorName = orgUnitDirectorName;
	}

	public String getOrgUnitHigherOrgUnit() {
		return orgUnitHigherOrgUnit;
	}

	public void setOrgUnitHigherOrgUnit(String orgUnitHigherOrgUnit) {
		this.orgUnitHigherOrgUnit = orgUnitHigherOrgUnit;
	}

	public String getOrgUnitId() {
		return orgUnitId;
	}

	public void setOrgUnitId(String orgUnitId) {
		this.orgUnitId = orgUnitId;
	}

	public String getOrgUnitDirector() {
		return orgUnitDirector;
	}

	public void setOrgUnitDirector(String orgUnitDirector) {
		this.orgUnitDirector = orgUnitDirector;
	}

	public String getOrgUnitSymbol() {
		return orgUnitSymbol;
	}

	public void setOrgUnitSymbol(String orgUnitSymbol) {
		this.orgUnitSymbol = orgUnitSymbol;
	}

	public String getOrgUnitName() {
		return orgUnitName;
	}

	public void setOrgUnitName(String orgUnitName) {
		this.orgUnitName = orgUnitName;
	}

	public String getOrgUnitHigherOrgUnitName() {
		return orgUnitHigherOrgUnitName;
	}

	public void setOrgUnitHigherOrgUnitName(String orgUnitHigherOrgUnitName) {
		this.orgUnitHigherOrgUnitName = orgUnitHigherOrgUnitName;
	}

	
}
