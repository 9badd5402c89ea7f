/*
 * Filters the saved search views on the main page by name, description and owner. Users for whom
 * the "System" right check returns 0 have every view filtered in DBManagement, and showAllViews is
 * set. Other users get their own "advanceSearch" views filtered here, and any view whose
 * referenced process they may not view is also dropped. The list, its size and the user's page
 * size go to the request. Keyup-triggered requests use a separate forward.
 */
package com.talrarex.struts.action;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.struts.form.SearchAllViewsForm;
import com.talrarex.util.Authorization;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.database.DBUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.axis.utils.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Klasa odpowiedzialna za filtrowanie widoków ze strony glównej aplikacji.
 * Widoki sa filtrowane nie tylko ze wzgledu na nazwe, opis czy wlasciciela, ale rowniez na podstawie
 * uprawnien i w ten sposób sa przeslane do JSP.
 *
 */
public class FilterViewsAction extends Action
{
	public final static Logger log = Logger.getLogger(FilterViewsAction.class);
	
	public ActionForward execute(ActionMapping mapping, 
            	  ActionForm form, 
            	  HttpServletRequest request, 
            	  HttpServletResponse response)  
	{		
		HttpSession session=request.getSession(false);
		if(session == null || session.getAttribute("username") == null){
			return mapping.findForward("disconnect");
		}
		String sUserName = (String)session.getAttribute("username");
		List<UserSearchViewTable> alUserViews = null;
		DBManagement dbManagement = new DBManagement(request);
		String keyupFiltering = request.getParameter("keyupFiltering");
		boolean bShowAllViews = false;
		boolean bKeyupFiltering = false;
		// The value -1 means no System right. It is also the result used after an SQLException, so
		// a failed check falls to the per-user path.
		int iRes = -1;
		try
		{				
			iRes = Authorization.checkRight("System", sUserName, false, false);					
		}
		catch (SQLException e)
		{
			log.error(e.getMessage(),e);
			iRes = -1;
		}
		// The flag is parsed only when the parameter is non-empty. Any value other than "true", in
		// any letter case, gives false.
		if(!StringUtils.isEmpty(keyupFiltering))
		{
			bKeyupFiltering = Boolean.parseBoolean(keyupFiltering);
		}
		//pobranie informacji czy jest ustawiona specjalna wartosc liczby wyswietlanych rekordów na stronie dla danego uzytkownika
		int pageSize = UsersManagement.getUserDefinedPageSize(sUserName);
		int totalCount = 0;
		SearchAllViewsForm searchAllViewsForm = (SearchAllViewsForm)form;
		
		if(iRes == 0)
		{			
			alUserViews = dbManagement.FilterUserSearchViews(searchAllViewsForm.getUserViewName(), searchAllViewsForm.getUserViewDescr(), 
													searchAllViewsForm.getUserViewOwner(), bKeyupFiltering);
			bShowAllViews = true;
		}
		else
		{			
			alUserViews = getFilteredUserViews(sUserName, searchAllViewsForm.getUserViewName(), searchAllViewsForm.getUserViewDescr(), 
												searchAllViewsForm.getUserViewOwner());
		}
		// A null list leaves the count at 0.
		if(alUserViews != null)
			totalCount = alUserViews.size();
		request.setAttribute("showAllViews", bShowAllViews);
		// iMaxPageSize carries the total number of views found, not a page size.
		request.setAttribute("iMaxPageSize", String.valueOf(totalCount));				
		request.setAttribute("iPageSize", String.valueOf(pageSize));
		request.setAttribute("alUserViews", alUserViews);
		if(bKeyupFiltering)
			return mapping.findForward("showFilteredViewsList");
		return mapping.findForward("showFilteredViews");		
	}
	
	/**
	 * Walks the list from the end, so that remove(i) never shifts entries not yet visited. A view
	 * survives only if each non-empty filter is a case-sensitive substring of its field, and the
	 * user passes hasRight for both its procDefId and processType variables. One connection is
	 * shared by all right checks and closed in finally. An SQLException clears the whole list, so
	 * no unchecked views are shown.
	 */
	private ArrayList<UserSearchViewTable> getFilteredUserViews(String sUserName, String userViewName, String userViewDescr, String userViewOwner)
	{
		DBManagement dbm = new DBManagement();
		Connection con = null;
		ArrayList<UserSearchViewTable> alUserViews = dbm.GetAllUserSearchViewsForUserSource(sUserName, "advanceSearch");
		try
		{
			con = DBUtils.connectToDB();
			for(int i = alUserViews.size() -1; i >= 0;i--)
			{
				UserSearchViewTable view = alUserViews.get(i);
				// Matching is case-sensitive and partial. For example, filter "Inv" keeps
				// "Invoices 2" but drops "invoices".
				if(!StringUtils.isEmpty(userViewName) && !view.getViewName().contains(userViewName))
				{
					alUserViews.remove(i);
				}
				else if(!StringUtils.isEmpty(userViewDescr) && !view.getViewDescr().contains(userViewDescr))
				{
					alUserViews.remove(i);
				}
				else if(!StringUtils.isEmpty(userViewOwner) && !view.getUserName().contains(userViewOwner))
				{
					alUserViews.remove(i);
				}			
				else
				{								
					String sViewId = view.getId().toString();
					AdvanceSearchVariableTable viewVariable = dbm.getAdvanceSearchVariableByNameAndViewId("procDefId", sViewId);				
					String viewProcDefId = viewVariable.getValue();
					if(!hasRight(viewProcDefId, sUserName, con))
					{
						alUserViews.remove(i);
					}
					else
					{
						// The processType right is checked only after the procDefId check has
						// passed.
						viewVariable = dbm.getAdvanceSearchVariableByNameAndViewId("processType", sViewId);							
						viewProcDefId = viewVariable.getValue();
						if(!hasRight(viewProcDefId, sUserName, con))
							alUserViews.remove(i);					
					}
				}				
			}
		}
		catch (SQLException e)
		{
			log.error(e.getMessage(),e);
			alUserViews.clear();
		}
		finally
		{
			DBUtils.closeConnection(con);
		}
		return alUserViews;
	}
	
	/**
	 * An empty or null id means the view places no process restriction, so the method returns
	 * true. Otherwise the right "System.Workflow.Processes.view." plus the id must check as 0. For
	 * example, id "orders" is checked as "System.Workflow.Processes.view.orders".
	 */
	private boolean hasRight(String viewProcDefId, String sUserName, Connection con) throws SQLException
	{
		if(!StringUtils.isEmpty(viewProcDefId))
		{
			if(Authorization.checkRight(con, "System.Workflow.Processes.view."+viewProcDefId, sUserName, false, false) != 0)
				return false;
		}
		return true;
	}
}
