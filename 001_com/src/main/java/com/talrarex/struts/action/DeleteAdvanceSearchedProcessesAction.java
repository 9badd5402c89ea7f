/*
 * Deletes every process that matches the advanced search kept in the session, then shows the
 * search page again. The session form stored under "advanceSearchBean" is the base. When the
 * request comes from the filter ("source" equals "filter"), posted variables replace session
 * variables of the same name and are marked active. The search runs once to get both the results
 * and a count query. The recount must equal the "amount" the page showed before the found process
 * ids are passed to the process service for deletion. The outcome is stored in the session
 * attributes "processaction" and "message", and every path with a logged-in user ends in
 * AdvanceProcessSearchAction.execute.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.AdvanceVariableForm;
import com.talrarex.util.AdvanceSearchResult;
import com.talrarex.util.AdvanceVariableListComp;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/***
 * Action do usuwania procesów które kwalifikują się do wyników przeszukiwania
 * przez funkcjê zaawansowanego przeszukiwania
 */
public class DeleteAdvanceSearchedProcessesAction extends Action 
{
    public static Logger log = Logger.getLogger(DeleteAdvanceSearchedProcessesAction.class);
    
    public DeleteAdvanceSearchedProcessesAction() 
    {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) 
    {    
        log.debug("******************************DeleteAdvanceSearchedProcessesAction********************");
        // getSession(false) never creates a session, so a null here means nobody is logged in.
        HttpSession session = request.getSession (false);        
        I18N oMessage = new I18N(request);
        
        try
        {
            DynaActionForm advanceSearchForm = (DynaActionForm) form;

            // Without a session user, the method returns "welcome" at once and skips the search
            // re-run at the end.
            if((session == null) || (session.getAttribute("username") == null) )
            {  
                return mapping.findForward("welcome");
            }
            else
            {                
                String userName = (String) session.getAttribute("username");                             
                // This is the result count the page displayed; it is checked against a fresh count
                // below before anything is deleted.
                String amount = request.getParameter("amount");
                
            
                /** pobierz formê z sesji */
                DynaActionForm sessionForm = (DynaActionForm) session.getAttribute("advanceSearchBean");
                
                // Uzupe³nij wzój z formy wypluutej przez sesjê o wartoœci 
                // które mog³y zostaæ nadpisane w formie zaawansowanego przeszukiwania
                if (sessionForm!=null){
                 
                  // Reached only when the session holds a search form; with no form, nothing is
                  // searched or deleted and only the final re-run happens.
                  String  sFilter=request.getParameter("source");
                  if ((sFilter!=null)&&(sFilter.compareToIgnoreCase("filter")==0))
                  {
                    // mamy do czynienia z fitrem

                    AdvanceVariableForm[] searchVariable = (AdvanceVariableForm[]) advanceSearchForm.get("variable");
                    // The session array is changed in place, so the merged variables stay in the
                    // session form for later searches.
                    AdvanceVariableForm[] sessionVariable = (AdvanceVariableForm[]) sessionForm.get("variable");
                 
                    // filtrujemy po nazwie
                    int iLenght=searchVariable.length;

                    for (int i = 0; i < iLenght; i++)
                    {
                        if ((searchVariable[i]!=null)&&(searchVariable[i].getName() != null))
                        {         
                            // szukamy nazwy w tablicy zmiennych w sesji
                            for (int j = 0; j < sessionVariable.length; j++)
                            {
                                if ((sessionVariable[j]!=null)&&(sessionVariable[j].getName() != null))
                                {
                                    // Names match ignoring case: a posted "Amount" replaces a
                                    // session "amount". The session slot then holds the request's
                                    // own object, set active "on". A posted name with no session
                                    // match is dropped.
                                    if (sessionVariable[j].getName().compareToIgnoreCase(searchVariable[i].getName()) == 0)
                                    {
                                        // nadpisujemy wartoœci w sesji tym co jest w
                                        sessionVariable[j].getPosition();
                                        sessionVariable[j] = searchVariable[i];
                                        sessionVariable[j].setActive("on");
                                    }
                                }
                            }                
                        }            
                    }
                    
                    // Both branches go on with the session form, so posted values survive only
                    // through the merge done on the filter path.
                    advanceSearchForm=sessionForm;
                  }
                  else
                  {
                    advanceSearchForm=sessionForm;
                  }
                
                ArrayList<AdvanceVariableForm> alVariableList = new ArrayList();
                HashMap hmSearchFormVariables = (HashMap)advanceSearchForm.getMap();
                
                AdvanceVariableForm[] searchVariable = (AdvanceVariableForm[]) advanceSearchForm.get("variable");
                // The loop stops at the first null slot, so an array [a, null, b] contributes only
                // a.
                for(int i=0;i<searchVariable.length && searchVariable[i]!=null;i++)
                {
                    alVariableList.add(searchVariable[i]);
                    log.debug(searchVariable[i].getName()+", "+searchVariable[i].getActive()+", "+
                              searchVariable[i].getValue()+", "+searchVariable[i].getValue2()+", "+
                              searchVariable[i].getSortType()+", "+searchVariable[i].getPosition());                   
                }
                // dokonaj sortowania aby wyniki pojawia³y siê w kolejnoœci wymagañ u¿ytkownika
                AdvanceVariableListComp avc = new AdvanceVariableListComp();
                Collections.sort(alVariableList,avc);             
                
                
                int iMaxPageSize =0;
                DBManagement dbm = new DBManagement(); 
                Vector vCountQuery = new Vector();
                /** Pobierz listê dost¹pnych procesów dla aktualnego u¿ytkownika */
                int iCnt = 0;
               // The search fills vCountQuery, and its first element is read below as the count
               // query; the remaining arguments are passed as given.
               ArrayList<AdvanceSearchResult> alResult = dbm.AdavanceProcessSearch(searchVariable,userName,0,0,0,"",vCountQuery,true,request);
                 
              
              // A null result leaves the count at 0, which leads to the "nothing deleted" message.
              if (alResult!=null)
               {
                String sCountQuery=(String)vCountQuery.get(0);    
                iMaxPageSize=dbm.getSizeAdavanceProcessSearch(searchVariable,userName,sCountQuery);
               } 
                else
               {
                 // brak wyniku - zwroc 0
                 iMaxPageSize=0;
               } 
                    
                /***************************************************************/
                /** Sprawdzenie czy wykryto tryb wielookienkowy               */
                /**************************************************************/
               if(iMaxPageSize==0){
                     session.setAttribute("processaction","error");
                     session.setAttribute("message",oMessage.getString("Zaden_proces_nie_zostal_usuniety"));                    
                 }
                 else{
                 // For example, if the page showed 12 but the recount gives 13, nothing is deleted
                 // and the multi-window message is set. A missing or non-numeric amount makes
                 // parseInt throw, and the outer catch handles it.
                 if( iMaxPageSize!= Integer.parseInt(amount) ){
                     session.setAttribute("processaction","error");
                     session.setAttribute("message",oMessage.getString("Wykryto_tryb_wielooknowy")+" "+oMessage.getString("Zaden_proces_nie_zostal_usuniety"));                    
                 }else{
                   List<String> pIds = new ArrayList<String>();
 
                    // iCnt ends equal to the number of ids collected and is the count reported in
                    // the success message.
                    for(int i=0;i<alResult.size();i++)
                    {
                        AdvanceSearchResult result = alResult.get(i);
                        String sProcessId = result.getProcessId();
                        pIds.add(sProcessId);
                       
                        iCnt++;
                    } // end - for
                    try{
                     // The exception is logged and rethrown, so the outer catch stores the error
                     // message and no success message is set.
                     ServiceFactory.getProcessService().deleteProcesses(pIds);
                    }catch(Exception e1){log.error("Can't delete process."+e1.getLocalizedMessage(),e1); throw e1;}
                    
                    session.setAttribute("processaction","success");
                    session.setAttribute("message",""+oMessage.getString("Liczba_usunietych_procesow")+": "+iCnt);
                 }    
                    
                }             
                }
            } // if - else JESSID

        }
        catch(Exception e)
        {
            // Any failure in the block, including a parse or service error, replaces the outcome
            // with an error message that includes the exception text.
            log.error("Exception:" + e.getLocalizedMessage());
            session.setAttribute("processaction","error");
            session.setAttribute("message",""+oMessage.getString("Wystapil_blad_podczas_usuwania_procesow")+": "+e.getLocalizedMessage());

        }
      
        // The mapping, form and request are handed on so the results page is rebuilt after a
        // success, an error, or when the session has no form.
        AdvanceProcessSearchAction advanceProcessSearchAction = new AdvanceProcessSearchAction();
        return  advanceProcessSearchAction.execute(mapping, form, request, response);

    }

}
