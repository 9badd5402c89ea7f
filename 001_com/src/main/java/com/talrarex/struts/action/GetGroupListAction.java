/*
 * Loads the list of groups from the database, stores it as the request attribute "alGroupList" and
 * picks a view based on the userType parameter. A missing userType is treated as "" and gets the
 * default short group list.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.util.GroupInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetGroupListAction extends Action {
	public static Logger log = Logger.getLogger(GetGroupListAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("******************************GetGroupListAction********************");
		String userType = request.getParameter("userType");
		if (userType == null) userType = "";
		DBManagement dbm = new DBManagement();
		ArrayList alGroupList = dbm.GetGruoupList();
		request.setAttribute("alGroupList", alGroupList);
		// "groupUserSel" and "ldapUserGroupName" reach the same view, but only the second also
		// passes userType on to it.
		if (userType.compareTo("groupUserSel") == 0) {
			return mapping.findForward("showShortGroupForUserList");
		} else {
			if (userType.compareTo("ldapUserGroupName") == 0) {
				request.setAttribute("userType", userType);
				return mapping.findForward("showShortGroupForUserList");
			}else if (userType.compareTo("addgroup") == 0) {
				String userName = request.getParameter("userName");
				
				// For "addgroup", each loaded group gets the requested userName as its special
				// value, or null if that parameter is missing.
				for (int i = 0; i < alGroupList.size(); i++) {
					GroupInfo groupInfo = (GroupInfo) alGroupList.get(i);
					groupInfo.setM_sSpecialValue(userName);
				}
				
				return mapping.findForward("showAddGroupList");
			} else {
				return mapping.findForward("showShortGroupList");
			}

		}

	}
}
