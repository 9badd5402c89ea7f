/*
 * Looks up a project row by Element PSP in the Arkusz1 sheet of Projekty.xls through the JDBC-ODBC
 * Excel driver. It returns that row's Oznaczenie and Nazwisko 1 to two element ids given in dest,
 * separated by ';'. Each entry is added only when its value is non-empty, so a missing row or a
 * logged lookup error yields an empty "alParams" list. The action always forwards to "respone".
 */
package com.talrarex.struts.action.extensions;

import com.talrarex.database.DBManagement;
import com.talrarex.util.extension.AjaxRespone;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfbase.BaseException;

public class GetSAPDataAction  extends Action
{
	
	public static Logger log = Logger.getLogger(GetSAPDataAction.class);

     private static final String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver"; 
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	{
		log.debug("Invoke GetSAPDataAction:execute");
		
		String sParam = request.getParameter("param");
		String sDestination = request.getParameter("dest");
		
		HttpSession session = request.getSession(false);
		// Without a session the user name is null.
		String sUserName = session != null ? (String) session.getAttribute("username") : null;
		
		try 
		{
			Shark.getInstance()
			.getAdminInterface().getUserGroupAdministration().getUserRealName(sUserName);
		} 
		catch (BaseException e1) 
		{
			log.error(e1.getMessage(),e1);
		}
		
		// dest needs at least two parts. The first receives Oznaczenie and the second Nazwisko 1.
		String[] asDest = sDestination.split(";");
		
		AjaxRespone ajaxRespone;
						
        String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory")
		.replaceAll("[\"]", "");
        String sXLSFilePath = sWorkDir + "Projekty.xls";
		
		String sInwestor = "";
		String sLokalizacja = "";
        
        Connection con = null;
        String sQuery = "select \"Oznaczenie\", \"Nazwisko 1\" "
                + "from [Arkusz1$] where ((\"Element PSP\" = ?)) ";
              
        log.debug("sQuery:" + sQuery);
        log.debug("sXLSFilePath:" + sXLSFilePath);
        
        String DATABASE_URL = "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath +
        ";DriverID=22;READONLY=false";
        try 
		{
			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
			
		    Class.forName(DRIVER_NAME);
		    
		    // Connect to the Excel workbook through ODBC
	        con = DriverManager.getConnection(DATABASE_URL);
	        
	        PreparedStatement stmt = con.prepareStatement(sQuery);
	        stmt.setString(1, sParam);
	        ResultSet rs = stmt.executeQuery();
	        
	        
	        // Only the first matching row is read.
	        if(rs.next())
	    	{	
	        	log.debug("OK3");
	    		
	        	sInwestor = rs.getString("Oznaczenie");
				sLokalizacja = rs.getString("Nazwisko 1");
				
	    	}
	        log.debug("sResult:" + sInwestor + " " + sLokalizacja);
	        
	        rs.close();
	        stmt.close();
		    		
		}
		catch(SQLException e) 
		{	   
			log.error(e.getMessage(),e);
		}
		catch(Exception e)
		{	    
			log.error(e.getMessage(),e);
		}
		finally
		{
			DBManagement.CloseConnection(con);
		}
		
		ajaxRespone = new AjaxRespone(asDest[0],sInwestor);
        ArrayList alParams = new ArrayList();
        // Worked example: Oznaczenie "X" with an empty Nazwisko 1 gives a list with one entry, for
        // asDest[0].
        if(sInwestor.compareToIgnoreCase("") != 0)
        	alParams.add(ajaxRespone);
        
        ajaxRespone = new AjaxRespone(asDest[1],sLokalizacja);
        if(sLokalizacja.compareToIgnoreCase("") != 0)
        	alParams.add(ajaxRespone);
		request.setAttribute("alParams", alParams);
		
		return mapping.findForward("respone");
	}
}
