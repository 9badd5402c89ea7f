/*
 * Struts action that prepares the parameter entry page for a report. After the session user passes
 * the ReportPermissions check, it loads the report and, for Jasper reports only, puts the report
 * id, name, requested output type and variable list into request attributes. The values of every
 * variable whose type is list are collected into one combined list for the page. Every path that
 * reaches the try block ends on showReportParameters, even after an error.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportListVariableValueTable;
import com.talrarex.database.ReportVariableTable;
import com.talrarex.database.ReportsTable;
import com.talrarex.util.reports.ReportPermissions;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowReportParametersAction extends Action{

	public static Logger log = Logger.getLogger(ShowReportParametersAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		log.debug("******************************ShowReportParametersAction********************");

		HttpSession session;
		String userName;
		
		if ((session = request.getSession(false))!=null)
		{

			if((userName = (String)session.getAttribute("username"))!=null)
			{
				try{
					
					String reportId = request.getParameter("reportId");
					String reportType = request.getParameter("reportType");
					// Permission is checked before any report data is read; a refused user goes to
					// welcome.
					if (!ReportPermissions.reportPermissions(userName, reportId))
						return mapping.findForward("welcome");

					DBManagement dbm = new DBManagement();
					ReportsTable reportTable = dbm.getReport(reportId);

					// For a non-Jasper report no attributes are set, and the page still opens.
					if(reportTable.getReportType()!=null)
					{
						if(reportTable.getReportType().compareTo(ReportsTable.REPORT_TYPE_JASPER)==0)
						{
							ArrayList<ReportVariableTable> alReportVariable = (ArrayList<ReportVariableTable>)dbm.GetAllVariableInReport(reportId);
							request.setAttribute("reportId", reportTable.getId());
							request.setAttribute("reportName", reportTable.getReportName());
							request.setAttribute("alReportVariable", alReportVariable);
							
							request.setAttribute("reportType", reportType);
							
							if (alReportVariable!=null)
							{
								ArrayList<ReportListVariableValueTable> allReportListVariableValues = new ArrayList<ReportListVariableValueTable>();
								
								for (ReportVariableTable reportVariableTable:alReportVariable)
								{
									String parameterType = reportVariableTable.getSortType();

									Long parametedId = reportVariableTable.getId();
									// The list type is compared without regard to case. Values of
									// all list variables are merged into one flat list, and
									// variables with no stored values add nothing.
									if("list".equalsIgnoreCase(parameterType))
									{
										ArrayList<ReportListVariableValueTable> oneReportListVariableValues=(ArrayList<ReportListVariableValueTable>)dbm.GetAllListVariableValues(parametedId);
										if ((oneReportListVariableValues!=null)&&(oneReportListVariableValues.size()>0))
										{
											allReportListVariableValues.addAll(oneReportListVariableValues);
										}
									}
								}
								request.setAttribute("allReportListVariableValues", allReportListVariableValues);
							}
						}
					}
				}
				catch (Exception e){
					// Errors are only logged; control falls through to the same forward with
					// whatever attributes were already set.
					log.error("Exception:" + e.getLocalizedMessage(),e);
				}
				return mapping.findForward("showReportParameters");	
			}
			return mapping.findForward("welcome");
		}
		return mapping.findForward("welcome");
	}
}
