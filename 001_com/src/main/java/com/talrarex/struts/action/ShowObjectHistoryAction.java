/*
 * Finds one process by an index value and shows its history through ShowProcessHistoryAction. When
 * type is "processes" (case-insensitive) and procsesstypes is non-empty, procsesstypes is split
 * into process definition ids. Each is searched with the single index/value pair until one yields
 * a process. The first process id found is set on a new ShowProcessHistoryAction's m_sProcessId
 * before delegating to its execute; otherwise an empty id is passed.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowObjectHistoryAction extends Action 
{
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) 
            throws Exception
    {
        ShowProcessHistoryAction processHistory;
        
        String sSearchType = request.getParameter("type");
        String sSearchObject = request.getParameter("procsesstypes");
        String sSearchIndexId = request.getParameter("index");
        String sSearchObjectValue = request.getParameter("value");
        
        String sProcessId = "";
        //odczytuję identyfikatory wyszukanych procesow
        ArrayList<String> alProcessId = null;
        new DBManagement();
        //Pobieram procesy z indeksami
        if (!Tools.isNullOrEmpty(sSearchType) && 
            sSearchType.compareToIgnoreCase("processes") == 0 &&
            !Tools.isNullOrEmpty(sSearchObject))
        {
            String[] asProcessDefId = sSearchObject.split(",");
            for (int i = 0; i < asProcessDefId.length; i++)
            {
                // A fresh map per definition, holding only the one index criterion.
                HashMap<String,String> hmIndecies = new HashMap<String,String>();
                hmIndecies.put(sSearchIndexId, sSearchObjectValue);        
                alProcessId = DBManagement.SearchProcess(
                                    hmIndecies, asProcessDefId[i]);
                // Takes only the first result; e.g. for procsesstypes "A,B", if A finds nothing
                // and B finds ["p1","p2"], sProcessId becomes "p1".
                for (int k = 0; k < alProcessId.size(); k++)
                {
                    sProcessId = alProcessId.get(k);
                    break;
                }
                if (!Tools.isNullOrEmpty(sProcessId))
                    break;
            }
        }
        // A new instance per request, so the process id set on it is used only for this request.
        processHistory = new ShowProcessHistoryAction();
        processHistory.m_sProcessId = sProcessId;
        return processHistory.execute(mapping, form, request, response);
    }

}
