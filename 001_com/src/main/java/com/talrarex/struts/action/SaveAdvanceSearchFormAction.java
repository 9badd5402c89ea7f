/*
 * Saves an advanced-search view for the logged-in user: a header record with name, description and
 * three display flags, one record per named search variable and one per named extra parameter.
 * When the "viewId" request parameter names a view owned by the current user, its header is
 * updated and each variable is updated by name, or inserted if absent. Otherwise a new private
 * view is created and every named variable is inserted. Extra parameters go into the same variable
 * table under an "extra-" prefix and are always updated or inserted by name. On success the
 * browser is redirected to run the saved view; any exception returns to the search form.
 */
package com.talrarex.struts.action;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.struts.form.AdvanceVariableForm;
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
import org.apache.struts.action.DynaActionForm;
import org.springframework.util.StringUtils;

public class SaveAdvanceSearchFormAction extends Action {

    public static Logger log = Logger.getLogger(SaveAdvanceSearchFormAction.class);

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        log.debug("******************************SaveAdvanceSearchFormAction********************");

        try {
            HttpSession session = request.getSession(false);
            if (session == null || session.getAttribute("username") == null) {
                // Without a session or a logged-in user nothing is saved and the request goes to
                // the disconnect forward.
                return mapping.findForward("disconnect");
            }
            String sUserName = (String) session.getAttribute("username");
            DynaActionForm advanceSearchForm = (DynaActionForm) form;

            new ArrayList();
            // The header fields are read from the form's map and cast to String; a key the form
            // does not hold yields null, which is passed on to the view unchanged.
            HashMap hmSearchFormVariables = (HashMap) advanceSearchForm.getMap();

            String searchViewName = (String) hmSearchFormVariables.get("searchViewName");
            String searchViewDescr = (String) hmSearchFormVariables.get("searchViewDescr");
            String showFormOnResult = (String) hmSearchFormVariables.get("showFormOnResult");
            String acceptManyTasks = (String) hmSearchFormVariables.get("acceptManyTasks");
            String showSearchResultOnResult = (String) hmSearchFormVariables.get("showSearchResultOnResult");
            // Jesli dostalismy id widoku to go nadpisujemy
            String sViewId = request.getParameter("viewId");
            // Records whether an existing view was updated. Below, it decides whether a new header
            // is created and whether variables are inserted directly or first matched by name.
            boolean bViewChanged = false;
            // Stays -1 until the database layer returns a view id; that id is then used for every
            // variable row and for the redirect.
            long lId = -1;
            DBManagement dbm = new DBManagement();
            UserSearchViewTable userSearchView = null;
            if (!Tools.isNullOrEmpty(sViewId)) {
                try {
                    log.debug("*** Nadpisywanie naglowka widoku o id: " + sViewId
                            + " ***");
                    // Ownership is checked by an exact, case-sensitive user name comparison. A
                    // view that belongs to someone else is left unchanged, and because
                    // bViewChanged stays false, a new view with the submitted data is created for
                    // the current user instead.
                    userSearchView = dbm.getUserSearchView(sViewId);
                    // Sprawdzenie czy widok należy do usera
                    if (userSearchView.getUserName()
                            .compareTo(sUserName) == 0) {
                        userSearchView.setViewName(searchViewName);
                        userSearchView.setViewDescr(searchViewDescr);
                        userSearchView.setShowFormOnResult(showFormOnResult);
                        userSearchView.setAcceptManyTasks(acceptManyTasks);
                        userSearchView.setShowSearchResultOnResult(showSearchResultOnResult);
                        // On the update path the view id is taken from changeUserSearchView's
                        // return value, and that id is then used to match variables and to build
                        // the redirect.
                        lId = dbm.changeUserSearchView(userSearchView);
                        bViewChanged = true;
                        log.debug("*** Nadpisano naglowek widoku ***");

                    } else {
                        log.debug("*** NIE nadpisano nagłówku widoku - widok należy do innego użytkownika ***");
                    }
                } catch (Exception e) {
                    // An exception during the lookup or update is only logged. If it happens
                    // before bViewChanged is set, the code goes on to create a new view instead of
                    // failing the request.
                    log.error(e.getMessage(), e);
                }
            }
            // Widok nie zostal nadpisany - dodaj nowy widok
            if (!bViewChanged) {
                // New views always get the fixed values "private" and "advanceSearch", the session
                // user as owner and an empty last argument.
                userSearchView = new UserSearchViewTable(searchViewName,
                        searchViewDescr,
                        "private",
                        "advanceSearch",
                        sUserName,
                        "");
                userSearchView.setShowFormOnResult(showFormOnResult);
                userSearchView.setAcceptManyTasks(acceptManyTasks);
                userSearchView.setShowSearchResultOnResult(showSearchResultOnResult);

                lId = dbm.addUserSearchView(userSearchView);
                // Only a newly created view passes its id to auditing through "auditExtraParam";
                // an update sets no such attribute.
                request.setAttribute("auditExtraParam", "viewId=" + lId);
            }

            AdvanceVariableForm[] searchVariable = (AdvanceVariableForm[]) advanceSearchForm.get("variable");
            // Rows with an empty name are skipped and only logged. For a new view each named row
            // is inserted. For an updated view the row is looked up by name within lId and
            // updated, or inserted if absent. Variables already stored for the view but missing
            // from the form are not removed by this loop.
            for (int i = 0; i < searchVariable.length; i++) {
                // Ignore not named
                if (!Tools.isNullOrEmpty(searchVariable[i].getName())) {
                    // Nowy widok - dodaj zmienna
                    if (!bViewChanged) {
                        // lId + "" gives the same string as the String.valueOf(lId) used by the
                        // lookup below. For view 42 both produce "42", so rows inserted here are
                        // found by name on a later update.
                        AdvanceSearchVariableTable advanceSearchVariableTable = new AdvanceSearchVariableTable(
                                lId + "",
                                searchVariable[i].getName(),
                                searchVariable[i].getValue(),
                                searchVariable[i].getValue2(),
                                searchVariable[i].getSortType(),
                                searchVariable[i].getPosition(),
                                searchVariable[i].getActive(),
                                searchVariable[i].getUpperCase());
                        dbm.addAdvanceSearchVariable(advanceSearchVariableTable);
                        log.debug("Added to DB: "
                                + searchVariable[i].getName() + ", "
                                + searchVariable[i].getActive() + ", "
                                + searchVariable[i].getValue()
                                + ", "
                                + searchVariable[i].getValue2()
                                + ", "
                                + searchVariable[i].getSortType() + ", "
                                + searchVariable[i].getPosition() + " , "
                                + searchVariable[i].getUpperCase());
                    } // Widok zaistnial w bazie - sprawdz po nazwie
                    else {
                        AdvanceSearchVariableTable advanceSearchVariableTable = dbm
                                .getAdvanceSearchVariableByNameAndViewId(
                                        searchVariable[i].getName(),
                                        String.valueOf(lId));

                        // Matching is by name only. When the stored row already exists, a later
                        // form row with the same name overwrites the values written by an earlier
                        // one.
                        if (advanceSearchVariableTable != null) {
                            advanceSearchVariableTable
                                    .setValue(searchVariable[i].getValue());
                            advanceSearchVariableTable
                                    .setValue2(searchVariable[i].getValue2());
                            advanceSearchVariableTable
                                    .setSortType(searchVariable[i].getSortType());
                            advanceSearchVariableTable
                                    .setPosition(searchVariable[i].getPosition());
                            advanceSearchVariableTable
                                    .setActive(searchVariable[i].getActive());
                            advanceSearchVariableTable
                                    .setUppercase(searchVariable[i].getUpperCase());
                            dbm.changeAdvanceSearchVariable(advanceSearchVariableTable);
                            log.debug("Changed in DB (variableId: "
                                    + advanceSearchVariableTable.getId()
                                            .toString()
                                    + ", viewId: "
                                    + advanceSearchVariableTable.getViewid()
                                    + "): "
                                    + searchVariable[i].getName()
                                    + ", "
                                    + searchVariable[i].getActive()
                                    + ", "
                                    + searchVariable[i].getValue()
                                    + ", "
                                    + searchVariable[i].getValue2()
                                    + ", "
                                    + searchVariable[i].getSortType() + ", "
                                    + searchVariable[i].getPosition() + ","
                                    + searchVariable[i].getPosition()
                                    + " , "
                                    + searchVariable[i].getUpperCase());
                        } else {
                            advanceSearchVariableTable = new AdvanceSearchVariableTable(
                                    lId + "",
                                    searchVariable[i].getName(),
                                    searchVariable[i].getValue(),
                                    searchVariable[i].getValue2(),
                                    searchVariable[i].getSortType(),
                                    searchVariable[i].getPosition(),
                                    searchVariable[i].getActive(),
                                    searchVariable[i].getUpperCase());
                            dbm.addAdvanceSearchVariable(advanceSearchVariableTable);
                            log.debug("Added to DB: "
                                    + searchVariable[i].getName() + ", "
                                    + searchVariable[i].getActive() + ", "
                                    + searchVariable[i].getValue() + ", "
                                    + searchVariable[i].getValue2() + ", "
                                    + searchVariable[i].getSortType() + ", "
                                    + searchVariable[i].getPosition()
                                    + ","
                                    + searchVariable[i].getPosition());
                        }
                    }
                } else {
                    log.debug("Not added to DB: "
                            + searchVariable[i].getName() + ", "
                            + searchVariable[i].getActive() + ", "
                            + searchVariable[i].getValue() + ", "
                            + searchVariable[i].getValue2() + ", "
                            + searchVariable[i].getSortType() + ", "
                            + searchVariable[i].getPosition() + ","
                            + searchVariable[i].getPosition());
                }
            }

            // Zapisywanie dodatkowych parametrów wyszukiwania
            AdvanceVariableForm[] extraSearchVariables = (AdvanceVariableForm[]) advanceSearchForm
                    .get("extra");

            // Extra parameters skip names without text; Spring's StringUtils.hasText rejects null,
            // empty and whitespace-only names. Unlike the loop above, they are always matched by
            // name first, even for a new view. A name "sort" is stored as "extra-sort" in the same
            // table, which keeps it apart from an ordinary variable called "sort".
            for (AdvanceVariableForm extra : extraSearchVariables) {
                if (StringUtils.hasText(extra.getName())) {
                    String name = "extra-" + extra.getName();
                    AdvanceSearchVariableTable entity = dbm.getAdvanceSearchVariableByNameAndViewId(
                            name, String.valueOf(lId));
                    if (entity != null) {
                        entity.setValue(extra.getValue());
                        entity.setValue2(extra.getValue2());
                        entity.setSortType(extra.getSortType());
                        entity.setPosition(extra.getPosition());
                        entity.setActive(extra.getActive());
                        entity.setUppercase(extra.getUpperCase());
                        dbm.changeAdvanceSearchVariable(entity);
                    } else {
                        // Built with setters instead of the constructor used above, but filled
                        // with the same fields: view id, prefixed name, both values, sort type,
                        // position, active flag and upper-case flag.
                        entity = new AdvanceSearchVariableTable();
                        entity.setViewid(String.valueOf(lId));
                        entity.setName(name);
                        entity.setValue(extra.getValue());
                        entity.setValue2(extra.getValue2());
                        entity.setSortType(extra.getSortType());
                        entity.setPosition(extra.getPosition());
                        entity.setActive(extra.getActive());
                        entity.setUppercase(extra.getUpperCase());
                        dbm.addAdvanceSearchVariable(entity);
                    }
                }
            }

            // Wyswietlanie wynikow wyszukiwania
            request.setAttribute("auditSuccess", true);
            // The true flag makes this a redirect, so the browser issues a new request for the
            // saved view and reloading the result page does not resubmit the form.
            return new ActionForward("/UseUserSearchViewVariables.do?viewId="
                    + lId, true);

        } catch (Exception e) {
            // Any exception outside the header block, such as a failed variable insert, ends here.
            // Rows saved before the failure are not undone by this code, and the user is returned
            // to the search form.
            log.error("Exception:" + e.getLocalizedMessage(), e);
            return mapping.findForward("showSearchForm");
        }
    }
}
