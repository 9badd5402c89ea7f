/*
 * Accepts several workflow tasks in one request and then shows the advanced process search page.
 * After checking for a logged-in session, it reads the selected process;activity id pairs and the
 * accept button's action name from the form. For each pair it builds a WfActivityManager with the
 * Shark admin credentials from the servlet context and calls acceptActivity. Any Throwable sends
 * the user to a system message page showing the error text. On success the request is handed to
 * AdvanceProcessSearchAction with an empty form.
 */
package com.talrarex.struts.action;

import com.talrarex.enhydra.shark.WfActivityManager;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.struts.form.AcceptManyActivitiesForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Klasa należy do routingu Struts-a <br/>
 * Odpowiada za obsługę wielokrotnej akceptacji zadań
 */
public class AcceptManyActivitiesAction extends Action {
	
	public static final Logger LOG = Logger.getLogger(AcceptManyActivitiesAction.class);

	
	/**
	 * Metoda obsługuje żądanie
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) {
		
		LOG.trace("******************** AcceptManyActivitiesAction ********************");
		
		try
		{		
			HttpSession session = request.getSession(false);
			// Without a session or a logged-in username the user goes back to the welcome page,
			// and getSession(false) keeps a new session from being created here.
			if(session == null || session.getAttribute("username") == null){
				return mapping.findForward("welcome");
			}
			
			//Formularz
			AcceptManyActivitiesForm formBean = (AcceptManyActivitiesForm) form;
			
			//Pobranie parametrów zdefiniowanych w formularzu
			String []sProcessActivityIds = formBean.getProcessActivityIds();
			String sAcceptButtonActionName = formBean.getAcceptButtonActionName();
			
			//Kontrole
			if( sProcessActivityIds == null || sProcessActivityIds.length <= 0 ){
				// These NullPointerExceptions are caught below, so an empty selection or a missing
				// action name ends on the systemMessage page showing this text.
				throw new NullPointerException("Brak identyfikatorów [poroces;zadanie].");
			}
			if( sAcceptButtonActionName == null ){
				throw new NullPointerException("Brak nazwy akcji przycisku akceptacji.");
			}
			
			//Pobranie zmiennych sesyjnych
			String sUserName = (String) session.getAttribute("username");			
			String sSharkAdminUsername = session.getServletContext().getInitParameter("Shark_admin_username");
			String sSharkAdminPass = session.getServletContext().getInitParameter("Shark_admin_password");
			
			
			for (int i = 0; i < sProcessActivityIds.length; i++) {
				
				// Each entry must hold a process id and an activity id separated by a semicolon,
				// e.g. "p1;a7" gives process "p1" and activity "a7". An entry with no semicolon
				// makes index 1 throw, which stops the loop with the remaining entries unprocessed
				// and leads to the error page.
				String sProcessActivityId[] = sProcessActivityIds[i].split(";");
					
				String sProcessId = sProcessActivityId[0];
				String sActivityId = sProcessActivityId[1];
				
				WfActivityManager wam = new WfActivityManager(
					sActivityId, sProcessId, sSharkAdminUsername, sSharkAdminPass,
					sUserName, sAcceptButtonActionName
				);
				
				wam.setIgnoreOwnership(true);
				wam.setXpdl(new I18Nxpdl(LocaleContextHolder.getLocale()));
				
				wam.acceptActivity();
			}			
			
			request.setAttribute("auditSuccess", true);
			
		}
		catch (Throwable th)
		{
			LOG.error(th.getMessage(), th);
			request.setAttribute("message", th.getMessage());
			return(mapping.findForward("systemMessage"));
		}
		// Reached only when every entry was accepted; the search action gets a fresh
		// DynaActionForm rather than the accept form.
		AdvanceProcessSearchAction action = new AdvanceProcessSearchAction();
		return action.execute(mapping, new DynaActionForm(), request, response);
	}
	
}
