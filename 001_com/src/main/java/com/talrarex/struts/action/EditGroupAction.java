package com.talrarex.struts.action;

import com.talrarex.util.UserInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;

/**
 * The users of a group as the group's page lists them.
 */
public class EditGroupAction extends Action {

	/** The group's users (logins, first and last names), each marked with the group. */
	public ArrayList<UserInfo> GetUsersForGroup(String groupId, HttpServletRequest request, String userName) throws Exception {
		UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		for (String user : uga.getAllUsers()) {
			if (uga.doesUserBelongToGroup(groupId, user)) {
				UserInfo info = new UserInfo();
				info.setM_sUserName(user);
				info.setM_sUserFirstName(uga.getUserFirstName(user));
				info.setM_sUserLastName(uga.getUserLastName(user));
				info.setM_sSpecialValue(groupId);
				users.add(info);
			}
		}
		return users;
	}
}
