/*
 * Prepares the request attributes for an action detail page from the docclassId, actionSource,
 * actionType and actionProcess parameters. Process-related action types resolve a process
 * definition, falling back to the first known process type. They also load, through
 * IdxVarConnection, the index and variable lists that link the document class to that process. The
 * forward name comes from the forwardPath request attribute, which ShowActionDefAction sets, or
 * defaults to showActionDetails.
 */
package com.talrarex.struts.action;

import com.talrarex.database.IndexTable;
import com.talrarex.util.ActivityVariable;
import com.talrarex.util.IdxVarConnection;
import com.talrarex.util.ProcesType;
import com.talrarex.util.SearchProcessVariable;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.Tools;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowActionDetailAction extends Action
{
  @Override
   public ActionForward execute( ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response) 
   {
      String sType = "";
      String forwardPath = (String)request.getAttribute("forwardPath");
      String docclassId = request.getParameter("docclassId");
      String actionSource = request.getParameter("actionSource");
      String actionType = request.getParameter("actionType");
      String actionProcess = request.getParameter("actionProcess");

      List<ProcesType> alProcTypes = SearchProcessVariable.SearchProcessesTypes(request);
      ArrayList<IndexTable> alIndecies = new ArrayList<IndexTable>();
      ArrayList<ActivityVariable> alVariables = new ArrayList<ActivityVariable>();

      if(Tools.isNullOrEmpty(forwardPath))
         forwardPath = "showActionDetails";
      
      // Any non-empty actionSource, changeProcessData or not, replaces actionType with
      // createNewProcess.
      if(!Tools.isNullOrEmpty(actionSource))
      {
         if(actionSource.equalsIgnoreCase("changeProcessData"))
         {
            actionType = "createNewProcess";
         }
         else
         {
            actionType = "createNewProcess";
         }
      }

      // These four types map to the category process, runScript maps to classpath, and any other
      // type maps to an empty string. The actionType attribute set below carries this category,
      // not the raw parameter.
      if((actionType.compareTo("createNewProcess") == 0) || (actionType.compareTo("addDocToProcess") == 0) ||
         (actionType.compareTo("rewriteIdxFromProcessToDoc") == 0) || (actionType.compareTo("rewriteIdxFromDocToProcess") == 0))
      {
         sType = "process";
         // Example: with actionProcess empty and process types present, the id of the first type
         // is used for the lookup and is sent back as actionProcess.
         if (shouldUseFirstProcessDefId(actionProcess, alProcTypes)) {
            actionProcess = alProcTypes.get(0).getSProcTypeId();
         }
         
         IdxVarConnection idxVarConn = new IdxVarConnection(docclassId, actionProcess);
         alIndecies.addAll(idxVarConn.getAlIndecies());
         alVariables.addAll(idxVarConn.getAlVariables());
      }
      else if(actionType.compareTo("runScript") == 0)
         sType = "classpath";
      else
         sType = "";
      
      request.setAttribute("actionSource", actionSource);
      request.setAttribute("actionType", sType);
      request.setAttribute("actionProcess", actionProcess);
      request.setAttribute("procTypes", alProcTypes);
      request.setAttribute("alIndecies", alIndecies);
      request.setAttribute("alVariables", alVariables);
      request.setAttribute("docclassId", docclassId);
      
      return mapping.findForward(forwardPath);
   }

	/**
	 * Returns false when there are no process types to fall back on and true when no process id
	 * was given. Otherwise it returns true only if the Shark package manager finds no package
	 * holding that process definition id.
	 */
	private boolean shouldUseFirstProcessDefId(String actionProcess, List<ProcesType> alProcTypes) {
		if (CollectionUtils.isEmpty(alProcTypes)) {
			return false;
		}

		if (Tools.isNullOrEmpty(actionProcess)) {
			return true;
		}

		org.enhydra.shark.xpdl.elements.Package pack = SharkFunctions.getPackageManager().getPackageByProcessDefinitionId(actionProcess);
		return pack == null;
	}
}
