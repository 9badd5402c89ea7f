/*
 * Puts the position search form behind a login check. A request with no existing session or no
 * username attribute gets the disconnect forward; any other request gets showSearchPositionForm.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowSearchPositionAction extends Action{

	public static Logger log = Logger.getLogger(ShowSearchPositionAction.class);
	
	public ActionForward execute( ActionMapping mapping, ActionForm form, 
								  HttpServletRequest request, HttpServletResponse response )
	{
		log.debug("******************************ShowSearchPositionAction********************");
		try
		{
			// sprawdz czy jestesmy zalogowani	
			HttpSession session = request.getSession(false);
			if(session==null || session.getAttribute("username")==null)
			{
			    return mapping.findForward("disconnect");
			}
		}
		catch ( final Exception e )
		{
			// An exception during the check is only logged, and execution then reaches the form
			// forward as if the user were logged in.
			log.error(e.getMessage(), e);
		}
	    return mapping.findForward("showSearchPositionForm");
	 }
}
