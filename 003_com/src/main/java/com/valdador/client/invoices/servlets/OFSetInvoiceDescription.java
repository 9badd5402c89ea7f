/*
 * Echoes the request parameter "param" back as an XML reply with one item, "opis", escaped with
 * OFGetKontrahent.encje. doGet and doPost run the same steps. A missing parameter yields a null
 * item, and any exception is logged without writing a reply.
 */
package com.valdador.client.invoices.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.xml.AjaxXmlBuilder;
import org.apache.log4j.Logger;

public class OFSetInvoiceDescription extends HttpServlet {
    private static final long serialVersionUID = 1L;

	public static Logger log = Logger.getLogger(OFSetInvoiceDescription.class);

	public OFSetInvoiceDescription() {
		super();
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		log.info("OFSetInvoiceDescription servlet - doGet");
		
		String sAjaxResponse = null;
		PrintWriter printWriter = null;
		AjaxXmlBuilder ajaxXmlBuilder = new AjaxXmlBuilder();
		
		try {
			String sParameter = request.getParameter("param");
			
			// The value is escaped for XML with OFGetKontrahent's encje before it is added.
			ajaxXmlBuilder.addItem("opis", sParameter == null ? null : OFGetKontrahent.encje(sParameter));
			
			// The encoding is set before getWriter so that the writer encodes in UTF-8.
			response.setContentType("text/xml");
			response.setCharacterEncoding("UTF-8");
			printWriter = response.getWriter();
			sAjaxResponse = ajaxXmlBuilder.toString();
			printWriter.print(sAjaxResponse);
		} catch (Exception ex) {
			// Errors are only logged, and no XML is sent.
			log.error(ex.getMessage(), ex);
		}
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		log.info("OFSetInvoiceDescription servlet - doPost");
		
		String sAjaxResponse = null;
		PrintWriter printWriter = null;
		AjaxXmlBuilder ajaxXmlBuilder = new AjaxXmlBuilder();
		
		try {
			String sParameter = request.getParameter("param");
			
			// This repeats doGet step for step, so POST and GET replies are identical.
			ajaxXmlBuilder.addItem("opis", sParameter == null ? null : OFGetKontrahent.encje(sParameter));
			
			response.setContentType("text/xml");
			response.setCharacterEncoding("UTF-8");
			printWriter = response.getWriter();
			sAjaxResponse = ajaxXmlBuilder.toString();
			printWriter.print(sAjaxResponse);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
		}
	}

}
