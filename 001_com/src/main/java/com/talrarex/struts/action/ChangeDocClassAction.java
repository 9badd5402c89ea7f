/*
 * Applies an edited document class from AddDocClassesForm. The stored DocumentClass is loaded by
 * id, and its fields are set and checked through AddDocClassAction's prepareDocumentClass and
 * validation, the same logic the add action uses. If validation passes, the class is updated,
 * success and audit attributes are set, and the class list and the user's page size are loaded for
 * showNewDocClasses. Otherwise showChangeDocClass is shown again with the archive directories.
 */
package com.talrarex.struts.action;

import com.talrarex.struts.form.AddDocClassesForm;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The class responsible for changing the document class.
 */
public class ChangeDocClassAction extends Action {

    public static Logger log = org.apache.log4j.Logger.getLogger(ChangeDocClassAction.class);

    /**
     * Defines actions which should be publish when form is submitted.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        ActionForward af;
        AddDocClassesForm addDocClassesForm = (AddDocClassesForm) form;

        HttpSession session = request.getSession(false);
        // Unlike the add pages, a missing session here leads to welcome, not disconnect.
        if (session == null || session.getAttribute("username") == null) {
            return mapping.findForward("welcome");
        }
        String sUserName = (String) session.getAttribute("username");

        // DB Managament
        DocumentClassService dcs = ServiceFactory.getDocumentClassService();
        // A non-numeric or missing docclassId makes new Long throw NumberFormatException before
        // any lookup.
        Long dcId = new Long(addDocClassesForm.getDocclassId());

        DocumentClass dc = (DocumentClass) dcs.get(dcId);
        AddDocClassAction adc = new AddDocClassAction();
        // The form values are copied onto the loaded entity before validation, so validation sees
        // the edited state.
        adc.prepareDocumentClass(dc, addDocClassesForm);
        boolean validate = adc.validation(request, dc, dcs);

        if (validate) {
            // The update is persisted only after validation passes; on failure the edited entity
            // is not saved.
            dcs.updateDocumentClass(dc);
            request.setAttribute("message", MessageHelper.getMessage("Klasa_dokumentow_zostala_pomyslnie_zmieniona") + ".");
            request.setAttribute("messageType", "success");
            request.setAttribute("auditSuccess", true);
            request.setAttribute("auditExtraParam", "docClassId=" + dc.getId());
            af = mapping.findForward("showNewDocClasses");

            // The list is reloaded after the update, so the changed class appears in its new
            // state.
            DocClassesAction docClassesAction = new DocClassesAction();
            List<DocumentClass> alDocClasses = docClassesAction.GetDocClasses(request, sUserName);
            int iPageSize = UsersManagement.getUserDefinedPageSize(sUserName);

            request.setAttribute("iPageSize", iPageSize);
            request.setAttribute("auditSuccess", true);
            request.setAttribute("alDocClasses", alDocClasses);
        } else {
            af = mapping.findForward("showChangeDocClass");

            // The change page needs the directory list to rebuild its choices after a failed
            // validation.
            ArchiveStorageService as = ServiceFactory.getArchiveStorageService();

            List<Directory> dirs = as.getAllDirectories();
            request.setAttribute("alDirectories", dirs);
        }
        return af;
    }
}
