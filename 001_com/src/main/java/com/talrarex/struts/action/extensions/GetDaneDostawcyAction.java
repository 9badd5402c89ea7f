/*
 * Looks up a supplier by NIP in the Arkusz1 sheet of daneadresowe.xls through the JDBC-ODBC Excel
 * driver. It returns nr dostawcy, nazwa dostawcy and adres to three element ids given in dest,
 * separated by ';'. The response list is built after the finally block. Any lookup error or
 * missing row therefore still sends all three entries, with empty strings as values. The action
 * forwards to "respone".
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

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;

public class GetDaneDostawcyAction extends Action
{
	
	public static Logger log = Logger.getLogger(GetDaneDostawcyAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	{
		log.debug("**********GetATEMNazwaDostawcyAction*****************");
		AjaxRespone ajaxRespone;
		String sParam = request.getParameter("param");
		String sDestination = request.getParameter("dest");
		
		// For example, "123-456-78-90" becomes "1234567890", so the nip column must hold bare
		// digits for a match.
		sParam = sParam.replaceAll("[-]","");
					
        String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory")
		.replaceAll("[\"]", "");
        String sXLSFilePath = sWorkDir + "daneadresowe.xls";
        
        String sNrDostawcy = "";
        String sNazwaDostawcy = "";
        String sAdres = "";		
		
        
        Connection con = null;
        String sQuery = "select \"nr dostawcy\", \"nazwa dostawcy\", \"adres\" from "
		+ "[Arkusz1$] where ((\"nip\" = ?)) ";
              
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
	        
	        // Only the first matching row is used.
	        if(rs.next())
	    	{	
	        	log.debug("OK3");
	    		
	        	sNazwaDostawcy = rs.getString("nazwa dostawcy");
				sNrDostawcy = rs.getString("nr dostawcy");
				sAdres = rs.getString("adres");
	    	}
	        
	        log.debug("sResult:" + sNazwaDostawcy);
	        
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
		
		// dest needs three parts in the order number, name, address. For example, "nr;nazwa;adres"
		// sends sNrDostawcy to "nr".
		String[] sDest = sDestination.split(";");
		ajaxRespone = new AjaxRespone(sDest[0],sNrDostawcy);
		ArrayList alParams = new ArrayList();
			
		alParams.add(ajaxRespone);
		
		ajaxRespone = new AjaxRespone(sDest[1],sNazwaDostawcy);
		alParams.add(ajaxRespone);
		
		ajaxRespone = new AjaxRespone(sDest[2],sAdres);
		alParams.add(ajaxRespone);
		
		request.setAttribute("alParams", alParams);
		return mapping.findForward("respone");
	}

}
