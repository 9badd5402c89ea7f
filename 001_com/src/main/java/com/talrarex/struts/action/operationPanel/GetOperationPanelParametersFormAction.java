/*
 * Prepares the form for an operation panel parameter. Whenever the user has a panel, the id of the
 * first one goes into the form. When source is "ChangePanelParameter" and parameterId is given,
 * the stored parameter of that panel is loaded into the form fields and echoed into request
 * attributes for the view. A user without a panel gets a null forward, and a request without a
 * logged-in session goes to "welcome".
 */
package com.talrarex.struts.action.operationPanel;

import com.talrarex.database.operationPanel.OperationPanelMethods;
import com.talrarex.database.operationPanel.OperationPanelParametersTable;
import com.talrarex.database.operationPanel.OperationPanelTable;
import com.talrarex.struts.form.operationPanel.OperationPanelParametersForm;
import com.talrarex.util.Tools;
import com.talrarex.util.operationPanel.OperationPanelView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetOperationPanelParametersFormAction extends Action {

	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response ) {
		OperationPanelParametersForm operationPanelParametersForm = (OperationPanelParametersForm) form;
		HttpSession session = request.getSession( false );
		if( session != null && session.getAttribute( "username" ) != null ) {
			String sUserName = (String) session.getAttribute("username");
			
			String sSource = request.getParameter("source");
			String sParameterId = request.getParameter("parameterId");
			
			OperationPanelTable operationPanelTable = OperationPanelMethods.getFirstOperationPanelForUser(sUserName);
			if (operationPanelTable != null) {
				operationPanelParametersForm.setPanelId(operationPanelTable.getId().toString());
				// The source comparison ignores case; any other source value leaves the form blank
				// apart from the panel id.
				if (!Tools.isNullOrEmpty(sSource) && sSource.compareToIgnoreCase("ChangePanelParameter") == 0 
						&& !Tools.isNullOrEmpty(sParameterId)) {
					// parameterId must be numeric, because Long.valueOf throws otherwise.
					OperationPanelParametersTable operationPanelParameters = OperationPanelMethods.getOperationPanelParameters(Long.valueOf(sParameterId));
					// A missing parameter, or one attached to another panel, returns the form with
					// only the panel id filled in.
					if (operationPanelParameters == null || !operationPanelParameters.getOperation_panel().getId().equals(operationPanelTable.getId())) {
						return mapping.findForward( "showOperationPanelParametersForm" );
					}
					String sElementViewName = OperationPanelView.GetElementViewName(operationPanelParameters.getType(), operationPanelParameters.getParams());
					operationPanelParametersForm.setTypeParameterName(sElementViewName);
					// Type and params are joined with a bar, so type T with params 7 gives "T|7".
					operationPanelParametersForm.setTypeParameter(operationPanelParameters.getType().concat("|")
							.concat(operationPanelParameters.getParams()));
					operationPanelParametersForm.setPosition(operationPanelParameters.getPosition());
					operationPanelParametersForm.setName(operationPanelParameters.getName());
					
					String sType = OperationPanelView.GetElementTypeViewById(operationPanelParameters.getType());
					operationPanelParametersForm.setType(sType);
					operationPanelParametersForm.setIsCounted(operationPanelParameters.getIs_count());
					// The counted flag, the change mode and the parameter id are also published as
					// request attributes for the view to read.
					request.setAttribute("isCounted", operationPanelParameters.getIs_count());
					request.setAttribute("source", "ChangePanelParameter");
					request.setAttribute("parameterId", operationPanelParameters.getId().toString());
				}
			}
			else {
				// No forward is returned when the user has no panel, so nothing is rendered.
				return null;
			}
			return mapping.findForward( "showOperationPanelParametersForm" );
		}
		else {
			return mapping.findForward( "welcome" );
		}
	}

}
