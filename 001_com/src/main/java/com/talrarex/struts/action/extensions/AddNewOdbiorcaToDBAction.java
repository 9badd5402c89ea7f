/*
 * Handles an AJAX request from a logged-in session by adding a new record to the Dane.xls workbook
 * in the Shark working directory, using the JDBC-ODBC Excel driver. It inserts a row into the
 * Adresy sheet, reads the user's ASM from the RSM_ASM sheet, then inserts a row into the Odbiorcy
 * sheet that combines the request values, that ASM and the user's real name from Shark. On success
 * it forwards to "respone" with one AjaxRespone carrying "OK" for the dest element id. On a driver
 * or SQL failure it sets HTTP 500 and returns null. Without a session username it forwards to
 * "disconnect".
 */
package com.talrarex.struts.action.extensions;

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

public class AddNewOdbiorcaToDBAction extends Action
{
	
	public static Logger log = Logger.getLogger(AddNewOdbiorcaToDBAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) {
		
		log.debug("**********AddNewOdbiorcaToDBAction*****************");
		HttpSession session = request.getSession(false);
		// getSession(false) does not create a session, so a request needs both an existing session
		// and its username attribute to be processed.
		if(session != null && session.getAttribute("username") != null)
		{			
			String sUserName = (String) session.getAttribute("username");
			AjaxRespone ajaxRespone;
			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver"; 
			
			String sOdbiorca = request.getParameter("param");
			String sAdres = request.getParameter("param1");
			String sNip = request.getParameter("param2");
			String sMiejsceDostawy = request.getParameter("param3");

			String sDestination = request.getParameter("dest");
			
			// If Shark cannot resolve the real name, this stays empty and the Odbiorcy row gets an
			// empty Oznaczenie.
			String sRealUserName = "";
			
			try 
			{
				sRealUserName = Shark.getInstance().getAdminInterface().
					getUserGroupAdministration().getUserRealName(sUserName);
			} 
			catch (BaseException e1) 
			{
				log.error(e1.getMessage(),e1);
			}
			
			// normalise the NIP to the XXX-XXX-XX-XX format
			sNip = sNip.replaceAll("[-]", "");
			// Worked example: "123-456-78-90" or "1234567890" both become "123-456-78-90". Values
			// shorter than eight characters after dash removal are stored as they are.
			if (sNip.length() >= 8)
			sNip = sNip.substring(0, 3) + "-" + 
			sNip.substring(3, 6) + 
			"-" + sNip.substring(6,8) +
			"-" + sNip.substring(8);
			
			// The quote-stripped property is joined straight onto the file name, so it must end
			// with a path separator.
			String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory")
			.replaceAll("[\"]", "");
	        String sXLSFilePath = sWorkDir + "Dane.xls";
			    
	        Connection con = null;
	        try 
	        {
	            Class.forName(DRIVER_NAME);
	            // READONLY=false lets the Excel ODBC driver accept the INSERT statements below.
	            String DATABASE_URL = "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath + 
	            ";DriverID=22;READONLY=false";
	            
	            // The second placeholder, the address text, lands in the KOD POCZT column, and
	            // MIASTO and ULICA are empty strings. GetAdresOdbiorcyAction therefore returns
	            // such a record as the address text followed by a space and a newline.
	            String sQuery = "INSERT INTO [Adresy$] (\"KOD\", \"NAZWA KLIENTA\", \"KOD POCZT\" , \"MIASTO\", \"ULICA\", NIP) "
					+ "VALUES ('0', ? , ?, '', '' , ?) ";
	              
	            log.debug("sQuery:" + sQuery);
	            log.debug("sXLSFilePath:" + sXLSFilePath);
	            
	            con = DriverManager.getConnection(DATABASE_URL);
	            
	            PreparedStatement stmt = con.prepareStatement(sQuery);
	            stmt.setString(1, sOdbiorca);
	            stmt.setString(2, sAdres);
	            stmt.setString(3, sNip);
        
	            stmt.execute();
	            stmt.close();
	            
	            String sASM = "";
	            
	            // Matches on the session login. If several rows match, the last one read wins. If
	            // none match, sASM stays empty.
	            sQuery = "select ASM from [RSM_ASM$] where LOGIN = ?";
	            
	            log.debug("Query :" + sQuery);
	            
	            stmt = con.prepareStatement(sQuery);
	            stmt.setString(1, sUserName);
	            ResultSet rs = stmt.executeQuery();
				
				log.debug("Executing querry OK.");
				
				while (rs.next()) 
				{	
					sASM = rs.getString("ASM");
				}
				
				rs.close();
				stmt.close();
	            
				// Values map in order: Odbiorca '0', Naziv kupca the client name, Naziv primatelja
				// robe the delivery place, GrSp the ASM, Oznaczenie the real name.
				sQuery = "INSERT INTO [Odbiorcy$] (\"Odbiorca\", \"Naziv kupca\" , " +
				"\"Naziv primatelja robe\", GrSp,  \"Oznaczenie\")" + 
				" VALUES ('0', ? , ?, ?, ?) ";
				
				log.debug("Query :" + sQuery);
				
				stmt = con.prepareStatement(sQuery);
				stmt.setString(1, sOdbiorca);
				stmt.setString(2, sMiejsceDostawy);
				stmt.setString(3, sASM);
				stmt.setString(4, sRealUserName);
				stmt.execute();
				
				log.debug("Executing querry OK.");
				
		        stmt.close();
		        con.commit();
		        con.close();
	        } 
	        catch (ClassNotFoundException e) 
	        {
		     	// There is no finally block, so each catch closes the connection itself before
		     	// returning.
		     	try 
		     	{
					if(con != null && !con.isClosed())
						con.close();
				} 
		     	catch (SQLException e1) 
		     	{
					log.error(e1.getMessage(),e1);
				}
	            log.error(e.getMessage(),e);
	            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	            return null;
	        } 
	        catch (SQLException e) 
	        {
	        	log.debug("Exception :" + e.getLocalizedMessage());
	        	try 
	        	{
					if(con != null && !con.isClosed())
						con.close();
				} 
	        	catch (SQLException e1) 
	        	{
					log.error(e1.getMessage(),e1);
				}
	            log.error(e.getMessage(),e);
	            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	            return null;
	        }
	        
	        // Reached only when the driver loaded and all three statements completed.
	        ajaxRespone = new AjaxRespone(sDestination, "OK");
			ArrayList alParams = new ArrayList();
			alParams.add(ajaxRespone);
			request.setAttribute("alParams", alParams);
	        	
			return mapping.findForward("respone");
		}
		else
		{
			return mapping.findForward("disconnect");
		}
	}
}
