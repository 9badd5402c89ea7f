/*
 * Imports users from an LDAP domain and then shows the refreshed user list. ImportUserForm
 * supplies the domain id, search filter and optional target group, and LDAPManager does the
 * import. A licence limit on the user count is reported as an error message instead of stopping
 * the action. UsersAdminAction supplies the list and paging values for the showNewUsers view.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DomainTable;
import com.talrarex.i18n.I18N;
import com.talrarex.ldap.LDAPManager;
import com.talrarex.struts.form.ImportUserForm;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.license.LicenseAccessor;
import com.valdador.pwfl.license.exceptions.TooManyUsersException;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action do importu uzytkownikow z LDAP
 *
 *
 */
public class ImportLDAPUserAction extends Action {

	public static Logger log = Logger.getLogger(ImportLDAPUserAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		I18N oMessage = new I18N(request);

		HttpSession session = request.getSession(false);

		if (session == null || session.getAttribute("username") == null) {
			return mapping.findForward("disconnect");
		}

		String sUserName = (String) session.getAttribute("username");

		DBManagement dbm = new DBManagement();
		ImportUserForm importUserForm = (ImportUserForm) form;
		String sFormFilter = importUserForm.getSearchFilter();
		String domainId = importUserForm.getDomainId();
		// Imported users go to the localized domain-users group unless the form names a non-empty
		// group of its own.
		String sDomainGroup = oMessage.getString("Uzytkownicy_domenowi");
		DomainTable domain = dbm.getDomain(domainId);
		if (importUserForm.getLdapUserGroupName() != null
				&& importUserForm.getLdapUserGroupName().compareTo("") != 0) {
			sDomainGroup = importUserForm.getLdapUserGroupName();
		}
		
		// If the licence's user limit would be exceeded, the exception is logged with the maximum
		// from LicenseAccessor, and an error message with that number is put on the request. The
		// user list is still loaded and shown afterwards.
		try {
			LDAPManager.addUsersFromLdap(domain.getDomainName(), sFormFilter, sDomainGroup);
		} catch (TooManyUsersException e) {
			log.warn("Użytkownicy nie zostali zaimportowani. Licencja systemu nie pozwala na liczbę użytkowników"
					+ " powyżej "
					+ LicenseAccessor.getInstance().getMaxUsers());
			request.setAttribute("messageType", "error");
			request.setAttribute("message", MessageHelper.getMessage("Licencja_systemu_nie_pozwala_na_liczbe_uzytkownikow_powyzej")
					+ " " + LicenseAccessor.getInstance().getMaxUsers() + ".");
		}
		
		UsersAdminAction userAdminAction = new UsersAdminAction();
		ArrayList alUserList = userAdminAction.GetUserListFromDB(request,
				sUserName);
		// The paging values are read from the same UsersAdminAction instance that built the list.
		request.setAttribute("iMaxPageSize", userAdminAction.sMaxSize);
		request.setAttribute("iPageSize", userAdminAction.sPageSize);
		request.setAttribute("usersInfo", alUserList);

		// auditSuccess is set even when the licence limit stopped the import.
		request.setAttribute("auditSuccess", true);
		return mapping.findForward("showNewUsers");
	}// execute

}// class ImportLDAPUserAction
