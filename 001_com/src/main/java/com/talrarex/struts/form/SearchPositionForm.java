/*
 * Carries position search criteria as strings that Struts binds from request parameters. It adds
 * one typed view, the role id parsed to a Long, where blank text means no filter. The role is
 * stored twice, as a name and as an id, and the two are set independently.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.springframework.util.StringUtils;

public class SearchPositionForm extends ActionForm {

	private String searchPositionHigherPosition;
	private String searchPositionSymbol;
	private String searchPositionOrganizationalUnit;
	private String searchPositionName;
	private String searchPositionRoleName;
	private String searchPositionRoleId;

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// Null means no errors, so a non-numeric role id is not caught before it is parsed.
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getSearchPositionHigherPosition() {
		return searchPositionHigherPosition;
	}

	public void setSearchPositionHigherPosition(
			String searchPositionHigherPosition) {
		this.searchPositionHigherPosition = searchPositionHigherPosition;
	}

	public String getSearchPositionSymbol() {
		return searchPositionSymbol;
	}

	public void setSearchPositionSymbol(String searchPositionSymbol) {
		this.searchPositionSymbol = searchPositionSymbol;
	}

	public String getSearchPositionOrganizationalUnit() {
		return searchPositionOrganizationalUnit;
	}

	public void setSearchPositionOrganizationalUnit(
			String searchPositionOrganizationalUnit) {
		this.searchPositionOrganizationalUnit = searchPositionOrganizationalUnit;
	}

	public String getSearchPositionName() {
		return searchPositionName;
	}

	public void setSearchPositionName(String searchPositionName) {
		this.searchPositionName = searchPositionName;
	}

	public String getSearchPositionRoleName() {
		return searchPositionRoleName;
	}

	public void setSearchPositionRoleName(String searchPositionRoleName) {
		this.searchPositionRoleName = searchPositionRoleName;
	}
	
	/**
	 * hasText is false for null, empty or whitespace-only text, which gives null. Otherwise
	 * Long.valueOf parses the text, so "42" gives 42, while " 42" or "abc" throws a
	 * NumberFormatException, because nothing trims or checks the text first.
	 */
	public Long getSearchPositionRoleIdLong(){
		if(!StringUtils.hasText(searchPositionRoleId))
			return null;
		else
			return Long.valueOf(searchPositionRoleId);
	}

	public String getSearchPositionRoleId() {
		return searchPositionRoleId;
	}

	public void setSearchPositionRoleId(String searchPositionRoleId) {
		this.searchPositionRoleId = searchPositionRoleId;
	}

}
