/*
 * Handles a failed task acceptance: it loads a localized error text for the request's locale,
 * stores it as the errorMessage request attribute and forwards to the showError view.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.i18n.MessageHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Klasa obsługująca niepowodzenie akcji.
 */
public class AcceptActivityErrorAction extends Action {

	private static final Logger log = Logger
			.getLogger(AcceptActivityErrorAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		log.trace("******************** AcceptActivityErrorAction ********************");

		// The message key takes no parameters, so an empty argument array is passed, and the text
		// is resolved for the browser's locale rather than a fixed one.
		String errorMessage = MessageHelper.getMessage(
				"Wystapil_blad_podczas_akceptacji_zadania",
				request.getLocale(), new Object[0]);
		request.setAttribute("errorMessage", errorMessage);

		return mapping.findForward("showError");

	}
}
