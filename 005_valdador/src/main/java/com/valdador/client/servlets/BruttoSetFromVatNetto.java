/*
 * Adds the two request values "param" and "param1" and returns their sum as a single XML item
 * named by "dest". Both inputs may use a comma or a dot as decimal separator. When either is
 * blank, the item is "0".
 */
package com.valdador.client.servlets;

import com.valdador.cuf.math.MathFunctions;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.xml.AjaxXmlBuilder;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@WebServlet("/BruttoSetFromVatNetto")
public class BruttoSetFromVatNetto extends HttpServlet {
	
	public static Logger log = Logger.getLogger(BruttoSetFromVatNetto.class);
	
	private static final long serialVersionUID = 1L;
 
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET delegates to POST.
		doPost(request, response);
    }
 
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	PrintWriter printWriter = null;
  	    AjaxXmlBuilder ajaxXmlBuilder = null;
  	    String sAjaxResponse = null;
  	    String sNetto = null;
  	    String sVat = null;
  	    String sBrutto = null;
  	    try {
  	    	/* Set parameters */
  	    	sNetto = request.getParameter("param");
			sVat = request.getParameter("param1");
			// "dest" is used as one item name and is not split on semicolons.
			sBrutto = request.getParameter("dest");
  	    	/* Set base settings */
  	    	ajaxXmlBuilder = new AjaxXmlBuilder();
  	    	// The content type with charset is set before getWriter, so the writer encodes in
  	    	// UTF-8.
  	    	response.setContentType("text/xml;charset=UTF-8");
  	    	printWriter = response.getWriter();
  	    	/* Calculation Netto + Vat = Brutto */
  	    	if(StringUtils.isNotBlank(sNetto) && StringUtils.isNotBlank(sVat)){
  	    		// Double.valueOf accepts only a dot as decimal separator, so a comma is
  	    		// converted to a dot before parsing.
  	    		ajaxXmlBuilder.addItem(sBrutto, String.valueOf(MathFunctions.add(Double.valueOf(sNetto.replace(',', '.')), Double.valueOf(sVat.replace(',', '.')))));
  	    	} else {
  	    		// If either operand is blank, the brutto field is set to "0" rather than left
  	    		// empty.
  	    		ajaxXmlBuilder.addItem(sBrutto, "0");
  	    	}
  	    	sAjaxResponse = ajaxXmlBuilder.toString();
  	    	printWriter.print(sAjaxResponse);
  	    } catch (Exception e) {
  	    	// Input such as "1.234,56" becomes "1.234.56" and fails to parse. The error is logged
  	    	// and no XML is printed.
  	    	log.error(e.getMessage(), e);
  	    }
    }
}
