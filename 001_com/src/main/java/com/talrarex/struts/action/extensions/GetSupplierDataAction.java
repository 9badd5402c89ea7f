/*
 * Looks up supplier details by the nip value in request parameter "param", keeping only the part
 * before the first semicolon. It queries pm_custom_invoices and returns the dostawca and adres
 * columns as two AjaxRespone entries, addressed to the first two semicolon-separated targets in
 * "dest". The list is stored in request attribute "alParams" and the request is forwarded to
 * "respone".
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

public class GetSupplierDataAction extends Action {
	public static Logger log = Logger.getLogger(GetSupplierDataAction.class);
	public ActionForward execute(ActionMapping mapping,ActionForm form,
			HttpServletRequest request,HttpServletResponse response) { 
		log.debug("**********GetSupplierDataAction*****************");
		String nip = request.getParameter("param");
		
		// Only the first segment is used as the key, so "123;extra" queries nip "123".
		String[] sParams = nip.split(";");
		
		nip = sParams[0];
		
		String sDestination = request.getParameter("dest");
		
		String adres = "";
		
		String dostawca = "";
		
		String sQuerry = "Select * from pm_custom_invoices where nip = ?";
		
		Connection con = null;
		PreparedStatement st = null;
		try {
			con = DBManagement.ConnectToDB();
			if (con.isClosed() == false) {
				st= con.prepareStatement(sQuerry);
				st.setString(1, nip);
				ResultSet rs = null;
				log.debug("Querry: "+sQuerry);
				rs = st.executeQuery();
				log.debug("Querry completed");
				// Each row overwrites the previous values, so the last matching row wins; with no
				// rows both values stay empty strings.
				while(rs.next()){
					dostawca = rs.getString("dostawca");
					adres   = rs.getString("adres");
					} 
				log.debug("End Querry");
			}
			
		} catch (Exception e) {
			// Failures are only logged, so the response is still built, with whatever values were
			// read before the error.
			log.error(e.getMessage(),e);
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException sqle) {
					log.error(sqle.getMessage(),sqle);
				}
			}
			// The connection is handed back in the finally block on every path, including when the
			// query threw.
			DBManagement.CloseConnection(con);
		}
		
		// "dest" needs at least two segments; for example "a;b" sends dostawca to "a" and adres to
		// "b".
		String[] sDest = sDestination.split(";");
		
		AjaxRespone ajaxRespone = new AjaxRespone(sDest[0],dostawca);
		ArrayList alParams = new ArrayList();
		alParams.add(ajaxRespone);
		
		ajaxRespone = new AjaxRespone(sDest[1],adres);
		alParams.add(ajaxRespone);
		
		request.setAttribute("alParams",alParams);
		return(mapping.findForward("respone"));
	
	}
}
