/*
 * Casts the submitted form to a DynaActionForm and returns null, so Struts performs no forward; a
 * form of any other type fails the cast with a ClassCastException.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class AddNewSQLReportAction extends Action
{	
	public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
	{	
		DynaActionForm reportDefinitionForm = (DynaActionForm)form;
		
		return null;
	}
}
