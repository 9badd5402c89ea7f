/*
 * Struts action that turns a report request into a filled JasperReports document and writes it
 * straight to the HTTP response. execute checks the session user and builds a parameter map from
 * one of three places: request parameters named after the report's stored variables when external
 * is true, otherwise a ready map in the params request attribute, otherwise the form's variable
 * array. Variables typed USERNAME are overwritten with the session user name. The map reaches
 * createJasperReport only when ReportPermissions allows the user. That method compiles the
 * report's JRXML, fills it over a fresh connection, exports HTML, PDF or XLSX, and returns null so
 * no forward follows the output.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportVariableTable;
import com.talrarex.database.ReportsTable;
import com.talrarex.struts.form.ReportVariableForm;
import com.talrarex.util.reports.ReportPermissions;
import com.valdador.pwfl.database.DBUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;


public class ShowJasperRaportResultAction extends Action{
	
	public static Logger log = Logger.getLogger(ShowJasperRaportResultAction.class);
	/**
	 * Separate named logger for timing lines, so they can be routed apart from this class's log.
	 */
	public static Logger performanceLog = Logger.getLogger("PerformanceLog");
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		log.debug("******************************ShowJasperRaportResultAction********************");

		HttpSession session;
		String userName;
		
		// getSession(false) does not create a session, so a visitor with no session or no username
		// attribute is sent to welcome without any report work.
		if ((session = request.getSession(false))!=null)
		{
			if((userName = (String)session.getAttribute("username"))!=null)
			{
				try{
					
					String external=request.getParameter("external");
					
					String source=request.getParameter("source");
					
					String reportId=request.getParameter("reportId");
					String reportType=request.getParameter("reportType");
					
					HashMap<String, String> hmParameters = (HashMap<String, String>)request.getAttribute("params");
					// A params-page request in HTML or with no type only forwards to the parameter
					// page and generates nothing; the same request with reportType pdf or xls
					// falls through and produces the file.
					if ((source!=null)&&(source.compareTo("params")==0)&&(StringUtils.isEmpty(reportType)||reportType.compareTo("html")==0))
					{
						return mapping.findForward("showJasperRaportParams");
					}
					
					
					DynaActionForm reportDefinitionForm = (DynaActionForm) form;
					ReportVariableForm [] reportVariables = (ReportVariableForm [])reportDefinitionForm.get("variable");			

					// External callers pass values as plain request parameters named after the
					// report's stored variables. A variable with no matching parameter is sent as
					// an empty string, not null.
					if(external!=null&&external.compareTo("true")==0)
					{
						DBManagement dbm = new DBManagement();
						ArrayList<ReportVariableTable> alReportVariable = (ArrayList<ReportVariableTable>)dbm.GetAllVariableInReport(reportId);
						
						if (hmParameters==null)
						{
							hmParameters = new HashMap<String, String>();
						}
						for (ReportVariableTable reportVariableTable:alReportVariable)
						{
							String paramName=reportVariableTable.getName();
							String paramValue=request.getParameter(paramName);
							if (paramValue==null)
							{
								paramValue="";
							}
							String sParameterType=reportVariableTable.getSortType();
							// Whatever the request sent for a USERNAME-typed variable is replaced,
							// so the report always gets the logged-in user's name. For example,
							// ?owner=someone on a variable owner of that type still fills owner
							// with the session user.
							if ((sParameterType!=null)&&(sParameterType.compareToIgnoreCase("USERNAME")==0))
							{
								paramValue=userName;
							}
						    // Entries go into the attribute map if one was supplied, adding to or
						    // overwriting its keys.
						    hmParameters.put(paramName, paramValue);
						}
					}
					else
					{
						// A map already placed in the params request attribute wins; the form
						// array is read only when that attribute is absent.
						if (hmParameters==null)
						{
							hmParameters = new HashMap<String, String>();
							boolean bReadParams=true;
							int iLoop=0;
							do
								{
								// Null slots are skipped without ending the loop; only an entry
								// whose name is null stops reading, so named variables must come
								// before that terminating entry.
								if (reportVariables[iLoop]!=null)
								{
									if (reportVariables[iLoop].getName()!=null)
									{
										String sValue = reportVariables[iLoop].getValue();
										String sParameterType= reportVariables[iLoop].getSortType();
										if ((sParameterType!=null)&&(sParameterType.compareToIgnoreCase("USERNAME")==0))
										{
											sValue=userName;
										}
										hmParameters.put(reportVariables[iLoop].getName(), sValue);
									}
									else
									{
										bReadParams=false;
									}
								}
								iLoop++;
							}while (bReadParams);
						}
					}
					// Permission is checked after the map is built, so parameter reading runs even
					// for a user who is then sent to welcome.
					if (ReportPermissions.reportPermissions(userName, reportId))
					{
					return createJasperReport(mapping, request, response, hmParameters);
					}
					else
					{
					return mapping.findForward("welcome");

					}
				}
				catch (Exception e){
					log.error("Exception:" + e.getLocalizedMessage(),e);
					return mapping.findForward("showResult");
				}
			}
			return mapping.findForward("welcome");
		}
		return mapping.findForward("welcome");
	}
	
	/**
	 * Writes the report into the response and returns null when it succeeds; on failure it returns
	 * the showReportError forward with reportName and errorMessage set. The connection is closed
	 * in the finally block on every path.
	 */
	public ActionForward createJasperReport(ActionMapping mapping, HttpServletRequest request, HttpServletResponse response, HashMap<String, String> hmParameters) throws ServletException, IOException 
	{
		
		log.info("createJasperReport");
		
		String sReportName = "";
		Connection con = null;
		try {

			String reportId = request.getParameter("reportId");
			String reportType = request.getParameter("reportType");
			
			DBManagement dbm = new DBManagement();
			ReportsTable reportTable = dbm.getReport(reportId);
			
			String sJrxml="";
			
			// A missing or empty reportType means HTML. A type other than html, pdf or xls still
			// compiles and fills the report but writes nothing.
			if (StringUtils.isEmpty(reportType))
			{
				reportType="html";
			}

			log.debug("Pr\u00f3ba po\u0142\u0105czenia do bazydanych");
			con = DBUtils.connectToDB();
			log.debug("Nawi\u0105zano po\u0142\u0105czenie do bazy bazydanych");
			
			// Timing starts after the connection is opened, so connection time is not in the
			// performance figure.
			Date dt = new Date();
			
			// Only reports stored with the Jasper type produce output; other types skip straight
			// to the timing line with an empty report name.
			if(reportTable.getReportType()!=null)
			{
				if(reportTable.getReportType().compareTo(ReportsTable.REPORT_TYPE_JASPER)==0)
				{


					sJrxml=reportTable.getReportDefinitionPath();
					sReportName = reportTable.getReportName();

					Map<String, Object> map = new HashMap<String, Object>();
		            
					map.putAll(hmParameters);
					
					// The JRXML is compiled from its stored path on every request; nothing is
					// cached between calls.
					JasperReport jr = JasperCompileManager.compileReport(sJrxml);
					
					log.debug( "map:" + map.toString());
					log.debug( "map2:" + map.values().toString());

		            for(String sKey:map.keySet())
		            {
		                log.debug( "key:"+sKey + " value"+map.get(sKey));
		            }
		            
					// Every parameter is a String, so the report's parameters must accept String
					// values.
					JasperPrint jasperPrint  = JasperFillManager.fillReport(jr,  map, con);
					
					
		            if (reportType.compareTo("html")==0){
		    			PrintWriter servletOutputStream = response.getWriter();
		    	    	JRHtmlExporter exporter = new JRHtmlExporter();
		    	    	
		    	    	exporter.setParameter(JRHtmlExporterParameter.HTML_HEADER, " ");
		    	    	// The filled print is kept in the session under the attribute name
		    	    	// Jasper's j2ee image servlet reads by default, so the image links built
		    	    	// from IMAGES_URI can be served after this request ends.
		    	    	request.getSession().setAttribute("net.sf.jasperreports.j2ee.jasper_print", jasperPrint);
		    	    	        

						exporter.setParameter(JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
						exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.TRUE);
						exporter.setParameter(JRHtmlExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
		    	    	
		    	    	exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		    			exporter.setParameter(JRExporterParameter.OUTPUT_WRITER, servletOutputStream);
		    			exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, "servlets/image?image=");
		    			
		    			exporter.setParameter(JRHtmlExporterParameter.HTML_FOOTER, " ");
		    	    	
		    			exporter.exportReport();
		            }
		            else if(reportType.compareTo("pdf")==0){
		            	// The whole PDF is built in memory as a byte array before anything is
		            	// written.
		            	byte [] bytes = JasperExportManager.exportReportToPdf(jasperPrint);
		            	
		    			ServletOutputStream output = response.getOutputStream();
		            	response.setContentType("application/pdf");
						response.addHeader("Content-Disposition", "filename=raport.pdf");
						IOUtils.write(bytes, output);
		            }
		            else if(reportType.compareTo("xls")==0){


		               	// The content type and headers are set before the stream is taken and any
		               	// bytes are written.
		               	response.setContentType("application/xls");
						response.addHeader("Content-Disposition", "filename=raport.xlsx");
		            	
		    	    	JRXlsxExporter exporterXLS = new JRXlsxExporter();
		 
		    			ServletOutputStream output = response.getOutputStream();
		    	    	exporterXLS.setParameter(JRXlsExporterParameter.JASPER_PRINT, jasperPrint);
		    	    	exporterXLS.setParameter(JRXlsExporterParameter.OUTPUT_STREAM, output);
		    	    	exporterXLS.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
		    	    	exporterXLS.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
		    	    	exporterXLS.setParameter( JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
		    	    	exporterXLS.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);

		    	    	
		    	    	exporterXLS.exportReport();

		            }

				}
			}
			Date dt2 = new Date();
			// Logged as pipe-separated fields: a report named Sales taking 250 ms gives
			// |Report|Sales|250.
			performanceLog.debug("|Report|"+sReportName+"|"+(dt2.getTime() - dt.getTime()));		
			// Only set when no exception occurred, including the case where a non-Jasper report
			// produced no output.
			request.setAttribute("auditSuccess", true);
		}
		
		catch(JRException e)
		{
			log.error("Error in createJasperReport:"+e.getMessage(),e);
			request.setAttribute("reportName", sReportName);
			request.setAttribute("errorMessage", e.getLocalizedMessage());
			return mapping.findForward("showReportError");
		}
		catch (Exception e) {
			log.error(e.getMessage(), e);
			request.setAttribute("reportName", sReportName);
			request.setAttribute("errorMessage", e.getLocalizedMessage());
			return mapping.findForward("showReportError");
		}
		
		finally
		{
			// con is still null here if the failure happened before the connection was opened.
			DBUtils.closeConnection(con);
		}
		
		
		return null;
	}
	
}
