/*
 * Deletes one delegation (substitution) by id and shows the refreshed delegation list. A user for
 * whom checkRight returns 0 for System.Admin may delete any id. Any other user may delete only an
 * id found among their own substitutions, as returned by UserDelegationsAction.findSubstitutions
 * with the admin flag false. The list placed on the request is fetched with the admin flag and
 * converted to DTOs, and is shown with the user's page size.
 */
package com.talrarex.struts.action;

import com.talrarex.util.Authorization;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.administration.substitution.Substitution;
import com.valdador.pwfl.administration.substitution.SubstitutionDto;
import com.valdador.pwfl.administration.substitution.SubstitutionService;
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
 * Obs³uga usuwania delegacji
 * 
 *
 */
public class DeleteDelegationAction extends Action 
{
    public static Logger log = Logger.getLogger(DeleteDelegationAction.class);
    
    
    public DeleteDelegationAction() 
    {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception 
    {
           
        log.debug("******************************DeleteDelegationAction********************");
        HttpSession session = request.getSession (false);
        if (session == null || session.getAttribute("username") == null) {
            return mapping.findForward("disconnect");
        }
        String userName = (String) session.getAttribute("username");
      
        // pobierz id delegacji do skasowania
        String substitutionId = request.getParameter("delegationId");
        
        // usuñ delegacje
        boolean adminMode = false;
    	int result = Authorization.checkRight("System.Admin", userName, false, false);    
    	if(result==0)
    		adminMode = true;
    	
        // A missing or non-numeric delegationId makes this constructor throw; execute declares
        // Exception, so the error goes to the Struts framework.
        Long id = new Long(substitutionId);
        boolean allowed = adminMode;
        if (!allowed)
        {
            // This is a linear scan of the user's own substitutions; the loop stops at the first
            // id match.
            for (Substitution s : UserDelegationsAction.findSubstitutions(userName, false, null, 0, 0))
            {
                if (id.equals(s.getId()))
                {
                    allowed = true;
                    break;
                }
            }
        }
        SubstitutionService uds = ServiceFactory.getSubstitutionService();
        // A disallowed id is skipped without a message, and auditSuccess is still set true below.
        if (allowed)
            uds.deleteSubstitution(id);
    	
    	// Admins get the list built with adminMode true, while other users get the list built with
    	// adminMode false.
    	List<Substitution> substitutions = UserDelegationsAction.findSubstitutions(userName, adminMode, null, 0, 0);
    	List<SubstitutionDto> substitutionsDto = SubstitutionDto.build(substitutions);
		request.setAttribute("alDelegations", substitutionsDto);    
				     	
        request.setAttribute("requestURI", "/UserDelegations.do");
        request.setAttribute("pageSize", UsersManagement.getUserDefinedPageSize(userName));
        request.setAttribute("auditSuccess", true);
            
        return mapping.findForward("showNewDelegations");
    }

}
