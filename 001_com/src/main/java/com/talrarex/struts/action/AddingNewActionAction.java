/*
 * Prepares the page for adding an action to a document class. For a logged-in user it lists the
 * process types and takes the first one as the initial process. It asks IdxVarConnection for the
 * indexes tied to the class and the variables of that process. Index names are translated for the
 * request's locale, and every list goes to the view even when empty.
 */
package com.talrarex.struts.action;

import com.talrarex.database.IndexTable;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.ActivityVariable;
import com.talrarex.util.IdxVarConnection;
import com.talrarex.util.ProcesType;
import com.talrarex.util.SearchProcessVariable;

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

public class AddingNewActionAction extends Action {

    public static Logger log = Logger.getLogger(AddingNewActionAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        log.debug("******************************AddingNewActionAction********************");
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {
            String docclassId = request.getParameter("docclassId");
            List<ProcesType> alProcTypes = SearchProcessVariable.SearchProcessesTypes(request);
            // Both lists start empty, so when no process type exists the view still gets empty
            // lists rather than null.
            ArrayList<IndexTable> alIndecies = new ArrayList<IndexTable>();
            ArrayList<ActivityVariable> alVariables = new ArrayList<ActivityVariable>();
            
            // The null and size checks cover SearchProcessesTypes returning null or nothing. Only
            // the first type seeds the index and variable lists, for example index 0 out of three
            // types.
            if(alProcTypes != null && alProcTypes.size()>0){
                String actionProcess = alProcTypes.get(0).getSProcTypeId();
                // docclassId is passed on as received, so a missing parameter reaches
                // IdxVarConnection as null.
                IdxVarConnection idxVarConn = new IdxVarConnection(docclassId, actionProcess);
                alIndecies.addAll(idxVarConn.getAlIndecies());
                alVariables.addAll(idxVarConn.getAlVariables());
            }
            
            I18NCustom i18nCustom = new I18NCustom(request);
            // Names are overwritten in place with their translations. Variables are left
            // untranslated.
            for (IndexTable index : alIndecies) {
                index.setIndexName(i18nCustom.getString(index.getIndexName()));
            }
            
            request.setAttribute("docclassId", docclassId);
            request.setAttribute("procTypes", alProcTypes);
            request.setAttribute("alIndecies", alIndecies);
            request.setAttribute("alVariables", alVariables);

            return mapping.findForward("showAddingNewAction");
        } else {
            return mapping.findForward("disconnect");
        }
    }
}
