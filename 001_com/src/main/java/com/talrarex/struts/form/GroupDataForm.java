/*
 * Struts form bean holding a group name and description from a submitted form, both as raw
 * strings. Validate reports no errors, and reset does not clear them.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class GroupDataForm extends ActionForm {

	private String	groupDescr;
	private String	groupName;
	
	/**
	 * A null return lets blank names through to the action.
	 */
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping,HttpServletRequest request) {
		
	}

	public String getGroupDescr() {
		return groupDescr;
	}

	public void setGroupDescr(String groupDescr) {
		this.groupDescr = groupDescr;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	


}
