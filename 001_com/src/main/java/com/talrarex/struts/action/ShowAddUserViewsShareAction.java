/*
 * Passes the viewId request parameter on as a request attribute and forwards to
 * showAddUserViewsShare. A missing parameter is stored as null, which the servlet API treats as
 * removing the attribute.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowAddUserViewsShareAction extends Action
{
  @Override
   public ActionForward execute( ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response) 
   {
      String viewId = request.getParameter("viewId");
      request.setAttribute("viewId", viewId);
      
      return mapping.findForward("showAddUserViewsShare");
   }

}
