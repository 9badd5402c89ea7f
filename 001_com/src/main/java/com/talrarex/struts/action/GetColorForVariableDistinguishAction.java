/*
 * Forwards every request to the "showColorPicker" mapping without reading any request data or
 * form, so the color picker page itself does all the work.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetColorForVariableDistinguishAction extends Action
{
	public static Logger log = Logger.getLogger( GetColorForVariableDistinguishAction.class );
	
	public ActionForward execute( ActionMapping mapping, 
			ActionForm form, HttpServletRequest request, 
			HttpServletResponse response ) {
        return mapping.findForward("showColorPicker");		
	}
}
