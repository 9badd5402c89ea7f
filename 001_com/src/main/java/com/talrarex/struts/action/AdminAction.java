package com.talrarex.struts.action;

import com.talrarex.util.Authorization;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The class responsible for displaying the Admin page.
 */
public class AdminAction extends Action
{
	public static final String ADMINISTRATION_TABMENU_SECTION = "system.administration.tabmenu";
	/**
	 * Defines actions which should be publish when form is submitted.
	 */
	public ActionForward execute(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
							final HttpServletResponse response) throws SQLException {

		String username = (String)request.getSession().getAttribute("username");
		
		if (isAdministrator(username))
		{
			return mapping.findForward("showAdmin");
		}
		return mapping.findForward("welcome");
		
	}

	/**
	 * 1 and 0 returned by checkRight for System.Admin allow access, as does the built-in admin account.
	 */
	public static boolean isAdministrator(String username) throws SQLException {
		int rights = Authorization.checkRight("System.Admin", username, false, false);
		return rights == 1 || rights == 0 || "admin".equalsIgnoreCase(username);
	}
	
}
