/*
 * Handles a request by writing one debug log line and forwarding to the view registered as
 * "showScheduledTasks". It reads nothing from the form or the request and sets no request
 * attributes.
 */
package com.talrarex.struts.action.scheduledTasks;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ScheduledTasksAction extends Action {

	/**
	 * A static logger keyed on this class, shared by every instance.
	 */
	public static org.apache.log4j.Logger log = Logger
			.getLogger(ScheduledTasksAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		log.debug("****************************** ScheduledTasksAction ********************");
		return mapping.findForward("showScheduledTasks");
	}

}
