/*
 * Looks up the domain whose id arrives in the group-name field of GroupDataForm and then returns
 * null, which tells Struts not to forward anywhere.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.struts.form.GroupDataForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action do importu grup z LDAP
 *
 *
 */
public class ImportLDAPGroupAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		GroupDataForm groupDataForm = (GroupDataForm) form;
		// In this action the form's group-name field carries a domain id, not a group name.
		String domainId = groupDataForm.getGroupName();
		DBManagement dbm = new DBManagement();
		dbm.getDomain(domainId);

		return null;
	}// execute

}// class ImportLDAPGroupAction
