/*
 * Saves a Jasper report definition from the submitted form: it inserts a new private report for
 * the user or updates the report named by reportId. Once the name and template path are validated,
 * it writes the report row, rebuilds the variable rows from semicolon-separated lists, and
 * attaches list values to each variable whose id matches. A validation error leads to "showError".
 * Otherwise control ends by running ShowReportsAction with the same mapping and form, and only a
 * run without exceptions sets auditSuccess.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportListVariableValueTable;
import com.talrarex.database.ReportVariableTable;
import com.talrarex.database.ReportsTable;
import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.ReportListVariableValueForm;
import com.talrarex.struts.form.ReportVariableForm;
import com.talrarex.util.Tools;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/** <p>Utworzenie raportu Jasper na podstawie podanych danych, w bazie danych tworzone są wpisy o nowym raporcie.</p> */
public class JasperReportCreateAction extends Action 
{
	public static Logger log = Logger.getLogger(JasperReportCreateAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) 
	{
		log.debug("******************************JasperReportCreateAction********************");
		ReportVariableTable reportVariableTable = null;
		ReportListVariableValueTable reportListVariableValueTable = null;
		DBManagement dbm = null;			
		try 
		{
			I18N oMessage = new I18N(request);
			String reportDescr = null;
			long lReportId = 0;
			HttpSession session = request.getSession(false);
			String userName = null;
			
			// The assignment inside the condition captures the user name while the session is
			// checked.
			if (session == null || (userName = (String) session.getAttribute("username")) == null)
			{
				return mapping.findForward("welcome");
			}
			
			DynaActionForm reportDefinitionForm = (DynaActionForm) form;
	
	        String reportId = (String)reportDefinitionForm.get("reportId");
			String reportName = (String)reportDefinitionForm.get("reportName");
			if(reportName==null || reportName.equals(""))
			{
				request.setAttribute("errorMessage", oMessage.getString("Prosze_wprowadzic_nazwe_raportu"));
				return mapping.findForward("showError");
			}
			reportDescr = (String)reportDefinitionForm.get("reportDescr");			
			String reportDefinitionPath = (String)reportDefinitionForm.get("reportDefinitionPath");
			// isBlank treats a whitespace-only path as missing.
			if(StringUtils.isBlank(reportDefinitionPath))
			{
				request.setAttribute("errorMessage", oMessage.getString("Prosze_podac_sciezke_szablonu"));
				return mapping.findForward("showError");
			}
			File reportTemplateFile = new File(reportDefinitionPath);			
			// The template path is checked on the server's file system, and java.io.File resolves
			// a relative path against the process working directory.
			if(!reportTemplateFile.exists())
			{
				request.setAttribute("errorMessage", oMessage.getString("Plik_szablonu_raportu_nie_istnieje_w_podanej_lokalizacji"));
				return mapping.findForward("showError");
			}	        
			ReportVariableForm[] reportVariables = (ReportVariableForm[])reportDefinitionForm.get("variable");
			ReportListVariableValueForm[] reportListVariablesValues = (ReportListVariableValueForm[])reportDefinitionForm.get("listVariableValue");
			
			dbm = new DBManagement();
			ReportsTable report = null;
			// An empty reportId means create. Name clashes are checked case-insensitively, and
			// only among the user's own private reports, so "Sales" collides with an existing
			// "sales".
			if(Tools.isNullOrEmpty(reportId))
			{
				ArrayList<?> alReports = dbm.GetAllReportsForUserWithType(userName, "private");
				for(Object obj : alReports)
				{
					ReportsTable r = (ReportsTable)obj;
					if(r.getReportName().compareToIgnoreCase(reportName)==0)
					{
						request.setAttribute("errorMessage", oMessage.getString("Raport_o_podanej_nazwie_juz_istnieje"));
						return mapping.findForward("showError");
					}
				}
				// A new report is always private and owned by the current user, and its null id is
				// left for addReport to assign.
				report = new ReportsTable(null, reportName, reportDescr, ReportsTable.REPORT_ACCESS_PRIVATE, userName, "false", "false");
			}
			else
			{
				// An edit keeps the other stored fields of the row and overwrites only the name
				// and description, plus the path and type set below.
				report = dbm.getReport(reportId); 
				report.setReportName(reportName);
				report.setReportDescr(reportDescr);
			}
			report.setReportDefinitionPath(reportDefinitionPath);
			report.setReportType(ReportsTable.REPORT_TYPE_JASPER);
									
			if(Tools.isNullOrEmpty(reportId))
			{				
				// The generated id, turned into a string, links the variable rows inserted below
				// to the new report.
				lReportId = dbm.addReport(report);	
				reportId = String.valueOf(lReportId);
			}
			else
			{
				dbm.changeReport(report);	
				// Existing variables are deleted first, so the submitted set replaces the old one
				// instead of adding to it.
				dbm.deleteReportVariables(reportId);
			}			
			
			// Each form entry holds three parallel semicolon-separated lists: ids in name, display
			// names in viewname and types in value. A null in any of the three stops processing
			// for this entry and for all later ones.
			for(int i=0; i < reportVariables.length; i++ )
			{				
				String sParameterId = reportVariables[i].getName();
				String sParameterName = reportVariables[i].getViewname();
				String sParameterType = reportVariables[i].getValue();
				if(sParameterId==null || sParameterName==null || sParameterType==null)
				{
					break;
				}
				
				// With a limit of 0, split drops trailing empty strings, so "a;b;" yields two
				// items.
				String[] asParameterId = sParameterId.split(";",0);
				String[] asParameterName = sParameterName.split(";",0);
				String asParameterType[] = sParameterType.split(";",0); 

				for(int j=0; j < asParameterId.length; j++)
				{						
					// Empty ids, such as the middle item of "a;;b", create no variable.
					if(!asParameterId[j].isEmpty())
					{
						String sOneParameterId = asParameterId[j];
						String sOneParameterName = "";
						String sOneParameterType = "";						
						// Short name or type lists are padded. For example, ids "a;b", names "A"
						// and types "date" give (a, A, date) and (b, b, string).
						if(asParameterName.length>j)
						{
							sOneParameterName = asParameterName[j];
						}
						else
						{
							sOneParameterName = asParameterId[j];
						}					
						
						if(asParameterType.length>j)
						{
							sOneParameterType = asParameterType[j];
						}
						else
						{
							sOneParameterType = "string";
						}	
						// Only the report id, variable id, name and type are filled in here; the
						// remaining eight fields are empty strings.
						reportVariableTable = new ReportVariableTable(reportId,
								sOneParameterId,
								sOneParameterName,
								sOneParameterType,
								"",
								"",
								"",
								"",
								"",
								"","","");
						long reportVariableId = dbm.addReportVariable(reportVariableTable);
						
						// A returned id of -1 counts as a failed insert, so no list values are
						// attached to that variable.
						if(reportVariableId!=-1)
						{
							// A failure while adding list values is logged here and does not stop
							// the remaining variables from being saved.
							try
							{
								// Every list-value entry is scanned again for each variable, and
								// the variable takes only the values whose parameter id matches
								// its own id, ignoring case.
								for(int listValueIndex=0; listValueIndex < reportListVariablesValues.length; listValueIndex++ )
								{
									String sListParameterId = reportListVariablesValues[listValueIndex].getParameterId();
									String sListParameterValueId = reportListVariablesValues[listValueIndex].getListValueId();
									String sListParameterValueDisplay = reportListVariablesValues[listValueIndex].getListValueDisplay();
									
									if(sListParameterId==null || sListParameterValueId==null || sListParameterValueDisplay==null)
									{
										break;
									}
									
									String[] asListParameterId = sListParameterId.split(";",0);
									String asListParameterValueId[] = sListParameterValueId.split(";",0); 
									String[] asListParameterValueDisplay = sListParameterValueDisplay.split(";",0);
									
									// Pairs are taken up to the shorter of the id and value-id
									// lists, and a missing display text falls back to the value
									// id. For example, ids "p;p", value ids "1;2" and display
									// "One" give (1, One) and (2, 2).
									for(int valueIndex=0; valueIndex < asListParameterId.length && valueIndex < asListParameterValueId.length; valueIndex++ )
									{
										String sOneListParameterId = asListParameterId[valueIndex];
										String sOneListParameterValueId = asListParameterValueId[valueIndex];
										String sOneListParameterValueDisplay = "";	
										if(asListParameterValueDisplay.length>valueIndex)
										{
											sOneListParameterValueDisplay = asListParameterValueDisplay[valueIndex];
										}
										else
										{
											sOneListParameterValueDisplay = sOneListParameterValueId;
										}
										if(sOneListParameterId!=null && sOneListParameterId.equalsIgnoreCase(sOneParameterId))
										{
											reportListVariableValueTable = new ReportListVariableValueTable(
													reportVariableId,
													sOneListParameterValueId,
													sOneListParameterValueDisplay);
											dbm.addReportListVariableValue(reportListVariableValueTable);
										}
									}
								}
							}
							catch(Exception e)
							{
								log.error("Exception:" + e.getLocalizedMessage(), e);
							}
						}
					}
				}			
			}
			// This flag is set only when every step above finished without an exception.
			request.setAttribute("auditSuccess", true);		
		} 
		catch (Exception e) 
		{
			log.error("Exception:" + e.getLocalizedMessage(), e);
		}
		// This also runs after a caught exception, so the user is always returned to the report
		// list view.
		ShowReportsAction showReportsAction = new ShowReportsAction();
		return showReportsAction.execute(mapping, form, request, response);
	}

}
