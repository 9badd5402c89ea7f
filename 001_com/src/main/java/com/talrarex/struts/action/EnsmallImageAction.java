/*
 * Shrinks an image by dividing its size by 1.5, with a floor of 2. It forwards to "showMapInTask",
 * passing the activity and process ids through unchanged.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EnsmallImageAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		String activityId = request.getParameter("activityId");
		String processId = request.getParameter("processId");
		String sSize = request.getParameter("imageSize");
		// A missing or non-numeric imageSize throws NumberFormatException, and nothing here
		// catches it.
		int iSize = new Integer(sSize);
		double dSize = iSize / 1.5;
		// 150 becomes 100, 10 becomes 6 (6.67 truncated), and 2 gives 1, which is raised to 2. A
		// round trip is not always exact: 7 enlarges to 10 and shrinks back to 6.
		sSize = Math.max(2, (new Double(dSize)).intValue()) + "";
		request.setAttribute("activityId", activityId);
		request.setAttribute("processId", processId);
		request.setAttribute("imageSize", sSize);
		
		return mapping.findForward("showMapInTask");
	}

}
