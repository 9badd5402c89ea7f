/*
 * Subtracts the sum of the semicolon-separated amounts in "param1" from "param", floors the result
 * at zero, and formats it with at least two decimals for the first target named in "dest". This
 * only runs when the session holds a "username". It first connects to Shark execution
 * administration as admin and fetches the process named by the session's "processKey". Any
 * exception returns null, and the admin connection is disconnected in finally.
 */
package com.talrarex.struts.action.extensions;

import com.talrarex.util.extension.AjaxRespone;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfmodel.WfProcess;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;

/**
 * Action liczaca roznice miedzy kwota a suma przekazanych kwot (nie mniejsza niz 0)
 *
 */
public class SolvePrzekroczenieBudzetuAction extends Action {
	public static Logger log = Logger.getLogger(SolvePrzekroczenieBudzetuAction.class);
	public ActionForward execute(ActionMapping mapping,ActionForm form,
			HttpServletRequest request,HttpServletResponse response) { 
		log.debug("**********SolvePrzekroczenieBudzetuAction*****************");
	    HttpSession session = request.getSession(false);
	   	
	    if(session!=null && session.getAttribute("username")!=null){
	    ExecutionAdministration ea = null;
	    try{   
			
    	String processKey = (String)session.getAttribute("processKey");
    	//pobieranie username i password dla admina
        String adminUsername = session.getServletContext().getInitParameter("Shark_admin_username");
        String adminPassword = session.getServletContext().getInitParameter("Shark_admin_password");
    	ea = Shark.getInstance().getAdminInterface().getExecutionAdministration();
        // The credentials come from servlet context init parameters, and the matching disconnect
        // is in the finally block.
        ea.connect(adminUsername, adminPassword, "KlientTestowy",null);
    	
        
        //pobieranie zmiennych procesu z kontekstu
    	WfProcess wfProcess = ea.getProcess(processKey);
    	wfProcess.process_context();
    	
        String sParam = request.getParameter("param"); 
        String sSuma = request.getParameter("param1"); // w postaci 'kwota1;kwota2;kwota3;kwota4...'
        String sDestination = request.getParameter("dest");
        
        /////////////////
        //przekazana suma kwot z wierszy z wybranym kontem oraz kwota z pola kwota zapotrzebowania 
        ////////////////////
        float fSuma = 0;
        // For example, "10.5;20;4.25" sums to 34.75.
        String[] asSuma = sSuma.split(";");														//rozdzielenie sumy na pojedyncze kwoty
        for(int i=0;i<asSuma.length;i++){
        	fSuma += new Float(asSuma[i]);
        }
        ///////////////
        //przetworzenie parametru odpowiedzi
        /////////////
        	String[] sDests  	= sDestination.split("=");		//rozdzielenie parametru odpowiedzi
        	sDestination    	= sDests[0];
		    sDestination 		= sDestination.replace("[","");
		    sDestination 		= sDestination.replace("]","");
		  
		
        /////////////////////////////
        //przypisanie po przeliczeniu 
        ////////////////////////////////
        float fKwota		= new Float(sParam);
        float fWynik		= fKwota - fSuma;
        // Negative differences are clamped so the result is never below zero.
        if(fWynik <0){
        	fWynik = 0;
        }
        
        
        float fResult1;
		// This is two-decimal rounding: 5.256 becomes 526, then 5.26.
		fResult1 = Math.round(fWynik*100);
		fWynik = fResult1/100;
		
		// BigDecimal avoids the exponent form that Float.toString uses for large values; "1.0E7"
		// prints as "10000000".
		String sWynik = new BigDecimal(Float.toString(fWynik)).toPlainString();
		String sVal[] = sWynik.split("[.]");
		// A value with no decimal point, as the large values above produce, gets ".00".
		if(sVal.length==1){
			sWynik = sWynik+".00";
		}
		if(sVal.length==2){
			// A single fraction digit is padded, so "25.5" becomes "25.50".
			for(int h=sVal[1].length();h<2;h++){
				if(h==0) sWynik = sWynik+".";
				else sWynik = sWynik+"0";
			}
		}
		String[] sDest = sDestination.split(",");
		AjaxRespone ajaxRespone = new AjaxRespone(sDest[0],sWynik);
		ArrayList alParams = new ArrayList();
		alParams.add(ajaxRespone);
		request.setAttribute("alParams",alParams);
		return(mapping.findForward("respone"));
	    }
	    catch(Exception e){
	    	// On failure nothing is forwarded, and the caller gets a null ActionForward.
	    	log.error(e.getMessage(),e);
	    	return(null);
	    }
	    finally{
	    	if(ea!=null){
	    		try{ ea.disconnect(); }
	    		catch(Exception e){ log.error(e.getMessage(),e); }
	    	}
	    }
	}
	   else return(null);
	}
}
