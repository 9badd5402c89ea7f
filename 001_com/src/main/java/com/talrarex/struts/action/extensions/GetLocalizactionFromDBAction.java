/*
 * Looks up a localization by loc_nr in the pm_localization table on the connection from
 * DBManagement and returns its loc_name and loc_investor to two element ids. Both the number and
 * the target ids arrive packed into the single param value. Any exception sets HTTP 500 and
 * returns null. Otherwise the action forwards to "respone" with two AjaxRespone entries. The
 * statement is closed and the connection handed back to DBManagement in finally.
 */
package com.talrarex.struts.action.extensions;

import com.talrarex.database.DBManagement;
import com.talrarex.util.extension.AjaxRespone;

import java.sql.Connection;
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

public class GetLocalizactionFromDBAction extends Action
{
	
	public static Logger log = Logger.getLogger(GetLocalizactionFromDBAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) {
		
		log.debug("**********GetLocalizactionFromDBAction*****************");
		AjaxRespone ajaxRespone;

		String sNrLoc = request.getParameter("param");
		
		// param holds "<loc_nr>;<key>=[<name field>,<investor field>]"
		String[] sParams = sNrLoc.split(";");
		sNrLoc = sParams[0];
		String sDestination = sParams[1];
		// Trace: "L1;x=[nameId,invId]" gives sNrLoc "L1". After the split on '=' and removal of
		// the brackets, sDestination is "nameId,invId". Only the text between the first and any
		// second '=' is kept.
		String[] sDests = sDestination.split("=");
		sDestination = sDests[1];
		sDestination = sDestination.replace("[", "");
		sDestination = sDestination.replace("]", "");
		
		String investor = "";
		String name = "";
		
		String sQuerry = "Select * from pm_localization where loc_nr = ?";
		
		Connection con = null;
		PreparedStatement st = null;		        
		try 
		{		
			con = DBManagement.ConnectToDB();
			// If the connection comes back closed, the query is skipped and both values are
			// returned empty.
			if(!con.isClosed())
			{
				st = con.prepareStatement(sQuerry);
				st.setString(1, sNrLoc);
				ResultSet rs = null;			
				log.debug("Querry: " + sQuerry);
				rs = st.executeQuery();	               
				log.debug("Querry completed");
				// When several rows share the number, the last row's values are kept.
				while(rs.next()) 
				{
					name = rs.getString("loc_name");
					investor = rs.getString("loc_investor");					
				}            	
				log.debug("End Querry");
			}			   
		}
		catch (Exception e) 
		{      		
			log.error("Exception: " + e.getMessage(), e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return null;
		}
		finally
		{				
			if(st != null)
			{
				try
				{
					st.close();							
				}
				catch(SQLException sqle)
				{
					log.error(sqle.getMessage(),sqle);
				}								
			}
			DBManagement.CloseConnection(con);					
		}
		
		// The first id receives the name and the second the investor. Fewer than two
		// comma-separated ids throws here, outside the try block.
		String[] sDest = sDestination.split(",");
		ajaxRespone = new AjaxRespone(sDest[0] , name);
		ArrayList alParams = new ArrayList();	
		
		alParams.add(ajaxRespone);		
		ajaxRespone = new AjaxRespone(sDest[1] , investor);
		alParams.add(ajaxRespone);
		
		
		request.setAttribute("alParams", alParams);

			
		return mapping.findForward("respone");
	}
}
