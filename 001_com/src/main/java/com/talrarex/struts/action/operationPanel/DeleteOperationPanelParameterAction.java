/*
 * Deletes one parameter from the logged-in user's operation panel and re-renders the panel table.
 * The user's first panel is looked up, and the parameter is removed only when it belongs to that
 * panel. The refreshed element list is translated through I18NCustom and forwarded together with
 * the user's page size. Requests without a logged-in session go to "welcome".
 */
package com.talrarex.struts.action.operationPanel;

import com.talrarex.database.operationPanel.OperationPanelMethods;
import com.talrarex.database.operationPanel.OperationPanelParametersTable;
import com.talrarex.database.operationPanel.OperationPanelTable;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.UsersManagement;
import com.talrarex.util.operationPanel.OperationPanelView;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteOperationPanelParameterAction extends Action {

	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) {
		HttpSession session = request.getSession( false );
		if( session != null && session.getAttribute( "username" ) != null ) {
			I18NCustom customi18n = new I18NCustom( request );
			
			ArrayList<OperationPanelView> alOperationPanelParams = null;
			String sUserName = (String) session.getAttribute("username");
			String sParameterId = request.getParameter("parameterId");
			// Stays empty when the user has no panel; the ownership test below then fails, so
			// nothing is deleted.
			String sPanelId = "";
			OperationPanelTable operationPanelTable = OperationPanelMethods.getFirstOperationPanelForUser(sUserName);
			if (operationPanelTable != null) {
				sPanelId = operationPanelTable.getId().toString();
			}
			//Remove parameter of the user's panel
			OperationPanelParametersTable operationPanelParameters = OperationPanelMethods.getOperationPanelParameters(Long.valueOf(sParameterId));
			// Panel ids are compared as strings, so a parameter attached to any other panel is
			// left untouched.
			if (operationPanelParameters != null && operationPanelParameters.getOperation_panel().getId().toString().equals(sPanelId)) {
				OperationPanelMethods.deleteOperationPanelParameters(Long.valueOf(sParameterId));
			}
			//Refresh panel elements list
			alOperationPanelParams = OperationPanelView.GetAllOperationPanelView(request, sPanelId);
			
			// Both the element view name and the name pass through the custom translation, so
			// stored keys are shown as localized text.
			for (OperationPanelView operationPanelView : alOperationPanelParams) {
				operationPanelView.setElementViewName( customi18n.getString( operationPanelView.getElementViewName() ) );
				operationPanelView.setName( customi18n.getString( operationPanelView.getName() ) );
			}			
			request.setAttribute( "alOperationPanelParams", alOperationPanelParams );
			request.setAttribute( "pageSize", UsersManagement.getUserDefinedPageSize(sUserName) );

			return mapping.findForward( "showOperationPanelTable" );
		}
		else {
			return mapping.findForward( "welcome" );
		}
	}

}
