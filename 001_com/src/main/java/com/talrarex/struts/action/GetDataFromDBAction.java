/*
 * Puts two fixed numbers into the request as strings, "12.0" under kph and "21.0" under mps,
 * because Double.toString adds the decimal, and forwards to the mapping named "respone".
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetDataFromDBAction extends Action {

	public ActionForward execute( ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response ) {
		
		request.setAttribute("kph",Double.toString(12));
		request.setAttribute("mps",Double.toString(21));
		
		return mapping.findForward("respone");
	}
	
}
