/*
 * Finds a user id by full name: "param" is split on single spaces into last name, then first name,
 * and usertable is queried for a matching row. The userid of the last matching row is returned to
 * the "dest" target as one AjaxRespone in request attribute "alParams", with a forward to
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

public class GetUserLoginAction extends Action{
	public static Logger log = Logger.getLogger(GetUserLoginAction.class);
	public ActionForward execute(ActionMapping mapping,ActionForm form,
			HttpServletRequest request,HttpServletResponse response){ 
			log.debug("GetUserLoginAction");
			String sParam = request.getParameter("param");
			
			String sDestination = request.getParameter("dest");
			
			// "Kowalski Jan" gives lastName "Kowalski" and firstName "Jan"; a single token leaves
			// firstName empty, and tokens after the second are ignored.
			String[] nameParts = sParam.split("[ ]");
			String firstName = nameParts.length > 1 ? nameParts[1] : "";
			String lastName = nameParts[0];
			
			String result = "";
			
			String sQuerry = "select userid from usertable where firstname = ? and lastname = ?";
			
			Connection con = null;
			PreparedStatement st = null;
			try {
				con = DBManagement.ConnectToDB();
				if (con.isClosed() == false) {
					st= con.prepareStatement(sQuerry);
					st.setString(1, firstName);
					st.setString(2, lastName);
					ResultSet rs = null;
					log.debug("Querry: "+sQuerry);
					rs = st.executeQuery();
					log.debug("Querry completed");
					// With several matches the last row wins; with none, result stays empty.
					while(rs.next()){
						result = rs.getString("userid");
					} 
					log.debug("End Querry");
				}
				
			} catch (Exception e) {
				// Errors are only logged, and an empty or partial result is still returned.
				log.error(e.getMessage(),e);
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (SQLException sqle) {
						log.error(sqle.getMessage(),sqle);
					}
				}
				// The connection is closed in the finally block on every path.
				DBManagement.CloseConnection(con);
			}
			
			AjaxRespone ajaxRespone = new AjaxRespone(sDestination,result);
			ArrayList alParams = new ArrayList();
			alParams.add(ajaxRespone);
			request.setAttribute("alParams",alParams);
			return(mapping.findForward("respone"));
		}

}
