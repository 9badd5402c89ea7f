package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewProtectionTable;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.util.Authorization;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteUserViewsShareAction extends Action {

	public static Logger log = Logger.getLogger(DeleteUserViewsShareAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("**********DeleteUserViewsShareAction*****************");
		// je¿eli u¿ytkownik nie jest zalogowany do systemu to przechodzi do
		// strony logowania
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null) {
			return mapping.findForward("disconnect");
		}

		// pobiera zmienn¹ zawieraj¹c¹ nazwê u¿ytkownika poprzez
		// HttpSession
		String sUserName = (String) session.getAttribute("username");

		// pobiera parametry 
		String viewId = request.getParameter("viewId");
		String userViewsShareId = request.getParameter("userViewsShareId");
		

		// usuwa widoki z tabeli 'UserSearchViewProtection'
		DBManagement dbm = new DBManagement();
		// only the owner of the view, or a user with the right 'System' who sees every view, takes back its shares
		if (!sUserName.equals(dbm.getUserSearchView(viewId).getUserName()) && Authorization.CheckRight("System", sUserName, false) != 0) {
			return mapping.findForward("showNewUserViewsShare");
		}
		for (UserSearchViewProtectionTable share : dbm.getUserSearchViewProtection(viewId)) {
			if (share.getId().toString().equals(userViewsShareId)) {
				dbm.deleteUserSearchViewProtection(userViewsShareId);
			}
		}

		ArrayList alSharedUser = null;
		//pobieram listê informacji o innych u¿ytkownikach, którzy maj¹ uprawnienia do danego widoku
		alSharedUser = dbm.getUserSearchViewProtection(viewId);
		//sprawdzam czy jest to ostatnie zarejestrowane uprawnienie danego widoku
		//jeœli tak, to widok jest ustawiany jako prywatny 
		if(alSharedUser.size() == 0){
			UserSearchViewTable userSearchViewTable = dbm.getUserSearchView(viewId);
			userSearchViewTable.setAccessLevel("private");
			dbm.changeUserSearchView(userSearchViewTable);
		}
		//przekazuje do view listê pozosta³ych u¿ytkowników, którzy dziel¹ dany widok
		request.setAttribute("alSharedUser", alSharedUser);

		return mapping.findForward("showNewUserViewsShare");
	}
}
