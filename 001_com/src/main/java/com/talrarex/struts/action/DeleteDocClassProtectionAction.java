/*
 * Removes a user's or group's right to one document class, along with every conditional protection
 * for that pair, and then shows the class's protections again. The right is named
 * "System.Archive.DocClasses." plus the class id. The conditional protections are loaded through
 * DBManagement and deleted one by one by id. The protection list is rebuilt by
 * DocClassProtectorUtils for the chosen protection source, and the user's rights tree is cleared
 * so it is rebuilt later. A request without a session user goes to "disconnect".
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassConditionProtectionTable;
import com.talrarex.i18n.I18N;
import com.talrarex.util.Authorization;
import com.talrarex.util.DocClassProtection;
import com.talrarex.util.DocClassProtectorUtils;
import com.talrarex.util.Tools;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Akcja usuwa uprawnienia do klasy dokumentów dla u¿ytkownika lub grupy
 * 
 *
 */
public class DeleteDocClassProtectionAction extends Action 
{
    public static Logger log = Logger.getLogger(DeleteDocClassProtectionAction.class);
    
    
    public DeleteDocClassProtectionAction() 
    {
    }
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) 
    {
        
        log.debug("******************************DeleteDocClassProtectionAction********************");
        HttpSession session = request.getSession (false);
        if((session != null) && (session.getAttribute("username") != null))
        {
            I18N oMessage = new I18N(request);
            /** pobierz identyfikator klasy dokumentów */
            String docclassId = request.getParameter("docclassId");
            
            String protectionSource = request.getParameter("protectionSource");

            // A null or empty source falls back to "standardProtection", which is used to build
            // the list and is passed back to the page.
            if (StringUtils.isEmpty(protectionSource)){
            	protectionSource = "standardProtection";
            }
            
            /** pobierz ¿ywotny dla wykonywania operacji parametr u¿ytkownika lub grupy */
            // username dla u¿ytkownika i group dla grupy
            String userId = request.getParameter("userId");
            // The id is decoded once here, so the right delete, the protection lookup and the
            // rights-tree clear all use the same decoded value.
            userId = Tools.decodeJavaUTF8String(userId);
            
            /** pobierz parametr czy usuwamy uprawnienia u¿ytkownika czy grupy */
            String isGroup = request.getParameter("isGroup");
            // Only "true" in any case parses to true, while null or any other text gives false.
            // deleteRight takes this boolean, but the lookup below takes the raw isGroup string.
            boolean bGroup = new Boolean(isGroup).booleanValue();
            
            /** Usuñ uprawnienie do klasy dokumentów */
            Authorization.deleteRight("System.Archive.DocClasses."+docclassId, userId, bGroup);
            
            DBManagement dbm = new DBManagement();
            /** Pobierz listê warunkowych uprawnieñ do klasy dokumentów */
            List<DocClassConditionProtectionTable> alDocClassProt = dbm.GetDocClassConditionProtectionForUser(userId, isGroup, docclassId);
            
            for(int i=0; i<alDocClassProt.size(); i++)
            {
                DocClassConditionProtectionTable docClassProt = alDocClassProt.get(i);
                // Null entries in the list are skipped.
                if(docClassProt != null)
                {
                    dbm.deleteDocClassConditionProtection(docClassProt.getId().toString());
                }                
            }
            /** Pobierz uprawnienia do klas systemu dla konkretnej klasy dokumentów */
            ArrayList<DocClassProtection> alDocClassProtection = DocClassProtectorUtils.getUserRightList(request,docclassId,protectionSource);
                
            // The list is built after the deletions, so it shows the rights that remain.
            request.setAttribute("alDocClassProtection", alDocClassProtection);
            
            /** Skasuj poddrzewo do odœwiezenia */
            Authorization.clearRightsTree(userId);
            
            String message = oMessage.getString("Pomyslnie_usunieto_uprawnienia_do_klasy_dokumentow");
            
            // The success message and auditSuccess are set without checking the result of any call
            // above.
            request.setAttribute("messageType","success");
            request.setAttribute("auditSuccess", true);
            request.setAttribute("message",message);
            request.setAttribute("protectionSource",protectionSource);
            // protectionSource is placed on the request so the page keeps the same source view.
            return mapping.findForward("showNewDocClassProtections");
        }
        else
            return mapping.findForward("disconnect");
    }

}
