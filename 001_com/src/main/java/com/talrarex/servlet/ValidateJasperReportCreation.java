/*
 * Checks a proposed report definition before it is created and answers with JSON-typed output. The
 * request must carry a non-blank report name and a template path that exists on the server's file
 * system. The name must also not match, ignoring case, any "private" report already held for the
 * session user. The first failed check throws, and the single catch turns its localized message
 * into a 400 response; if every check passes, a success flag is written instead.
 */
package com.talrarex.servlet;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportsTable;
import com.talrarex.i18n.I18N;
import com.talrarex.util.json.extjs.gson.GsonFactory;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ValidateJasperReportCreation extends HttpServlet{

	public static Logger log = Logger.getLogger(ValidateJasperReportCreation.class);
	private static final long serialVersionUID = -4479710920871418636L;
	
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		PrintWriter printWriter = null;
		String sUserName = null;
		String success = "{ success: true }";
		I18N i18n = null;
		try
		{
			i18n = new I18N(request);
			
			// getSession(false) never creates a session, so a session holding a "username"
			// attribute must already exist for the duplicate check below to find the user.
			sUserName = (String) request.getSession(false).getAttribute("username");
					
	        String sReportName = request.getParameter("reportName");
	        String sReportDefinitionPath = request.getParameter("reportDefinitionPath");
	        
	        //raport nie moze miec pustej nazwy
	        if(StringUtils.isBlank(sReportName)){
	        	throw new Exception(i18n.getString("Prosze_wprowadzic_nazwe_raportu"));
			}

	        //musi byc wybrana lokalizacja szablonu
	        if(StringUtils.isBlank(sReportDefinitionPath)){
	        	throw new Exception(i18n.getString("Prosze_podac_sciezke_szablonu"));
			}

	        //ten szablon musi byc dostepny
	        File reportTemplateFile = new File(sReportDefinitionPath);
	        if(!reportTemplateFile.exists()){
	        	throw new Exception(i18n.getString("Plik_szablonu_raportu_nie_istnieje_w_podanej_lokalizacji"));	
	        }
	        
	        DBManagement dbm = new DBManagement();
	        // Only this user's reports of type "private" are compared, so a name used by another
	        // user or by another report type does not count as a duplicate.
	        ArrayList<?> alReportsTable = dbm.GetAllReportsForUserWithType(sUserName, "private");
			if (alReportsTable != null && alReportsTable.size() > 0)
			{
				for (Object reportObject : alReportsTable)
				{
					ReportsTable reportTable = (ReportsTable) reportObject;
			        
							
					// compareToIgnoreCase returns 0 for "Sales" against "SALES", so names
					// differing only in case are rejected.
					if (reportTable.getReportName().compareToIgnoreCase(sReportName) == 0)
					{
						throw new Exception(i18n.getString("Raport_o_podanej_nazwie_juz_istnieje"));
					}
				}
			}

			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			
			printWriter = response.getWriter();
			printWriter.print(GsonFactory.getGson().toJson(success));
			
		}
		catch (Exception e)
		{
			// Every validation failure lands here, and its localized message is sent unchanged as
			// the body with status 400 for the client to show.
			log.error(e.getMessage());
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			
			try
			{
				printWriter = response.getWriter();
				printWriter.print(e.getMessage());
			}
			catch (IOException e1)
			{
				log.error(e.getMessage());
			}
		}
		finally
		{
			// Closing in finally covers the writer from both the success path and the error path.
			if (printWriter != null)
			{
				printWriter.close();
			}
		}
	}
}
