/*
 * Holds the fields of one position record for a Struts form. The framework fills the fields
 * through the setters from request parameters of the same names, and pages or actions read them
 * back through the getters. Three of the fields have a companion ending in Name. Each field of
 * such a pair is set on its own, and neither is derived from the other. Validation accepts every
 * value, and reset clears nothing, so any field missing from a request keeps the value it already
 * had.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class PositionDataForm extends ActionForm {

	private String positionHigherPosition;
	private String positionRoles;
	private String positionSymbol;
	private String positionOrganizationalUnit;
	private String positionName;
	private String positionHigherPositionName;
	private String positionOrganizationalUnitName;
	private String positionRolesName;
	private String positionId;
	
	
	
	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getPositionHigherPositionName() {
		return positionHigherPositionName;
	}

	public void setPositionHigherPositionName(String positionHigherPositionName) {
		this.positionHigherPositionName = positionHigherPositionName;
	}

	public String getPositionOrganizationalUnitName() {
		return positionOrganizationalUnitName;
	}

	public void setPositionOrganizationalUnitName(
			String positionOrganizationalUnitName) {
		this.positionOrganizationalUnitName = positionOrganizationalUnitName;
	}

	public String getPositionRolesName() {
		return positionRolesName;
	}

	public void setPositionRolesName(String positionRolesName) {
		this.positionRolesName = positionRolesName;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// Returning null tells Struts the form passed validation, so every combination of values,
		// including all null, reaches the action.
		return null;
	}

	/**
	 * Clears nothing, so on a reused instance the values from an earlier request stay until a
	 * later request overwrites them.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

		
	}
	
	

	public String getPositionHigherPosition() {
		return positionHigherPosition;
	}

	public void setPositionHigherPosition(String positionHigherPosition) {
		this.positionHigherPosition = positionHigherPosition;
	}

	public String getPositionRoles() {
		return positionRoles;
	}

	public void setPositionRoles(String positionRoles) {
		this.positionRoles = positionRoles;
	}

	public String getPositionSymbol() {
		return positionSymbol;
	}

	public void setPositionSymbol(String positionSymbol) {
		this.positionSymbol = positionSymbol;
	}

	public String getPositionOrganizationalUnit() {
		return positionOrganizationalUnit;
	}

	public void setPositionOrganizationalUnit(String positionOrganizationalUnit) {
		this.positionOrganizationalUnit = positionOrganizationalUnit;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

}
