/*
 * Lists users from usertable whose userid starts with the "usernameId" parameter, building one
 * UserInfo per row. The view is chosen from "userType": "user" adds a "*" row standing for all
 * users, and "groupuser" tags each row with the "groupId" parameter. Any other value, including a
 * missing one, goes to the "respone" forward.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.i18n.I18N;
import com.talrarex.util.UserInfo;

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
import org.enhydra.shark.api.client.wfbase.BaseException;

public class GetUserListAction extends Action {
	
	/**
	 * obiekt logujacy zdarzenia
	 */
	public static Logger log = Logger.getLogger(GetUserListAction.class);
	
	/**
	 * Metoda realizujaca akcje
	 * 
	 */
	public ActionForward execute( ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws BaseException {
		log.debug("******************************UsersAdminAction********************");
		I18N oMessage = new I18N(request);

		String username = request.getParameter("usernameId");
		String userType = request.getParameter("userType");
		if(userType == null){
			userType = "";
		}
		String groupId = request.getParameter("groupId");
		if(username == null){
			username ="";
		}
		
		ArrayList alUserList = new ArrayList();
		String sQuerry = "select * from usertable where userid LIKE ?";
		Connection con = null;
		PreparedStatement st = null;

		try {
			con = DBManagement.ConnectToDB();
			// If the connection comes back closed, no query runs and the list stays empty.
			if (!con.isClosed()) {
				st = con.prepareStatement(sQuerry);
				// The prefix is bound as a parameter with "%" appended, so the match is by prefix.
				// "jan" becomes "jan%", and an absent usernameId gives "%", which matches every
				// userid.
				st.setString(1, username + "%");
				ResultSet rs = null;
				log.debug("Querry: " + sQuerry);
				rs = st.executeQuery();
				while (rs.next()) {
					String userid = rs.getString("userid");
					String firstname = rs.getString("firstname");
					String lastname = rs.getString("lastname");

					UserInfo usersInfo = new UserInfo();
					usersInfo.setM_sUserName(userid);
					usersInfo.setM_sUserFirstName(firstname);
					usersInfo.setM_sUserLastName(lastname);
					if(userType.compareTo("groupuser")==0){
						usersInfo.setM_sSpecialValue(groupId);
					}
					alUserList.add(usersInfo);
				}
				log.debug("End Querry");
			}
		} catch (Exception e) {
			// Any failure is logged and rethrown unchecked. The finally block still closes the
			// statement and the connection.
			log.error(e.getMessage(),e);
			throw new RuntimeException(e);
		} finally {
			// close the connection and statement to server
			if (st != null) {
				try {
					st.close();
				} catch (SQLException sqle) {
					log.error(sqle.getMessage(),sqle);
				}
			}
			DBManagement.CloseConnection(con);
		}
		request.setAttribute("userList",alUserList );
		// The "*" row is appended after the attribute was first set; the attribute holds the same
		// list object and is set again here. Both the first and last name of this row show the
		// localised "Wszyscy" message.
		if(userType.compareTo("user") == 0){
			UserInfo usersInfo = new UserInfo();
			alUserList.add(usersInfo);
			usersInfo.setM_sUserName("*");
			usersInfo.setM_sUserFirstName(oMessage.getString("Wszyscy"));
			usersInfo.setM_sUserLastName(oMessage.getString("Wszyscy"));
			request.setAttribute("userList",alUserList );
			return mapping.findForward("showShortUserList");
		}
		else if(userType.compareTo("groupuser") == 0){
			return mapping.findForward("showShortGroupUserList");
		}
		else{
			return mapping.findForward("respone");
		}
	}
}
