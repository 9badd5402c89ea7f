package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.util.UserInfo;
import com.talrarex.util.UsersManagement;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;

/**
 * The users of the system as the user administration pages list them.
 */
public class UsersAdminAction extends Action {

	private static final Logger log = Logger.getLogger(UsersAdminAction.class);

	/** How many users there are, after GetUserListFromDB. */
	public String sMaxSize = "0";
	/** The page size of the user who asks, after GetUserListFromDB. */
	public String sPageSize = "";

	/** Every user, by login: login, first and last name. */
	public ArrayList<UserInfo> GetUserListFromDB(HttpServletRequest request, String userName) {
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			connection = DBManagement.ConnectToDB();
			stmt = connection.createStatement();
			rs = stmt.executeQuery("SELECT user_name, first_name, last_name FROM pm_users ORDER BY user_name");
			while (rs.next()) {
				UserInfo user = new UserInfo();
				user.setM_sUserName(rs.getString("user_name"));
				user.setM_sUserFirstName(rs.getString("first_name"));
				user.setM_sUserLastName(rs.getString("last_name"));
				users.add(user);
			}
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) { log.error(e.getMessage(), e); }
			}
			if (stmt != null) {
				try { stmt.close(); } catch (SQLException e) { log.error(e.getMessage(), e); }
			}
			DBManagement.CloseConnection(connection);
		}
		sMaxSize = String.valueOf(users.size());
		sPageSize = String.valueOf(UsersManagement.getUserDefinedPageSize(userName));
		return users;
	}
}
