/*
 * Copies one date into every field listed in "dest". When "param" equals "param1" ignoring case
 * and "param2" is non-blank, "param2" is chosen, otherwise "param3". The chosen value is parsed
 * and reformatted as yyyy-MM-dd, and setResultToAjaxXmlBuilder writes the same string under each
 * target id.
 */
package com.valdador.client.servlets;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.xml.AjaxXmlBuilder;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * The mapped path differs from the class name, and clients must call this path.
 */
@WebServlet("/CopyFieldToFieldsForValue")
public class CopyDateToDatesForValue extends HttpServlet {
	
	public static Logger log = Logger.getLogger(CopyDateToDatesForValue.class);
	
	private static final long serialVersionUID = 1L;
 
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET behaves the same as POST.
		doPost(request, response);
    }
 
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	PrintWriter printWriter = null;
  	    AjaxXmlBuilder ajaxXmlBuilder = null;
  	    String sAjaxResponse = null;
  	    try {
  	    	// The targets come from "dest" split on semicolons, and each receives the same date.
  	    	ArrayList<String> sOutputParams = new ArrayList<String>(Arrays.asList(request.getParameter("dest").split(";")));
  	    	SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd");
  	    	String sVar1ToCompare = request.getParameter("param");
  	    	String sVar2ToCompare = request.getParameter("param1");
  	    	String sDateToCopy = request.getParameter("param2");
  	    	String sOtherDateToCopy = request.getParameter("param3");
  	    	Date dDateToCopy = null;
  	    	/* Condition copy */
  	    	if(StringUtils.isNotBlank(sDateToCopy) && (sVar1ToCompare.compareToIgnoreCase(sVar2ToCompare) == 0)){
  	    		dDateToCopy = sdfFormat.parse(sDateToCopy);
  	    	} else {
  	    		// The fallback is parsed without a blank check, so an empty "param3" throws
  	    		// ParseException. The failure is logged, and nothing is written.
  	    		dDateToCopy = sdfFormat.parse(sOtherDateToCopy);
  	    	}
  	    	// Parsing then formatting normalises the text. The default lenient SimpleDateFormat
  	    	// rolls an out-of-range month into the next year, and text after the date is ignored.
  	    	ajaxXmlBuilder = setResultToAjaxXmlBuilder(sdfFormat.format(dDateToCopy), sOutputParams);
  	    	sAjaxResponse = ajaxXmlBuilder.toString();
  	    	response.setContentType("text/xml;charset=UTF-8");
  	    	printWriter = response.getWriter();
  	    	printWriter.print(sAjaxResponse);
  	    } catch (Exception e) {
  	    	// Any failure is logged only, so the client gets an empty body.
  	    	log.error(e.getMessage(), e);
  	    }
    }
    
    /**
     * With no targets the builder stays empty.
     */
    public AjaxXmlBuilder setResultToAjaxXmlBuilder(String sValue, ArrayList<String> Result) throws Exception {
		AjaxXmlBuilder ajaxXmlBuilder = new AjaxXmlBuilder();
		for(int i = 0; i < Result.size(); i++) {
			ajaxXmlBuilder.addItem(Result.get(i), sValue);
		}
		return ajaxXmlBuilder;
	}
}
