/*
 * Builds the list of Shark workflow user groups with their descriptions and joined subgroup names,
 * and shows it on the group tab. A status message held in static fields, shared by all requests,
 * is shown alongside it.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18N;
import com.talrarex.util.GroupInfo;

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
import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;

/**
 * Do obsługi akcji dotyczących grup<br>
 *
 *
 */
public class GroupAdminAction extends Action {

	public static Logger log = Logger.getLogger(GroupAdminAction.class);
	private I18N oMessage = new I18N();
	/**
	 * Both fields are static, so every request and thread sees the same values; other code can set
	 * sMessage before this action runs, and setting bExternal keeps that message for one more
	 * display.
	 */
	public static String sMessage = "";
	public static boolean bExternal = false;

	public ArrayList GetGroupList() throws Exception {
		UserGroupAdministration uga = Shark.getInstance()
				.getAdminInterface().getUserGroupAdministration();
		String[] asGroupNames = uga.getAllGroupnames();
		ArrayList alGroupList = new ArrayList();

		// Subgroup names are joined with ", ", so "A" and "B" give "A, B"; a group with no
		// subgroups shows the localized "n_a" text instead.
		for (int i = 0; i < asGroupNames.length; i++) {
			GroupInfo groupsInfo = new GroupInfo();
			String sDescr = uga.getGroupDescription(asGroupNames[i]);
			String[] sSubGroups = uga.getAllSubgroups(asGroupNames[i]);

			groupsInfo.setM_sGroupName(asGroupNames[i]);
			groupsInfo.setM_sGroupDescription(sDescr);

			String sSubGrp = "";
			for (int j = 0; j < sSubGroups.length; j++) {
				sSubGrp += sSubGroups[j];
				if (j != sSubGroups.length - 1)
					sSubGrp += ", ";
			}
			if (sSubGroups.length == 0)
				sSubGrp = oMessage.getString("n_a");
			groupsInfo.setM_sSubGroups(sSubGrp);
			log.debug("Group id:" + asGroupNames[i]);
			alGroupList.add(groupsInfo);
		}
		return alGroupList;
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.debug("******************************GroupAdminAction********************");
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null) {
			return mapping.findForward("disconnect");
		}

		log.debug("message:" + sMessage);

		ArrayList alGroupList = GetGroupList();

		log.debug("ok2:");
		request.setAttribute("message", sMessage);
		// The message is put on the request and then cleared, unless bExternal was set, in which
		// case it stays for the next call. bExternal is reset every time, so it protects the
		// message for only one extra display.
		if (!bExternal)
			sMessage = "";
		bExternal = false;

		request.setAttribute("defaultTab", "group");
		request.setAttribute("groupsInfo", alGroupList);

		return mapping.findForward("showGroupAdm");
	}// execute
}// class GroupAdminAction
