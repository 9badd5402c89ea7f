/*
 * Shows an action definition by running ShowActionDetailAction unchanged except for its forward:
 * the forwardPath request attribute set here makes it finish at showActionDef instead of its
 * default, showActionDetails.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowActionDefAction extends Action
{
	public ActionForward execute( ActionMapping mapping,
		 								       ActionForm form,
		 								       HttpServletRequest request,
		 								       HttpServletResponse response) 
	{
		ShowActionDetailAction showActionDetailAction = new ShowActionDetailAction();
		
		request.setAttribute("forwardPath", "showActionDef");
		
		return showActionDetailAction.execute(mapping, form, request, response);
	}
		
}
