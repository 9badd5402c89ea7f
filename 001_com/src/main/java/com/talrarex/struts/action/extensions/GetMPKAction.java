/*
 * Builds the list of MPK options for an account number taken from the mpk parameter.
 * getMPKFromExcel reads the SCHEMAT of that account from Arkusz1 of Lista_kont.xls, then collects
 * every MPK in Arkusz2 with that SCHEMAT into one newline-joined string. execute splits that
 * string and adds one AjaxRespone per MPK under "alParams", then forwards to "showRespone". An
 * empty or "(inna...)" value returns null without a forward. A request without a session username
 * forwards to "disconnect".
 */
package com.talrarex.struts.action.extensions;

import com.talrarex.database.DBManagement;
import com.talrarex.util.extension.AjaxRespone;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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

public class GetMPKAction extends Action
{
	public static Logger log = Logger.getLogger(GetMPKAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	{
		log.debug("**********GetMPKAction*****************");
		HttpSession session = request.getSession(false);
	    if(session != null && session.getAttribute("username") != null)
		{
			String sUserName = (String) session.getAttribute("username");
						
			ArrayList alParams = new ArrayList();
			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
					
			String sMPK = request.getParameter("mpk");
			// compareToIgnoreCase returning 0 means equal ignoring case, so "(INNA...)" is also
			// rejected.
			if(sMPK != null 
				&& sMPK.compareToIgnoreCase("") != 0
				&& sMPK.compareToIgnoreCase("(inna...)") != 0)
			{
				if(sMPK != null 
					&& sMPK.compareToIgnoreCase("") != 0) 
				{
					String sPMList = getMPKFromExcel(sMPK);
											
					// An empty result still splits into one empty string, so the list then holds a
					// single entry with empty id and value.
					String[] aList = sPMList.split("\n");
											
					for (int i = 0; i < aList.length; i++ )
					{
						// Each MPK text serves as both the element id and the value.
						AjaxRespone ajaxRespone = new AjaxRespone(aList[i],aList[i]);
						alParams.add(ajaxRespone);								
					}
				}
				request.setAttribute("alParams", alParams);
				
				return mapping.findForward("showRespone");

			}		
			// A null ActionForward tells Struts the response is complete, so nothing is rendered
			// for these values.
			return null;
		}
		else
		{
			return mapping.findForward("disconnect");
		}
	}

	/**
	 * Returns the MPK values joined by "\n", or an empty string when nothing matches or a database
	 * error is logged.
	 */
	public String getMPKFromExcel(String sKonto)
	{
		String sResult = "";
		
		String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory")
		.replaceAll("[\"]", "");
		String sXLSFilePath = sWorkDir + "Lista_kont.xls";  

		Connection con = null;
		
		// The account needs at least six leading digits. For example, "401020-X" becomes 401020.
		// Shorter or non-numeric input throws before any connection is opened.
		sKonto = sKonto.substring(0, 6);
		
		Integer nKonto = new Integer(sKonto);
		
		// nKonto is an Integer, so it is written unquoted and NR_KONTA is compared as a number.
		String sQuery = "select \"SCHEMAT\" from [Arkusz1$] where ("
		+ "\"NR_KONTA\" = " + nKonto + " )";
              
		log.debug("sQuery:" + sQuery);
		log.debug("sXLSFilePath:" + sXLSFilePath);
	
		String DATABASE_URL = "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath +
		";DriverID=22;READONLY=false";
		try 
		{
			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
			    
			log.debug("Open DB connection");
			
			Class.forName(DRIVER_NAME);
			
			log.debug("Opened DB connection");
 			
			// Connect to the Excel workbook through ODBC
		    con = DriverManager.getConnection(DATABASE_URL);
	        
	        Statement stmt = con.createStatement();
	        ResultSet rs = stmt.executeQuery(sQuery);

	        int nSchemat = 0;
	        
	        // With no matching account, nSchemat stays 0 and the second query looks up SCHEMAT =
	        // 0.
	        if(rs.next())
	    	{
	           nSchemat = rs.getInt("SCHEMAT");
	           log.debug("nSchemat: " + nSchemat);
	    	}
	        
	        sQuery = "select \"MPK\" from [Arkusz2$] where (\"SCHEMAT\" = " + nSchemat + ")"; 
	              
	        // Running a second query on the same Statement closes its previous ResultSet under
	        // JDBC rules.
	        rs = stmt.executeQuery(sQuery);
	           
	        while(rs.next()) //pobieram kolejne rekordy z bazy danych
	    	{
	           String sMPK = rs.getString("MPK");
	           // The separator goes before every value except the first. For example, rows "A" and
	           // "B" give "A\nB".
	           if(sResult.compareToIgnoreCase("") != 0)
	        	   sResult += "\n";
	           sResult += sMPK;
	    	}
	        
	        log.debug("sResult:" + sResult);
			rs.close();
	        stmt.close();
		    
	        log.debug("Close DB connection");
	        
		    con.close();
		}
		catch(SQLException e) 
		{		   
			log.error(e.getLocalizedMessage(),e);
		    log.error("SQLState:" + e.getSQLState());
		    log.error("Error:" + e.getErrorCode());
		    log.error("Next exception:" + e.getNextException());
		}
		catch(Exception e)
		{		
			log.error(e.getMessage(),e);
		}	
		finally
		{
			DBManagement.CloseConnection(con);
		}
		return sResult;
	}
}
