/*
 * Puts a message string, fixed when the action object is built, into the request under "message"
 * and forwards to the "systemMessage" view for display.
 */
package com.talrarex.struts.action.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SystemMessageAction extends Action {

	/**
	 * Written only by the constructor, so every request served by one instance shows the same
	 * text.
	 */
	private String sMessageToDisplay;

	public SystemMessageAction(String messageToDisplay) {
		sMessageToDisplay = messageToDisplay;
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		request.setAttribute("message", sMessageToDisplay);
		return mapping.findForward("systemMessage");
	}

}
