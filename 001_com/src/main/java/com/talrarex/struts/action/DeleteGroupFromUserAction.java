/*
 * Removes a user from a group through the workflow engine's user and group administration.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.enhydra.shark.Shark;

/**
 * Takes a user out of a group.
 */
public class DeleteGroupFromUserAction extends Action {

	public static void deleteUserFromGroup(String userId, String groupId, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The engine takes the group id first, the reverse of this method's parameters.
		Shark.getInstance().getAdminInterface().getUserGroupAdministration().removeUserFromGroup(groupId, userId);
	}
}
