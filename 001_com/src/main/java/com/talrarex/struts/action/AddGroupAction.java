/*
 * Handles a form submission that creates a workflow user group through the Shark user and group
 * administration interface. A caller with no session or no "username" attribute is sent to the
 * "welcome" forward. The group name is checked for emptiness, then for forbidden characters, then
 * for an existing group of the same name. Each failed check stores a localized text and throws, so
 * one catch block reports every failure through the "showMessage" forward. On success the
 * refreshed group list is stored as "groupsInfo" and "showNewGroups" is forwarded.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.GroupDataForm;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;

public class AddGroupAction extends Action
{
	public static Logger log = Logger.getLogger(AddGroupAction.class); 
	
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
              throws Exception
          {
    	log.trace("******************** AddGroupAction.ActionForward ********************");
    	
		I18N oMessage = new I18N( request );

		//sprawdzanie czy uzytkownik jest zalogowany
		HttpSession session = request.getSession(false); 
		if( session != null && session.getAttribute("username") != null )
		{		
			GroupDataForm groupData = (GroupDataForm)form;
			// Set just before each throw below; the outer catch shows this localized text to the
			// user, while the exception's own text only reaches the log.
			String message = null;
	        UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
	        
	        log.debug("Name: "+groupData.getGroupName());
	        log.debug("Descr: "+groupData.getGroupDescr());
	        
	        try
	        {
				if( groupData.getGroupName()==null || groupData.getGroupName().length()==0)
				{
					message = oMessage.getString("Grupa_uzytkownikow_musi_posiadac_nazwe");
					throw new IllegalArgumentException("Grupa użytkowników musi posiadać niepustą nazwę.");
				}
				 
				
				// matches needs the whole name to fit the class, so a single ' " & % # \ or +
				// anywhere rejects it; for example "a+b" fails and "Sales 2" passes.
				if( !groupData.getGroupName().matches("[^'\"&%#\\\\+]*") )
				{
					message = oMessage.getString("Nazwa_grupy")+" "+oMessage.getString("nie_moze_zawierac_znakow_specjalnych");
					throw new IllegalArgumentException("Nazwa grupy zawiera znaki specjalne");
				}
				  
		        if( uga.doesGroupExist( groupData.getGroupName() ) )
		        {
					message = oMessage.getString("Taka_grupa_juz_istnieje");
					throw new IllegalArgumentException("Nazwa grupy musi być unikalna w systemie");
		        }
		        
				log.debug("Dodaje grupę do systemu: "+groupData.getGroupName());	
				try
				{
					
					//dodawanie grupy
					uga.createGroup( groupData.getGroupName(), groupData.getGroupDescr() );			
				}
				catch (BaseException e)
				{
					// Replaces the message with a generic localized text and rethrows, so the
					// outer catch still sends the error view.
					message = oMessage.getString("Wystapil_nieoczekiwany_blad");
					throw e;
				}		
				log.debug("Dodano: "+groupData.getGroupName());
				request.setAttribute("messageType", "success" );
				request.setAttribute("message", oMessage.getString("Grupa_zostala_dodana") );
				request.setAttribute("auditSuccess", true );
			}
	        catch (Exception e)
	        {
				log.error(e.getLocalizedMessage(),e);

				request.setAttribute("messageType", "error" );
				request.setAttribute("message", message );	        	
	        	return mapping.findForward("showMessage");
	        }					
			
			// Reached only after a successful create, because every failure returns from the catch
			// above.
			GroupAdminAction groupAdminAction = new GroupAdminAction();
			ArrayList alGroupList = groupAdminAction.GetGroupList();
			request.setAttribute("groupsInfo", alGroupList);
			
			//wywołanie forward akcji o nazwie showNewGroups
			return mapping.findForward("showNewGroups");
		}
		else
		{
			//wywołanie forward akcji o nazwie welcome
			return mapping.findForward("welcome");
		}
    }
}
