/*
 * Loads the index and variable mappings between a document class and a process definition for the
 * showActionIndeciesMap view, echoing docclassId and actionProcess back as request attributes.
 */
package com.talrarex.struts.action;

import com.talrarex.util.IdxVarConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowActionIndeciesAction extends Action
{
  @Override
   public ActionForward execute( ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response) 
   {
      String docclassId = request.getParameter("docclassId");
      String actionProcess = request.getParameter("actionProcess");
      
      // compareToIgnoreCase against the empty string is nonzero for any non-empty text. A missing
      // or empty actionProcess therefore ends with a null forward and no attributes set.
      if((actionProcess != null) && (actionProcess.compareToIgnoreCase("") != 0))
      {
         IdxVarConnection idxVarConn = new IdxVarConnection(docclassId, actionProcess);
         request.setAttribute("actionProcess", actionProcess);
         request.setAttribute("alIndecies", idxVarConn.getAlIndecies());
         request.setAttribute("alVariables", idxVarConn.getAlVariables());
         request.setAttribute("docclassId", docclassId);
         
         return mapping.findForward("showActionIndeciesMap");
      }
      else
         return null;
   }

}
