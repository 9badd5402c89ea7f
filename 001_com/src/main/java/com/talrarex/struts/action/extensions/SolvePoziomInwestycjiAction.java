/*
 * Computes "param1" as a percentage of "param", rounded to two decimals, and returns it to the
 * "dest" target via "alParams" and the "respone" forward.
 */
package com.talrarex.struts.action.extensions;

import com.talrarex.util.extension.AjaxRespone;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SolvePoziomInwestycjiAction extends Action{
	public ActionForward execute(ActionMapping mapping,ActionForm form,
			HttpServletRequest request,HttpServletResponse response){ 
		String sParam = request.getParameter("param"); //szacowana_sprzedaz
		String sParam1 = request.getParameter("param1");//suma
		
		String sDestination = request.getParameter("dest");
		
		float fSuma = new Float(sParam1);
		float fSzacowana_sprzedaz = new Float(sParam);
		// For example, param 200 and param1 50 give 50*100/200 = 25.0. A param of 0 gives Infinity
		// or NaN here.
		float fResult = (fSuma*100)/fSzacowana_sprzedaz;
    	float fResult1;
		// Scaling by 100, rounding and dividing back keeps two decimals: 12.3456 becomes 1235,
		// then 12.35.
		fResult1 = Math.round(fResult*100);
		fResult = fResult1/100;
		
		AjaxRespone ajaxRespone = new AjaxRespone(sDestination,new Float( fResult).toString());
		ArrayList alParams = new ArrayList();
		alParams.add(ajaxRespone);
		request.setAttribute("alParams",alParams);
		return(mapping.findForward("respone"));
	}

}
