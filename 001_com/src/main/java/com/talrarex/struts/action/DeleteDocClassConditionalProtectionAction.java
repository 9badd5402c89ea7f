/*
 * Deletes one conditional protection and then shows the protections that remain for the same user
 * or group and document class. The service comes from the Spring context, and the protections are
 * reloaded right after the delete. Before display, each protection's condition type is replaced by
 * its localized message. Each index reference in its condition, written as "idx000" followed by
 * digits, is replaced by that index's name, looked up through DBManagement. The list goes on the
 * request for "showChangedConditionalProtections".
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.IndexTable;
import com.valdador.pwfl.archive.DocumentProtection;
import com.valdador.pwfl.archive.DocumentProtectionService;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.SpringContext;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteDocClassConditionalProtectionAction extends Action 
{

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
           
        String protectionId = request.getParameter("protectionId");
        String docclassId= request.getParameter("docclassId");
        String userId= request.getParameter("userId");
        String isGroup = request.getParameter("isGroup");
        
        DocumentProtectionService dps = (DocumentProtectionService) SpringContext.getBean(DocumentProtectionService.class);
        dps.deleteDocumentProtection(Long.valueOf(protectionId));
        Long dcId = Long.valueOf(docclassId);
        // Boolean.valueOf gives true only for "true" in any case; null or any other text gives
        // false.
        Boolean bGroup = Boolean.valueOf(isGroup);
        List<DocumentProtection> lConditionalProtectionTables = dps.getDocumentProtectionForUser(userId, bGroup, dcId);
        for (DocumentProtection docClassConditionProtectionTable : lConditionalProtectionTables) 
        {
            // The loaded objects are changed in place so the page shows readable values.
            docClassConditionProtectionTable.setConditionType(MessageHelper.getMessage(docClassConditionProtectionTable.getConditionType()));
            docClassConditionProtectionTable.setCondition(getIndexName(docClassConditionProtectionTable));
        }
        request.setAttribute("lConditionalProtectionTables", lConditionalProtectionTables);
        
        return mapping.findForward("showChangedConditionalProtections");
    }
    
    private String getIndexName(DocumentProtection docClassConditionProtectionTable)
    {
        DBManagement dbmngx = new DBManagement(); 
       
            String eq = docClassConditionProtectionTable.getCondition();
            
            
                 
            // A protection with no condition is shown with an empty string.
            if (eq==null)
                return "";
            
            // The pattern matches the literal "idx000" and then one or more digits, taken
            // greedily. For example, "idx00042>5" matches "idx00042", and stripping the prefix
            // leaves the id "42".
            Pattern patter = Pattern.compile("[i][d][x][0][0][0]\\d+");
            Matcher m = patter.matcher(eq);
            StringBuffer sb = new StringBuffer();
            
            while (m.find())
           {
                String idxName = m.group();
                String idxid = idxName.replace("idx000", "");
                
                DBManagement dbm = new DBManagement();
                IndexTable it = dbm.getIndex(idxid);
           
                String name  = it.getIndexName();
                
                // quoteReplacement keeps any "$" or "\" in an index name literal in the output.
                m.appendReplacement(sb, Matcher.quoteReplacement(name));
                
           }
            
           // appendTail copies the text after the last match, so a condition with no references is
           // returned unchanged.
           m.appendTail(sb);
           eq = sb.toString();
           return eq; 
        
    }

}
