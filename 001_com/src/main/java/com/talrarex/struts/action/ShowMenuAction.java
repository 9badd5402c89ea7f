/*
 * Builds the main menu as a list of MenuData items in the "alMenuItems" request attribute. It
 * works either as a Struts action or as a Tiles controller. generateMenu first loads the user's
 * public and private reports and assigned tasks. It then opens one connection for the right checks
 * of the built-in entries, appends plugin entries from the top menu section whose condition holds,
 * and sorts the whole list by order. A built-in entry the user may not see is added as a null
 * element.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.workflow.activities.ActivityMisc;
import com.talrarex.util.Authorization;
import com.talrarex.util.MenuData;
import com.valdador.plugin.framework.web.WebFragmentsManager;
import com.valdador.plugin.framework.web.support.MenuEntry;
import com.valdador.pwfl.database.DBUtils;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.SpringContext;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.Controller;
import org.springframework.core.OrderComparator;

/**
 * 
 * Akcja odpowiedzialna za wygenerowanie głównego menu aplikacji
 * 
 * 
 */
public class ShowMenuAction extends Action implements Controller {

    /**
     * Section key under which plugin menu entries for the top menu are looked up.
     */
    public static final String SYSTEM_MENU_SECTION = "system.menu.top";
    /**
     * Resolved once, when the class is initialized, so the Spring context must already be
     * available at first use of this class.
     */
    private static WebFragmentsManager webFragmentsManager =
            (WebFragmentsManager) SpringContext.getBean(WebFragmentsManager.class);

    public static Logger log = Logger.getLogger(ShowMenuAction.class);

    /**
     * Generuje menu główne
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        // getSession() without an argument creates a session if none exists; the username is then
        // null.
        String sUserName = (String) request.getSession().getAttribute("username");
        request.setAttribute("alMenuItems", generateMenu(sUserName));
        // A null forward means Struts forwards nowhere; this path only fills the request
        // attribute.
        return null;
    }

    @Override
    public void perform(ComponentContext tileContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext)
            throws ServletException, IOException {
        String sUserName = (String) request.getSession().getAttribute("username");
        request.setAttribute("alMenuItems", generateMenu(sUserName));
    }

    /**
     * Passes sql = true, which makes initSql true whatever the right check says, so this overload
     * always returns an item.
     */
    private static MenuData getMenuData(String username, String rights, String path, String name, int order) throws SQLException {
        return getMenuData(username, rights, path, name, order, null, true);
    }
    
    /**
     * Returns a menu item or null. The user "admin" always gets the item. Otherwise, with
     * non-blank rights, the item is shown when checkRight returns 1 or 0 or when sql is true; with
     * blank rights, only sql decides. Example: rights "System.Reports" with checkRight returning
     * -1 still shows Reports when the user has any report, because sql is true.
     */
    private static MenuData getMenuData(String username, String rights, String path, String name, int order, Connection con, boolean sql) throws SQLException {
        if ("admin".equals(username)) {
            return new MenuData(path, name, order);
        }
        boolean initSql = sql;
        if(StringUtils.isNotBlank(rights))
        {
            int iRes = Authorization.checkRight(con, rights ,username,false,false);
            // sql acts as an override: a true value shows the entry even when the right check
            // fails.
            initSql = iRes == 1 || iRes == 0 || sql;
        }
        if (initSql) {
            return new MenuData(path, name, order);
        }
        return null;
    }
    
    public static List<MenuData> generateMenu(String username)
    {
        ArrayList<MenuData> alMenuItems = new ArrayList<MenuData>();

        DBManagement dbm = new DBManagement();
        // Report lists are used only for their size, to force the Reports entry visible when the
        // user has at least one.
        ArrayList alReports = dbm.GetAllReportsForUserWithType(
                username, "public");
        ArrayList alPrivReports = dbm.GetAllReportsForUserWithType(
                username, "private");

        // Used only to check that the user has assigned tasks; a non-empty list forces the Tasks
        // entry visible.
        List<Map<String, Object>> tasks =
                ActivityMisc.getActivitiesAssignedToUser(
                    username, "", 0, 0, new Long(0), null, null);

        Connection con = null;
        try {
            con = DBUtils.connectToDB();
            
            // The order values 0 to 100 in steps of 10 fix positions after sorting; a plugin entry
            // with order 45 lands between Archiwum (40) and Widoki (50).
            alMenuItems.add(getMenuData(username, null, "/ShowUserDefaultView.do?main=1", MessageHelper.getMessage("Start"), 0));
            alMenuItems.add(getMenuData(username, "System.Admin", "/Admin.do", MessageHelper.getMessage("Administracja"), 10, con, false));
            alMenuItems.add(getMenuData(username, "System.Workflow.Tasks", "/ShowWorkListAction.do", MessageHelper.getMessage("Zadania"), 20, con, tasks.size() > 0));
            alMenuItems.add(getMenuData(username, "System.Workflow.Processes.create", "/ViewProcessesToStart.do", MessageHelper.getMessage("Utworz_proces"), 30, con, false));
            alMenuItems.add(getMenuData(username, "System.Archive", "/ShowArchiveViews.do", MessageHelper.getMessage("Archiwum"), 40, con, false));
            alMenuItems.add(getMenuData(username, null, "/ShowUserViews.do", MessageHelper.getMessage("Widoki"), 50));
            alMenuItems.add(getMenuData(username, "System.Reports", "/ShowReports.do", MessageHelper.getMessage("Raporty"), 60, con, alReports.size() > 0 || alPrivReports.size() > 0));
            alMenuItems.add(getMenuData(username, "System.Workflow.Calendar", "/ShowCalendar.do", MessageHelper.getMessage("Kalendarz"), 70, con, false));
            alMenuItems.add(getMenuData(username, "System.Workflow.Processes.view", "/UseUserSearchViewVariables.do", MessageHelper.getMessage("Wyszukiwanie"), 80, con, false));
            alMenuItems.add(getMenuData(username, "System.Workflow.Processes.stats", "/StatsForm.do", MessageHelper.getMessage("Statystyki"), 90, con, false));
            alMenuItems.add(getMenuData(username, "system.plugins", "/Plugins.do", MessageHelper.getMessage("Moduly"), 100, con, false));
        } catch (SQLException e) {
            log.error(e.getMessage(), e);
        } finally {
            DBUtils.closeConnection(con);
        }

        List<MenuEntry> menuEntries = webFragmentsManager.getMenuEntries(SYSTEM_MENU_SECTION);
        for (MenuEntry entry : menuEntries) {
            // Plugin entries whose condition fails are left out of the menu.
            if (entry.meetsCondition()) {
                alMenuItems.add(new MenuData(entry.getLinkPath(), entry.getLabel(), entry.getOrder()));
            }
        }
        OrderComparator.sort(alMenuItems);
        return alMenuItems;
    }
}
