/*
 * Builds the activity history page for one workflow process instance. execute resolves the process
 * id from the request, then the bound form, then the m_sProcessId field, and loads the history
 * rows. It reads the process name in a read-only Shark transaction, then stores the history and
 * name in the session and the view data in the request. A later request with srt=1 reuses the
 * history already held in the session instead of rebuilding it.
 */
package com.talrarex.struts.action;

import com.talrarex.struts.form.ProcessHistoryForm;
import com.talrarex.util.HistoryVariable;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.bpmn.BPMNController;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.language.LanguageUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfservice.AdminMisc;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Shows the activity history of a process instance.
 * 
 */

public class ShowProcessHistoryAction extends Action
{
	public static Logger log = Logger.getLogger(ShowProcessHistoryAction.class);
	
	/**
	 * Id of process instance, set from external world
	 */
	public String m_sProcessId = null;
	
	/**
	 * Requires an existing HTTP session that carries a username attribute; otherwise nothing is
	 * loaded and the welcome forward is returned.
	 */
	public ActionForward execute( ActionMapping mapping,
								  ActionForm form, 
								  HttpServletRequest request,
								  HttpServletResponse response ) throws Exception
	{
		log.debug( "******************************ShowProcessHistoryAction********************" );
		ProcessHistoryForm processHistoryForm = (ProcessHistoryForm)form;
		HttpSession session = request.getSession(false);
		if(session!=null && session.getAttribute("username")!=null)
		{
			String refresh = "";
			refresh = request.getParameter("srt");
			if(refresh==null)
				refresh="0";
			log.debug("Sort:"+refresh);
			// srt=1 redisplays the current page: when the session still holds the array stored
			// below, the page is shown again without touching the engine; if the array is absent,
			// the code falls through and rebuilds everything.
			if(refresh.compareToIgnoreCase("1")==0)
			{
				HistoryVariable[] aViewList = (HistoryVariable[])
				session.getAttribute("activitiesHistory");
				if(aViewList!=null)
				{
					log.debug("activitiesHistory not null:"+aViewList);
					return mapping.findForward("showProcessHistory");
				}
				else
					log.debug("viewList null:"+aViewList);
				
			}
			String procId = request.getParameter("ProcessId");
			String tasks = request.getParameter("tasks");
			
			if ( processHistoryForm != null ) 
			{
				// Request parameters take precedence over the form, which supplies only the values
				// the request left null.
				if ( tasks == null ) tasks = processHistoryForm.getTasks();
				if ( procId == null ) procId = processHistoryForm.getProcessId();
			}
			// jesli nie ma procesId to prawdopodobnie z zewnatrz wywiolano ta akcje
			if ( StringUtils.isEmpty( procId ) &&  StringUtils.isNotEmpty( m_sProcessId ) )
			{
				log.debug("Pobieram zewnętrzne id procesu:" + m_sProcessId);
				// Used only when neither the request nor the form gave a non-empty id.
				procId = m_sProcessId;
			}

			log.debug( " procId: " + procId );
			HistoryVariable[] activitiesHistory = HistoryVariable.getProcessHistory(procId);
			String processName = null;
	
			org.enhydra.shark.api.SharkTransaction sharkTransaction = null;
			try {
				sharkTransaction = Shark.getInstance().createTransaction();
				sharkTransaction.setReadOnly(true);
				org.enhydra.shark.api.client.wfservice.ExecutionAdministration ea = 
					SharkFunctions.getExecutionAdministration(sharkTransaction);
				org.enhydra.shark.api.client.wfmodel.WfProcess proc = ea.getProcess(sharkTransaction, procId);
		    
		    	processName = LanguageUtils.getProcessName(proc.name(sharkTransaction),
		    						SharkFunctions.getProcessDefId(sharkTransaction,procId));
		    
				sharkTransaction.commit();
			}
			catch(Exception e){
		    	 // Any failure while reading the name is logged and rolled back, and execution
		    	 // continues with processName still null.
		    	 log.error("Error while reading process name for procId: " + procId, e);
		    	 if (sharkTransaction != null)
		    		 sharkTransaction.rollback();
		    }
		    finally{
		    	 // Runs on both paths, after the commit or after the rollback.
		    	 SharkFunctions.ClearSharkTransaction(sharkTransaction);
		    }
			Locale locale = LocaleContextHolder.getLocale(); 
			// Only the value TRUE, in any letter case, selects the Zadan message key; a null or
			// any other value selects Uzytkownikow.
			if (tasks != null && tasks.compareToIgnoreCase("TRUE") == 0)
			{
				request.setAttribute( "viewtasks", MessageHelper.getMessage( "Zadan", locale ));
			}
			else
			{
				request.setAttribute( "viewtasks", MessageHelper.getMessage(  "Uzytkownikow", locale ) );
			}
			
			int uriLenght = request.getRequestURI().length();
			int urlLenght = request.getRequestURL().length();
			
			String contextPath = request.getRequestURL().toString().substring(0, urlLenght-uriLenght) + request.getContextPath();
			
			AdminMisc adminMisc = Shark.getInstance().getAdminInterface().getAdminMisc();
			String processDefId = adminMisc.getProcessDefinitionId( procId );
			// Kept in the session so a later srt=1 request can redisplay it.
			session.setAttribute("activitiesHistory", activitiesHistory);
			session.setAttribute("procName", processName);
			request.setAttribute("contextPath",contextPath);
			request.setAttribute("contextPath1",contextPath);
			request.setAttribute("processDefId", processDefId);
			request.setAttribute("processId",procId);
			request.setAttribute("tasks", tasks);
			request.setAttribute("simulationAvailable", BPMNController.isProcessSimulationAvailable() );
			request.setAttribute( "actionName", "SimulateProcess" );
			request.setAttribute("auditSuccess", true);
			// Boolean.valueOf yields true only for the text true in any case, so an absent
			// property shows the chart and any other value hides it.
			request.setAttribute( "showGantt", Boolean.valueOf( Shark.getInstance().getProperties().getProperty( "GanttChart.Enabled", "true" ) ) );
			return mapping.findForward("showProcessHistory");
		}
		else
			return mapping.findForward("welcome");
	}

}
