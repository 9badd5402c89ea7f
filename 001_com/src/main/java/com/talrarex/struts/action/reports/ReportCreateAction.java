/*
 * Runs a report for the logged-in user and chooses the next view. A Jasper report is routed by its
 * stored variables: with none, it shows the parameter page for "html" or is generated at once for
 * other output types; when every variable has sort type "username", the variables are filled with
 * the user name and the same split applies; otherwise ShowReportParametersAction takes over. Any
 * other report is built by ReportFactory from the query text or view id, run one page at a time
 * through DBManagement.ReportCreate, and shown through "showResult". SQL and Hibernate errors
 * share one message, and every other error gets a generic one.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportVariableTable;
import com.talrarex.database.ReportsTable;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.struts.form.FilterVariableForm;
import com.talrarex.util.ReportResult;
import com.talrarex.util.Tools;
import com.talrarex.util.reports.Report;
import com.talrarex.util.reports.ReportFactory;
import com.talrarex.util.reports.ReportPermissions;
import com.talrarex.util.reports.ReportResults;
import com.talrarex.util.reports.util.PageProperties;
import com.talrarex.util.reports.util._PageProperties;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.hibernate.HibernateException;

/**
 * Akcja odpowiedzialna za stronnicowanie, filtorwanie i sortowanie wyników raportów
 *  
 */
public class ReportCreateAction extends Action 
{
	
	public static Logger log = Logger.getLogger(ReportCreateAction.class);
	/**
	 * This separate logger receives the elapsed milliseconds for each generated report.
	 */
	public static Logger performanceLog = Logger.getLogger("PerformanceLog"); 
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
		I18NCustom customi18n = new I18NCustom(request);
		log.debug("******************************ReportCreateAction********************");
		try 
		{
			HttpSession session = null;
			String userName = null;
			if ((session = request.getSession(false)) == null || (userName = (String) session.getAttribute("username")) == null)
			{
				return mapping.findForward("welcome");
			}
			DynaActionForm reportDefinitionForm = (DynaActionForm) form;			
			// The page size, offset and sort settings come from the request and the user, through
			// _PageProperties.
			PageProperties pageProperties = new _PageProperties(request, userName);
			String reportId  = request.getParameter("reportId");
			String reportType  = request.getParameter("reportType");
			// With no reportType the default is "html"; any other value makes a Jasper report
			// render its output directly instead of showing the parameter page.
			if(reportType==null){
				reportType="html";
			}
			
			if (!ReportPermissions.reportPermissions(userName, reportId))
			{
				return mapping.findForward("welcome");
			}
			DBManagement dbm = new DBManagement();
			ReportsTable reportTable = null;
			// Without a reportId no row is read, so the request takes the non-Jasper path.
			if(!Tools.isNullOrEmpty(reportId))
			{
				reportTable = dbm.getReport(reportId);				
			}
			if(reportTable!=null && reportTable.getReportType()!=null && reportTable.getReportType().compareTo(ReportsTable.REPORT_TYPE_JASPER)==0)
			{						
				ArrayList<ReportVariableTable> alReportVariable = (ArrayList<ReportVariableTable>)dbm.GetAllVariableInReport(reportId);
				if(alReportVariable.size()==0)
				{
					if(reportType.equals("html")){
						return mapping.findForward("showJasperRaportParams");
					}else{
						HashMap<String, String> hmParameters = new HashMap<String, String>();
						ShowJasperRaportResultAction showJasperRaportResultAction = new ShowJasperRaportResultAction();
						return showJasperRaportResultAction.createJasperReport(mapping, request, response, hmParameters);
					}
				}
				else
				{
					// przygotowanie mapy parametrów dla raportu
					boolean bOnlyUserNameParam = true;
					HashMap<String, String> hmParameters = new HashMap<String, String>();

					// The loop stops at the first variable whose sort type is not "username". For
					// example, [username, username] maps both names to the user, while [username,
					// date] falls through to ShowReportParametersAction.
					for(ReportVariableTable param : alReportVariable){
						String sortType = param.getSortType();
						if(!sortType.equalsIgnoreCase("username")){
							bOnlyUserNameParam = false;
							break;
						}
						hmParameters.put(param.getName(), userName);	
					}
					

					
					if(bOnlyUserNameParam){
						if(reportType.equals("html")){
							// On the html path, the prefilled user-name parameters are passed to
							// the parameter page as "params".
							request.setAttribute("params", hmParameters);
							return mapping.findForward("showJasperRaportParams");	
						}else{
							ShowJasperRaportResultAction showJasperRaportResultAction = new ShowJasperRaportResultAction();
							return showJasperRaportResultAction.createJasperReport(mapping, request, response, hmParameters);
						}
					}
					
					ShowReportParametersAction showReportParametersAction = new ShowReportParametersAction();
					return showReportParametersAction.execute(mapping, reportDefinitionForm, request, response);
				}								
			}
			else 
			{
				// pobranie z formularza tekstowej zawartości kwerendy oraz ID widoku
				String viewInfo = (String)reportDefinitionForm.get("sqlQuery");
				
				// An empty query text falls back to the view id, so the factory receives one or
				// the other.
				if(viewInfo == null || viewInfo.equals("")){
					viewInfo = (String)reportDefinitionForm.get("viewId");
				}
				// The start time is taken before the report is built, so the logged duration
				// covers construction as well as execution.
				Date dt = new Date();
		        Report report = new ReportFactory().make(reportId, userName, viewInfo, reportDefinitionForm);
		        FilterVariableForm[] filter = report.filterVariables(null);
		        ReportResults results;
		    	// When the report asks for its form on the result page, the query is not run, and
		    	// an empty result with zero records is shown instead.
		    	if(report.showFormOnResult().equals("true") && report.showFormOnResult().equals("true"))
					{
						ArrayList<ReportResult> list = new ArrayList<ReportResult>(0);
						results = new ReportResults(list, 0);				
					}
					else
					{
						DBManagement objDbmViews = new DBManagement();
						// The sort column number is passed as a string, together with the page
						// size, offset and order type.
						results = objDbmViews.ReportCreate
				    		(report, userName,
				    		pageProperties.pageSize(),
				    		pageProperties.offset(),
				    		pageProperties.addOrderType(),
				    		Integer.toString(pageProperties.addOrderColNr()));	
						Date dt2 = new Date();
						// The log line has the form "|Report|<name>|<milliseconds>".
						performanceLog.debug("|Report|"+report.name()+"|"+(dt2.getTime()-dt.getTime()));				
					}
		    	
		    	ArrayList<ReportResult> resultsList = results.result();
		    	for(ReportResult reportResult : resultsList)
		    	{
		    		for(ReportResult.AdvanceVariable variable : reportResult.getAlVariables())
		    		{
		    			// Variable labels are translated in place, so the list stored below
		    			// already holds display text.
		    			variable.setViewname(customi18n.getString(variable.getViewname()));
		    		}    		
		    	}

		    	
		    	request.setAttribute("iPageSize", Integer.toString(pageProperties.pageSize()));		    
				request.setAttribute("alResult", results.result());
				// The total record count lets the page work out how many pages there are.
				request.setAttribute("iMaxPageSize", Integer.toString(results.records()));
				request.setAttribute("reportName", customi18n.getString(report.name()));
		        // The report object goes into the session rather than the request, so it outlives
		        // this request.
		        session.setAttribute("report", report);
		        request.setAttribute("showForm", report.showFormOnResult());
		        request.setAttribute("canFilter", report.canFilterResult());
		        request.setAttribute("filter", filter);
		        
			}
			
			// Only the non-Jasper path reaches this line, because every Jasper branch returns
			// earlier.
			request.setAttribute("auditSuccess", true);
			
		} 
		catch(SQLException e)
		{
			// SQL errors are logged, and the user sees a translated message saying the generated
			// SQL is invalid.
			I18N oMessage = new I18N(request);
			
			log.error("Exception:" + e.getLocalizedMessage(), e);
			request.setAttribute("errorMessage", oMessage.getString("Wygenerowane_zapytanie_SQL_jest_niepoprawne"));
			return mapping.findForward("showReportError");
		}
		catch(HibernateException he)
		{
			I18N oMessage = new I18N(request);
			log.error("Exception:" + he.getLocalizedMessage(), he);
			request.setAttribute("errorMessage", oMessage.getString("Wygenerowane_zapytanie_SQL_jest_niepoprawne"));
			return mapping.findForward("showReportError");
		}
		catch(Exception e)
		{
			I18N oMessage = new I18N(request);
			// Any other failure is reported with a generic translated message saying the report
			// has errors.
			log.error("Exception:" + e.getLocalizedMessage(), e);
			request.setAttribute("errorMessage", oMessage.getString("Raport_zawiera_bledy"));
			return mapping.findForward("showReportError");
		}
		// The result view is reached only after the non-Jasper path completes.
		return mapping.findForward("showResult");
	}
}
