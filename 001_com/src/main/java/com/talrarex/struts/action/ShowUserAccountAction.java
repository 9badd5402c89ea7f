/*
 * Prepares the user account page. After a login check, it sets a calendar visibility flag from the
 * user's rights. It then builds the tab menu from six built-in tabs plus the plugin entries
 * registered under TAB_MENU_SECTION, sorted by order.
 */
package com.talrarex.struts.action;

import com.talrarex.util.Authorization;
import com.talrarex.util.TabMenuData;
import com.valdador.plugin.framework.web.WebFragmentsManager;
import com.valdador.plugin.framework.web.support.MenuEntry;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.SpringContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.core.OrderComparator;

public class ShowUserAccountAction extends Action{

	public static final String TAB_MENU_SECTION = "system.useraccount.menu.top";
	/**
	 * Fetched from the Spring context once per action instance, when the instance is constructed.
	 */
	private WebFragmentsManager webFragmentsManager = SpringContext.getBean(WebFragmentsManager.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)	throws Exception {
		
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null)
			return mapping.findForward("welcome");
		
		String sUserName = (String)session.getAttribute("username");
		
		int iRes = Authorization.CheckRight("System.Workflow.Calendar", sUserName, false);
		// Right check results 0 and 1 both show the calendar; any other result sets SHOW_CALENDAR
		// to FALSE.
		if (iRes != 1 && iRes != 0)
			request.setAttribute("SHOW_CALENDAR", "FALSE");
		else
			request.setAttribute("SHOW_CALENDAR", "TRUE");
		
		// The menu is rebuilt on every request, so plugin conditions are evaluated each time.
		request.setAttribute("tabMenuItems", generateUserAccountMenu());
		
		return mapping.findForward("showUserAccount");
	}

	private List<TabMenuData> generateUserAccountMenu(){
		List<TabMenuData> tabs = new ArrayList<TabMenuData>();
		// The built-in tabs take order values 0 to 50 in steps of ten, passed as the fourth
		// constructor argument, the same slot that plugin entries fill from getOrder.
		tabs.add(new TabMenuData("viewsettings", MessageHelper.getMessage("Ustawienia_wygladu"), "/ShowViewSettings.do", 0));
		tabs.add(new TabMenuData("userinfo", MessageHelper.getMessage("Informacje_o_uzytkowniku"), "/ShowUserInfo.do", 10));
		tabs.add(new TabMenuData("delegations", MessageHelper.getMessage("Zastepstwa"), "/UserDelegations.do", 20));
		tabs.add(new TabMenuData("userviews", MessageHelper.getMessage("Moje_widoki"), "/UserViews.do", 30));
		tabs.add(new TabMenuData("reports", MessageHelper.getMessage("Raporty"), "/ReportsMgmt.do", 40));
		tabs.add(new TabMenuData("calendar", MessageHelper.getMessage("Kalendarz"), "/UserCalendarSettings.do", 50));
		
		for (MenuEntry entry : webFragmentsManager.getMenuEntries(TAB_MENU_SECTION)) {
			// Plugin entries whose condition is not met are left out for this request.
			if (entry.meetsCondition()) {
				tabs.add(new TabMenuData(entry.getKey(), entry.getLabel(), entry.getLinkPath(), entry.getOrder()));
			}
		}
		// OrderComparator.sort ranks the tabs by order, and because the sort is stable, tabs with
		// equal values keep the order in which they were added.
		OrderComparator.sort(tabs);
		
		return tabs;
	}	
}
