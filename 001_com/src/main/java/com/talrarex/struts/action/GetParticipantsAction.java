/*
 * Looks up the workflow participants of the process named by the "processName" parameter through
 * the ProcessService and passes them to the "showParticipants" view as "alParticipantList".
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.assignment.WfParticipant;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetParticipantsAction extends Action {

	/**
	 * obiekt logujacy zdarzenia
	 */
	public static Logger log = Logger.getLogger(GetParticipantsAction.class);
	
	/**
	 * Metoda realizujaca akcje
	 * 
	 */
	public ActionForward execute( ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception{
		
		log.debug("******************************GetParticipantsAction********************");
		String processName = null;
		List<WfParticipant> participants = null;
		processName = request.getParameter("processName");
		// A missing name or the wildcard "*" skips the lookup, so the attribute is set to null
		// rather than to a list. Exceptions from the service propagate to Struts.
		if (processName != null && processName.compareTo("*") != 0)
		{
			ProcessService ps = ServiceFactory.getProcessService();
			participants = ps.getParticipantsFromProcess(processName);
			
		}
		
		request.setAttribute("alParticipantList",participants);
		return mapping.findForward("showParticipants");
	}
	
	
}
