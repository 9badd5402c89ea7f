/*
 * Returns a supplier name for param to the single dest element id without touching any database.
 * Only one fixed identifier maps to a fixed name, and every other value gives an empty string. The
 * result is set as "alParams" and the action forwards to "respone".
 */
package com.talrarex.struts.action.extensions;

import com.talrarex.util.extension.AjaxRespone;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetNazwaDostawcyAction extends Action
{
	
	public static Logger log = Logger.getLogger(GetNazwaDostawcyAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	{
		String sParam = request.getParameter("param");
		String sDestination = request.getParameter("dest");
				
		String sKlient = "";
		
		
		// The match ignores case, and a missing param throws NullPointerException here.
		if(sParam.compareToIgnoreCase("PL5260021183") == 0)
			sKlient = "Acme Industrial Supply";
		
		
		AjaxRespone ajaxRespone = new AjaxRespone(sDestination, sKlient);
		ArrayList alParams = new ArrayList();
		
		
		alParams.add(ajaxRespone);
		
		request.setAttribute("alParams", alParams);
		return mapping.findForward("respone");
		
	}

}
