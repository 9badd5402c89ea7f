/*
 * Builds the list of process types the user may view, for an advanced process search form.
 * Candidate types come from SearchProcessVariable, and a type is kept only when its view right
 * check passes. The kept list goes into the session as "procTypes", and the largest variable count
 * among their workflow definitions goes into the request.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.struts.form.AdvanceVariableForm;
import com.talrarex.util.Authorization;
import com.talrarex.util.ProcesType;
import com.talrarex.util.SearchProcessVariable;
import com.talrarex.util.SharkFunctions;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

/**
 *Wyszukiwanie procesow
 */
public class SearchProcAction extends Action
{
	public static Logger log = Logger.getLogger(SearchProcAction.class);
	
	public	ActionForward execute(
							ActionMapping mapping,
							ActionForm form,
							HttpServletRequest request,
							HttpServletResponse response)  throws Exception
	{
		log.debug("******************************SearchProcAction********************");
		DynaActionForm advanceSearchForm = (org.apache.struts.action.DynaActionForm) form;
		
		// A missing form is replaced by an empty DynaActionForm before its "variable" entries are
		// read and logged.
		if(advanceSearchForm == null)
			advanceSearchForm = new DynaActionForm();
		
		AdvanceVariableForm[] searchVariable = (AdvanceVariableForm[])advanceSearchForm.get("variable");
		
		for(int i = 0; i < searchVariable.length; i++)
		{
			log.debug(searchVariable[i].getName()+ ", "+searchVariable[i].getActive()+ ", "+searchVariable[i].getValue()+ ", "
					+searchVariable[i].getValue2()+ ", "+searchVariable[i].getSortType()+ ", "+searchVariable[i].getPosition());
		}
		
		// The form is read and logged before this session check. Without a session holding a user
		// name, the request goes to the welcome forward.
		HttpSession session = request.getSession(false);
		
		if((session != null) && (session.getAttribute("username") != null))
		{
			String  sUserName = (String)session.getAttribute("username");
			
			List<ProcesType> alNewProcTypes = new ArrayList<ProcesType>();
			List<ProcesType> alProcTypes = SearchProcessVariable.SearchProcessesTypes(request);
			
			int iMax = 0;//max, ile zmiennych ma proces z listy wyszukiwalnych procesow
			Connection con = null;
			try
			{
				// One connection serves all right checks and is closed in the finally block even
				// when a check or a definition lookup throws. That exception then leaves execute.
				con = DBManagement.ConnectToDB();
				for(int i=0; i<alProcTypes.size(); i++) //filtracja procesow
				{
					ProcesType procType = alProcTypes.get(i);
					// Types for which CheckRight returns 0 are kept, and the right name ends with
					// the process type id.
					if(Authorization.CheckRight("System.Workflow.Processes.view." + procType.getSProcTypeId(), sUserName, false, con) == 0)
					{
						alNewProcTypes.add(procType);
						
						WorkflowProcess wp = SharkFunctions.getWorkflowProcessByDefId(procType.getSProcTypeId(), procType.getSPackageId());
						
						// iMax ends as the largest variable count, so kept processes with 3 and 7
						// variables give 7, and with none kept it is 0.
						if( wp.getAllVariables().size() > iMax)
							iMax = wp.getAllVariables().size();
					}
				}
			}
			finally
			{
				DBManagement.CloseConnection(con);
			}
			
			session.setAttribute("procTypes", alNewProcTypes);
			
			request.setAttribute("VariableCount", iMax);
			
			return mapping.findForward("search");
		}
		else 
		{
			return mapping.findForward("welcome");
		}
	}
}
