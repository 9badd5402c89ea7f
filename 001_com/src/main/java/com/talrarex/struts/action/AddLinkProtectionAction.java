/*
 * Grants a user or group a read, modify or delete right on one link, stored as right names of the
 * form "System.Archive.Links.<linkId>.<level>". The grant goes ahead only when
 * Authorization.CheckRight on "System.Archive.Links" returns non-zero for the named user or group.
 * A zero result sets a localized error instead. Either way, the link's refreshed right list is
 * stored as "alLinkProtection" and "showNewLinkProtections" is forwarded, while a missing session
 * leads to "disconnect".
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.ProtectionForm;
import com.talrarex.util.Authorization;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddLinkProtectionAction extends Action
{
	public static Logger log = Logger.getLogger(AddLinkProtectionAction.class); 
	
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
          {
    	log.debug("******************************AddLinkProtectionAction********************");
    	
    	HttpSession session = request.getSession(false); 
    	if( session != null && session.getAttribute("username") != null )
		{			
    		I18N oMessage = new I18N( request );
    		ProtectionForm protectionForm = (ProtectionForm)form;
    		String linkId = request.getParameter("linkId");	
    		
    		// With no "linkId" or an empty one, nothing is granted or listed, but the same forward
    		// is still returned.
    		if( linkId!=null && linkId.compareToIgnoreCase("")!=0 )
    		{
				String isGroup = protectionForm.getIsGroup();
				// new Boolean yields true only for "true" in any letter case; null or any other
				// text means the name is treated as a user rather than a group.
				boolean bGroup = (new Boolean(isGroup)).booleanValue();
	
				int nLinksRight = Authorization.CheckRight("System.Archive.Links", protectionForm.getUserName(), bGroup, false);
				if( nLinksRight != 0 )
				{	
					// Higher levels also grant every lower one. For link 7, "modify" adds
					// "System.Archive.Links.7.modify" and "System.Archive.Links.7.read", and
					// "delete" adds delete, modify and read. A level matching none of the three
					// adds nothing, yet the audit is still marked successful.
					if( protectionForm.getRightLevel().compareTo("read")==0 )
					{
						Authorization.AddRight("System.Archive.Links."+
			    				   linkId+"."+
			    				   protectionForm.getRightLevel(), 
			    				   protectionForm.getUserName(), 
			    				   bGroup,
			    				   true );
					}
					
					if( protectionForm.getRightLevel().compareTo("modify")==0 )
					{
						Authorization.AddRight("System.Archive.Links."+
							    linkId+"."+
							    protectionForm.getRightLevel(), 
							    protectionForm.getUserName(), 
							    bGroup,
							    true );
						
						Authorization.AddRight("System.Archive.Links."+
								linkId+"."+"read", 
								protectionForm.getUserName(), 
								bGroup,
								true );
					}
					
					if( protectionForm.getRightLevel().compareTo("delete")==0 )
					{
						Authorization.AddRight("System.Archive.Links."+
							    linkId+"."+
							    protectionForm.getRightLevel(), 
							    protectionForm.getUserName(), 
							    bGroup,
							    true );
						
						Authorization.AddRight("System.Archive.Links."+
								linkId+"."+"modify", 
								protectionForm.getUserName(), 
								bGroup,
								true );
						
						Authorization.AddRight("System.Archive.Links."+
								linkId+"."+"read", 
								protectionForm.getUserName(), 
								bGroup,
								true );
					}
					
					request.setAttribute("auditSuccess", true );
				}
				else
				{
					request.setAttribute("messageType", "error" );
					request.setAttribute("message", oMessage.getString("protection.error.override")  );
				}
		        
		        LinkProtectionAction linkProtectionAction = new LinkProtectionAction();
		    	ArrayList alLinkProtection = linkProtectionAction.GetUserRightList(linkId);
				request.setAttribute("alLinkProtection", alLinkProtection);
    		}
			return mapping.findForward("showNewLinkProtections");
		}
    	else
    	{
    		//wywolanie forward akcji o nazwie disconnect
    		return mapping.findForward("disconnect");
    	}		    	
    }
}
