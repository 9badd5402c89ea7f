/*
 * Builds the list of system access rights for the rights administration page and forwards to one
 * of three views. Both list builders open a Hibernate session and call a Tools helper once per
 * right key. Each call passes a label translated through the shared I18N field and the result
 * built so far, then the builder commits; on a HibernateException it rolls back and rethrows. The
 * request parameter "type" picks between the nested list behind the table view and a flat list of
 * SystemProtectionFlat objects used by the other two views. A request without a session holding
 * "username" goes to the disconnect forward.
 */
package com.talrarex.struts.action;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.i18n.I18N;
import com.talrarex.util.SystemProtectionFlat;
import com.talrarex.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class RightsAdminAction extends Action {

    public static Logger log = Logger.getLogger(RightsAdminAction.class);
    /**
     * Created once with the action and used by both list builders to turn the message keys into
     * the display label of each right.
     */
    private I18N oMessage = new I18N();

    /**
     * Tworzy drzewiastą liste praw dostępu.
     * 
     * @return Lista praw systemowych.
     * @throws HibernateException
     */
    public ArrayList GetSystemRightList() {
        // Starts empty; each helper call below receives the current list and its returned list
        // replaces it, so the calls chain in the order written.
        ArrayList alSystemProtection = new ArrayList();
        Transaction transaction = null;
        try {
            Session session = HibernateUtil.getSession();
            transaction = session.beginTransaction();

            // Each line pairs a right key with its translated label. Adding a right means adding a
            // line here and the matching line in GetFlatSystemRightList, because the two lists are
            // built from separate copies of this sequence.
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System", oMessage.getString("System"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Admin", oMessage.getString("Administracja"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Archive", oMessage.getString("Archiwum"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Archive.DocClasses", oMessage.getString("Klasy_dokumentow"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Archive.Links", oMessage.getString("Zestawy_dokumentow"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Workflow", oMessage.getString("Obieg_dokumentow"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Workflow.Processes.create", oMessage.getString("Tworzenie_procesow"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Workflow.Tasks", oMessage.getString("Zadania"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Workflow.Processes.view", oMessage.getString("Wyszukiwanie_procesow"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Workflow.Processes.stats", oMessage.getString("Statystyki_procesow"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Workflow.Calendar", oMessage.getString("Kalendarz"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "System.Reports", oMessage.getString("Raporty"), alSystemProtection);
            alSystemProtection = Tools.AddRightsToSystemRights(session, "system.plugins", oMessage.getString("Moduly"), alSystemProtection);
            // The commit happens only after all thirteen keys are processed, so a failure on any
            // of them reaches the catch with nothing committed.
            transaction.commit();
            return alSystemProtection;
        } catch (HibernateException he) {
            // A rollback failure is only logged, so the caller receives the original
            // HibernateException rather than the one from the rollback.
            try {
                if (transaction != null) {
                    transaction.rollback();
                }
            } catch (HibernateException he1) {
                log.error(he1.getMessage(), he1);
            }
            throw he;
        }
    }

    /**
     * Tworzy płaską listę obiektów typu SystemProtectionFlat.
     * 
     * @return Lista praw dostępu.
     * @throws HibernateException
     */
    public ArrayList GetFlatSystemRightList() {
        ArrayList alSystemProtection = new ArrayList();
        // Collects SystemProtectionFlat entries keyed by a String, which is read back below as a
        // user name; each helper call returns the map used by the next call.
        HashMap hmUsers = new HashMap();
        Transaction transaction = null;
        try {
            Session session = HibernateUtil.getSession();
            transaction = session.beginTransaction();

            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System", oMessage.getString("System"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Admin", oMessage.getString("Administracja"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Archive", oMessage.getString("Archiwum"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Archive.DocClasses", oMessage.getString("Klasy_dokumentow"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Archive.Links", oMessage.getString("Zestawy_dokumentow"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Workflow", oMessage.getString("Obieg_dokumentow"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Workflow.Processes.create", oMessage.getString("Tworzenie_procesow"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Workflow.Tasks", oMessage.getString("Zadania"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Workflow.Processes.view", oMessage.getString("Wyszukiwanie_procesow"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Workflow.Processes.stats", oMessage.getString("Statystyki_procesow"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Workflow.Calendar", oMessage.getString("Kalendarz"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "System.Reports", oMessage.getString("Raporty"), hmUsers);
            hmUsers = Tools.AddRightsToFlatSystemRights(session, "system.plugins", oMessage.getString("Moduly"), hmUsers);
            // Unlike GetSystemRightList, the result list is assembled after the commit, from the
            // map alone.
            transaction.commit();
        } catch (HibernateException he) {
            try {
                if (transaction != null) {
                    transaction.rollback();
                }
            } catch (HibernateException he1) {
                log.error(he1.getMessage(), he1);
            }
            throw he;
        }
        // Copies the map's values into the returned list by walking its keys. HashMap iteration
        // order is unspecified, so the list order is not guaranteed to follow the order in which
        // rights were added, and it may change between runs.
        Object[] aObj = hmUsers.keySet().toArray();
        for (int y = 0; y < aObj.length; y++) {
            String sUserName = (String) aObj[y];
            SystemProtectionFlat systemProtectionFlat = (SystemProtectionFlat) hmUsers.get(sUserName);
            alSystemProtection.add(systemProtectionFlat);
        }
        return alSystemProtection;
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws BaseException {
        log.debug("******************************RightsAdminAction********************");

        // getSession(false) does not create a session, so a first visit with no session is treated
        // the same as a session that lacks "username".
        HttpSession session = request.getSession(false);
        if (session == null || session.getAttribute("username") == null) {
            return mapping.findForward("disconnect");
        }
        // Lista praw systemowych.
        ArrayList alSystemProtection = null;
        // "type" is compared case-sensitively. Exactly "table" gives the nested list and the
        // showRightsTable forward, and exactly "flat" gives showRightsFlat. Any other value, or
        // none, gives showRights; the last two cases share the flat list.
        String type = request.getParameter("type");
        // Klasyczny trójkolumnowy widok.
        if (type != null && type.compareTo("table") == 0) {
            // Stworzenie drzewiastej listy praw systemowych.
            alSystemProtection = GetSystemRightList();
            // Przekazanie listy praw do widoku.
            request.setAttribute("alSystemProtection", alSystemProtection);
            // Wyświetlenie strony.
            return mapping.findForward("showRightsTable");
        }
        // Stworzenie płaskiej listy praw systemowych.
        alSystemProtection = GetFlatSystemRightList();
        // Przekazanie listy praw do widoku.
        request.setAttribute("alSystemProtection", alSystemProtection);
        // Wyświetlenie strony - uproszczony wygląd.
        if (type != null && type.compareTo("flat") == 0) {
            return mapping.findForward("showRightsFlat");
        }
        // Wyświetlenie strony - domyślny widok.
        return mapping.findForward("showRights");
    }
}
