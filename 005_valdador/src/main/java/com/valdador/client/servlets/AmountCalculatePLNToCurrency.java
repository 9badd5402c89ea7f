/*
 * Answers an AJAX request with an XML list of amounts, each a numbered input divided by "param".
 * doPost gathers "param", "param1", "param2"… and the semicolon-separated "dest" ids.
 * setResultToAjaxXmlBuilder emits one item per id. A blank "param" makes every item "0" instead of
 * dividing.
 */
package com.valdador.client.servlets;

import com.valdador.client.ClientTools;
import com.valdador.cuf.math.MathFunctions;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.xml.AjaxXmlBuilder;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@WebServlet("/AmountCalculatePLNToCurrency")
public class AmountCalculatePLNToCurrency extends HttpServlet {
	
	public static Logger log = Logger.getLogger(AmountCalculatePLNToCurrency.class);
	
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET is handled exactly like POST.
		doPost(request, response);
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	
		PrintWriter printWriter = null;
		AjaxXmlBuilder ajaxXmlBuilder = null;
		String sAjaxResponse = null;
		try {
			ArrayList<String> sInputParams = getParameters(request, "param");
			// Each id in "dest" names one XML item. Without "dest", split throws and only a log
			// entry results.
			ArrayList<String> sOutputParams = new ArrayList<String>(Arrays.asList(request.getParameter("dest").split(";")));
	  	    ajaxXmlBuilder = setResultToAjaxXmlBuilder(sInputParams, sOutputParams);
			sAjaxResponse = ajaxXmlBuilder.toString();
	  	    response.setContentType("text/xml;charset=UTF-8");
	  	    printWriter = response.getWriter();
	  	    printWriter.print(sAjaxResponse);
		} catch (Exception e) {
			// Errors are logged only, so the response stays empty.
			log.error(e.getMessage(), e);
		}
	}
	
	public ArrayList<String> getParameters(HttpServletRequest request, String param) throws Exception {
		ArrayList<String> sParams = new ArrayList<String>();
		String sParamValue = null;
		sParams.add(request.getParameter(param));
		// The loop ends at the first missing or blank "paramN", so param1, param3 without param2
		// yields only param1. The first entry is added even when null.
		for(int i = 1; StringUtils.isNotBlank((sParamValue = request.getParameter(param+i))); i++) {
			sParams.add(sParamValue);
		}
		return sParams;
	}
	
	public AjaxXmlBuilder setResultToAjaxXmlBuilder(ArrayList<String> Input, ArrayList<String> Result) throws Exception {
		AjaxXmlBuilder ajaxXmlBuilder = new AjaxXmlBuilder();
		// Only a blank divisor is checked. The numbered values are still parsed by ClientTools.
		if(StringUtils.isNotBlank(Input.get(0))) {
			for(int i = 0; i < Result.size(); i++) {
				// Target i receives divide(Input(i+1), Input(0), 2). For example, dest "x",
				// param=4 and param1=10 gives x=divide(10,4,2). Fewer numbered values than targets
				// throws IndexOutOfBoundsException.
				ajaxXmlBuilder.addItem(Result.get(i), String.valueOf(MathFunctions.divide(ClientTools.changeStringToDouble(Input.get(i+1)), ClientTools.changeStringToDouble(Input.get(0)), 2)));
			}
		} else {
			for(int i = 0; i < Result.size(); i++) {
				// Every target is reset to "0" when no divisor was supplied, so the client still
				// gets one item per id.
				ajaxXmlBuilder.addItem(Result.get(i), String.valueOf(0));
			}
		}
		return ajaxXmlBuilder;
	}
}
