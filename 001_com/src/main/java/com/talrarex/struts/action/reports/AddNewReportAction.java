/*
 * Prepares the general new-report form. It gathers the user's own search views plus the "public"
 * ones, translates their names and descriptions for the request, and sets default report fields. A
 * missing session or username gives "disconnect". Other errors are logged, the view list is set
 * empty, and the form still opens.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.i18n.I18NCustom;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddNewReportAction extends Action {
	public static Logger log = Logger.getLogger(AddNewReportAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		log.debug("******************************AddNewReportAction********************");
		try{
			HttpSession session = request.getSession(false);
			if ((session == null) || (session.getAttribute("username") == null))
				return (mapping.findForward("disconnect"));
				
		    String sUserName = (String)(session.getAttribute("username"));
		
		    I18NCustom customi18n=new I18NCustom(request);
		    DBManagement dbm = new DBManagement();    
			ArrayList<UserSearchViewTable> alUserSearchViews = dbm.GetAllUserSearchViewsForUser(sUserName);
			// addAll keeps duplicates, so a view returned by both queries appears twice.
			alUserSearchViews.addAll(dbm.GetAllUserSearchViewsForUserWithType(sUserName, "public"));
			
			// Each stored name and description is used as a key for I18NCustom.getString, and the
			// result replaces it on the loaded object in place.
			for(UserSearchViewTable userView : alUserSearchViews) {
				userView.setViewDescr(customi18n.getString(userView.getViewDescr()));
				userView.setViewName(customi18n.getString(userView.getViewName()));
			}
			
			request.setAttribute("alUserViews", alUserSearchViews);		
			// The name is the text "null", not a null reference, and VariableCount starts at 0.
			request.setAttribute("reportName", "null");
			request.setAttribute("VariableCount", 0);
	
		}catch (Exception e){
			log.error(e.getLocalizedMessage(), e);
			// An empty list is set so the form never lacks one after a failure.
			request.setAttribute("alUserViews", new ArrayList<UserSearchViewTable>());
		}
		return mapping.findForward("showAddingNewReport");	
	}	
}
