/*
 * Pre-fills the operation panel form with the name and description of the logged-in user's first
 * panel, found by example, and leaves the form unchanged when the user has no panel. Requests
 * without a logged-in session go to "welcome".
 */
package com.talrarex.struts.action.operationPanel;

import com.talrarex.database.operationPanel.OperationPanelMethods;
import com.talrarex.database.operationPanel.OperationPanelTable;
import com.talrarex.struts.form.operationPanel.OperationPanelForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetOperationPanelFormAction extends Action {

	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response ) {
		HttpSession session = request.getSession( false );
		if( session != null && session.getAttribute( "username" ) != null ) {
			String sUserName = ( String ) session.getAttribute( "username" );
			// The form must be an OperationPanelForm, as mapped for this action; otherwise the
			// cast fails.
			OperationPanelForm operationPanelForm = (OperationPanelForm) form;
			
			// Only the user name is set on the example, so any panel owned by that user matches
			// and the first one returned is used.
			OperationPanelTable operationPanelExample = new OperationPanelTable(null, null, sUserName);
			List<OperationPanelTable> alOperationPanels = OperationPanelMethods.getOperationPanelByExample(operationPanelExample);
			if (alOperationPanels.size() > 0)
			{
				OperationPanelTable operationPanelTable = alOperationPanels.get(0);
				operationPanelForm.setPanelName(operationPanelTable.getName());
				operationPanelForm.setPanelDescription(operationPanelTable.getDescription());
			}
			return mapping.findForward( "showOperationPanelForm" );
		}
		else {
			return mapping.findForward( "welcome" );
		}
	}

}
