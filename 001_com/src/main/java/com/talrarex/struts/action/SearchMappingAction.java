/*
 * Marks the request as a filter action, then runs MapsAdminAction's execute with the same mapping,
 * form, request and response.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchMappingAction extends Action
{
	public static Logger log = Logger.getLogger(SearchMappingAction.class);
	
	public ActionForward execute(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) 
	{
		//ustawiamy flage akcji filtrowania
		request.setAttribute("action", "filter");
		
		MapsAdminAction maa = new MapsAdminAction();
		
		// The forward returned by the delegate is ignored, and the result always goes to
		// "showMapAdmTable".
		maa.execute(mapping, form, request, response);
		
		return mapping.findForward("showMapAdmTable");
	}
}
