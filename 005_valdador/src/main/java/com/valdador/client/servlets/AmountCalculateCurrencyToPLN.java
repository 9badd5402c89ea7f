/*
 * Answers an AJAX request with an XML list of computed amounts. doPost collects "param", "param1",
 * "param2"… through getParameters and splits "dest" into target ids. setResultToAjaxXmlBuilder
 * then pairs each target id with the next numbered value multiplied by "param". The XML is written
 * with a UTF-8 text/xml content type.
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

@WebServlet("/AmountCalculateExchangeToPLN")
public class AmountCalculateCurrencyToPLN extends HttpServlet {
	
	public static Logger log = Logger.getLogger(AmountCalculateCurrencyToPLN.class);
	
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET is routed to doPost, so both HTTP methods give the same result.
		doPost(request, response);
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	
		PrintWriter printWriter = null;
		AjaxXmlBuilder ajaxXmlBuilder = null;
		String sAjaxResponse = null;
		try {
			// Index 0 holds "param" itself, possibly null. The numbered values follow from index
			// 1.
			ArrayList<String> sInputParams = getParameters(request, "param");
			// A missing "dest" makes split throw a NullPointerException. The catch below only logs
			// it, so the client gets an empty body.
			ArrayList<String> sOutputParams = new ArrayList<String>(Arrays.asList(request.getParameter("dest").split(";")));
	  	    ajaxXmlBuilder = setResultToAjaxXmlBuilder(sInputParams, sOutputParams);
			sAjaxResponse = ajaxXmlBuilder.toString();
	  	    response.setContentType("text/xml;charset=UTF-8");
	  	    printWriter = response.getWriter();
	  	    printWriter.print(sAjaxResponse);
		} catch (Exception e) {
			// A failure is only logged and no XML is printed, so the caller receives no items.
			log.error(e.getMessage(), e);
		}
	}
	
	public ArrayList<String> getParameters(HttpServletRequest request, String param) throws Exception {
		ArrayList<String> sParams = new ArrayList<String>();
		String sParamValue = null;
		sParams.add(request.getParameter(param));
		// Collection stops at the first absent or blank numbered parameter. For example,
		// param=4.2, param1=10, param2=20 and no param3 gives [4.2, 10, 20].
		for(int i = 1; StringUtils.isNotBlank((sParamValue = request.getParameter(param+i))); i++) {
			sParams.add(sParamValue);
		}
		return sParams;
	}
	
	public AjaxXmlBuilder setResultToAjaxXmlBuilder(ArrayList<String> Input, ArrayList<String> Result) throws Exception {
		AjaxXmlBuilder ajaxXmlBuilder = new AjaxXmlBuilder();
		// Target i takes Input(i+1) times Input(0), with 2 passed as the third argument. With
		// "a;b" and the list above, a=multiply(10,4.2,2) and b=multiply(20,4.2,2). More targets
		// than numbered values makes Input.get throw.
		for(int i = 0; i < Result.size(); i++) {
			ajaxXmlBuilder.addItem(Result.get(i), String.valueOf(MathFunctions.multiply(ClientTools.changeStringToDouble(Input.get(i+1)), ClientTools.changeStringToDouble(Input.get(0)), 2)));
		}
		return ajaxXmlBuilder;
	}
}
