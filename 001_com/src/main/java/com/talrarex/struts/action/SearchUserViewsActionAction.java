/*
 * Turns a saved user search view into a map of search variables and runs the search action that
 * the view names. The caller must set m_sViewId before execute. The view is loaded from the
 * database, its value string is split into name=value pairs, and each pair becomes a
 * UserViewVariable keyed by its name. The searchResult entry then picks one of four search
 * actions. That action receives the map through its fields, runs with the same mapping, request
 * and response, and supplies the forward. Any exception is logged and rethrown.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.util.UserViewVariable;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Reads user view to object and calls proper action for that view
 */
public class SearchUserViewsActionAction extends Action
{
  public static Logger log = Logger.getLogger(SearchUserViewsActionAction.class);

  /**
   * Read only by execute and never from the request; a null id makes execute return null, after
   * the session keys have been cleared.
   */
  public String m_sViewId = null;
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) throws Exception
    {
      try
       {
    	    HttpSession session = request.getSession(false);
    	    // Both session keys are cleared on every run; the chosen search action gets its flag
    	    // and map through the fields set below instead.
    	    session.setAttribute("m_bExternalSearch", null);
    	    session.setAttribute("hmUserSearchVariables", null);
    	    
         if(m_sViewId == null)
            return null;
         
         DBManagement dbm = new DBManagement();
         UserSearchViewTable userSearchViewTable = dbm.getUserSearchView(m_sViewId);
         if(userSearchViewTable == null)
            return null;
         
         HashMap<String, UserViewVariable> hmUserSearchVariables = new HashMap<String, UserViewVariable>();
         // Pairs are separated by '&', so "searchResult=task&name=[abc;like;true]" gives two
         // entries.
         String []sValues = userSearchViewTable.getValues().split("&");
         
         for(int i=0; i<sValues.length; ++i)
         {
            // Splits at the first '=' only, so "a=b=c" yields name "a" and value "b=c".
            int iPos = sValues[i].indexOf("=");
            String []sValue = new String[2];
            sValue[0] = sValues[i].substring(0, iPos);
            sValue[1] = sValues[i].substring(iPos + 1);
            
            if(sValue.length > 1)
            {
//            	 a value in brackets is stored as an array:
//	          	 [value;clause;show]
               if(sValue[1].startsWith("["))
               {
                  UserViewVariable userViewVariable;
                  String sShow;
                  // Drops the first and last characters, turning "[abc;like;true]" into
                  // "abc;like;true", which splits into value abc, clause like and show flag true.
                  sValue[1] = sValue[1].substring(1);
                  sValue[1] = sValue[1].substring(0, sValue[1].length()-1);
                  String[] sSubValue = sValue[1].split(";");
                  // Only the text true, in any letter case, gives "on"; anything else gives "off".
                  if (sSubValue[2].compareToIgnoreCase("true") == 0)
                  {
               	   sShow = "on";
                  } else
                  {
               	   sShow = "off";
                  }
                  userViewVariable = new UserViewVariable(sValue[0], sSubValue[0], sSubValue[1], sShow);
                  // A name that appears twice keeps the later pair, since put replaces the earlier
                  // entry.
                  hmUserSearchVariables.put(sValue[0], userViewVariable);
               }
               else
               {
                  // Plain values are stored with clause "=" and an empty show flag.
                  UserViewVariable userViewVariable = new UserViewVariable(sValue[0], sValue[1], "=", "");
                  hmUserSearchVariables.put(sValue[0], userViewVariable);
               }
            }
         }
         
         String searchType = hmUserSearchVariables.get("searchResult").getSVariableValue();
         
         // Matching is exact and case-sensitive; a searchResult outside the four names leads to
         // the final return null.
         if(searchType.compareTo("variableTask") == 0)
         {
            SearchTaskByVariableAction searchTaskByVariableAction = new SearchTaskByVariableAction();
            searchTaskByVariableAction.m_bExternalSearch = true;
            searchTaskByVariableAction.hmUserSearchVariables = hmUserSearchVariables;
            // Each delegate runs with a null form, after its external-search flag and variable map
            // have been set.
            return searchTaskByVariableAction.execute(mapping, null, request, response);
         }
         else if(searchType.compareTo("variableProcess") == 0)
         {
            SearchByVariableAction searchByVariableAction = new SearchByVariableAction();
            searchByVariableAction.m_bExternalSearch = true;
            searchByVariableAction.hmUserSearchVariables = hmUserSearchVariables;
            return searchByVariableAction.execute(mapping, null, request, response);
         }
         else if(searchType.compareTo("processes") == 0)
         {
            SearchProcessAction searchProcessAction = new SearchProcessAction();
            searchProcessAction.m_bExternalSearch = true;
            searchProcessAction.hmUserSearchVariables = hmUserSearchVariables;
            return searchProcessAction.execute(mapping, null, request, response);
         }
         else if(searchType.compareTo("task") == 0)
         {
            SearchTaskAction searchTaskAction = new SearchTaskAction();
            searchTaskAction.m_bExternalSearch = true;
            searchTaskAction.hmUserSearchVariables = hmUserSearchVariables;
            return searchTaskAction.execute(mapping, null, request, response);
         }
         return null;
       }
      catch(Exception e)
       {
    	  log.error(e.getMessage(), e);
         throw e;
       }
      
    } 
}
