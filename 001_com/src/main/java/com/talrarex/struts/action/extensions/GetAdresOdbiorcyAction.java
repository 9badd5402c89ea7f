/*
 * Looks up a client by NAZWA KLIENTA in the Adresy sheet of Dane.xls through the JDBC-ODBC Excel
 * driver and returns its address and NIP. The results go into the "alParams" request attribute as
 * two AjaxRespone entries, and the action forwards to "respone". The dest parameter names the two
 * target element ids, separated by ';': the first gets the address and the second gets the NIP.
 * SQL and driver errors are only logged, which leaves alParams unset, but the forward still
 * happens. The connection is released in finally through DBManagement.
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

public class GetAdresOdbiorcyAction  extends Action
{
	
	public static Logger log = Logger.getLogger(GetAdresOdbiorcyAction.class);

     /**
      * The JDBC-ODBC bridge driver class is loaded by name before each connection is opened.
      */
     private static final String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver"; 
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	{
		log.debug("Invoke GetAdresOdbiorcyAction:execute");
		
		String sParam = request.getParameter("param");
		String sDestination = request.getParameter("dest");
		
		// For example, "adres;nip" gives asDest[0] = "adres" and asDest[1] = "nip". At least two
		// parts are needed, or building the second response throws ArrayIndexOutOfBoundsException.
		String[] asDest = sDestination.split(";");
		
		AjaxRespone ajaxRespone;
						
        String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory")
		.replaceAll("[\"]", "");
        String sXLSFilePath = sWorkDir + "Dane.xls";
		
		String sKodPocztowy = "";
		String sMiasto = "";
		String sNIP = "";
		String sUlica = ""; 
		String sAdres = "";
		Connection con = null;
		
        try 
        {
            Class.forName(DRIVER_NAME);
            String DATABASE_URL = "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath;
            DATABASE_URL += ";DriverID=22;READONLY=false";
            
            String sQuery = "select \"KOD POCZT\" , \"MIASTO\", \"ULICA\", NIP "
			+ "from [Adresy$] where ( \"NAZWA KLIENTA\" = ?) ";
              
            log.debug("sQuery:" + sQuery);
            log.debug("sXLSFilePath:" + sXLSFilePath);
            

            // Connect to the Excel workbook through ODBC
            con = DriverManager.getConnection(DATABASE_URL);
            
            PreparedStatement stmt = con.prepareStatement(sQuery);
            stmt.setString(1, sParam);
            
            ResultSet rs = stmt.executeQuery();
            
            // If several rows share the name, the last row's values are returned. If no row
            // matches, the address and NIP stay empty strings.
            while(rs.next()) //pobieram kolejne rekordy z bazy danych
            {
            	log.debug("OK3");
				sKodPocztowy = rs.getString("KOD POCZT");
				sMiasto = rs.getString("MIASTO");
				sUlica = rs.getString("ULICA");				
				// Worked example: "12-345", "Miasto", "Ulica 1" give "12-345 Miasto\nUlica 1".
				sAdres = sKodPocztowy + " " + sMiasto + "\n" + sUlica; 
				sNIP = rs.getString("NIP");
		
            }

            rs.close();
            stmt.close();
           
            // Built only inside the try, so after an exception the request carries no alParams.
            ajaxRespone = new AjaxRespone(asDest[0],sAdres);
            ArrayList alParams = new ArrayList();
    		alParams.add(ajaxRespone);
    		
    		ajaxRespone = new AjaxRespone(asDest[1],sNIP);
            alParams.add(ajaxRespone);
    		
    		request.setAttribute("alParams", alParams);
            
        } 
        catch (ClassNotFoundException e) 
        {
            log.error(e.getMessage(),e);
        } 
        catch (SQLException e) 
        {
            log.error(e.getMessage(),e);
        }
        finally
        {
            DBManagement.CloseConnection(con);
        }
       
		return mapping.findForward("respone");	
	}
}
