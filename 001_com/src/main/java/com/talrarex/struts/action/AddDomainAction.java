/*
 * Adds an LDAP domain server entry from the form once its password confirmation, port and username
 * template pass checks, and records the new id for auditing. A failed check and any exception give
 * the same error message. Whenever a logged-in session is present, the list of all domains is
 * reloaded and shown.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DomainTable;
import com.talrarex.i18n.I18N;
import com.talrarex.ldap.LDAPManager;
import com.talrarex.struts.form.DomainForm;
import com.talrarex.util.Tools;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddDomainAction extends Action {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		I18N oMessage = new I18N(request);
		
		HttpSession session = request.getSession(false);
		
		if(session != null && session.getAttribute("username") != null) {
			
			String message = "";
			String messageType ="";
			
			DBManagement dbm = new DBManagement();
			
			try
			{
				DomainForm domainForm = (DomainForm)form;
	
				// All four must hold: the confirmation equals the password exactly, the port is
				// non-empty and parses as a Long, and LDAPManager accepts the username template; a
				// null password field throws and lands in the catch.
				if((domainForm.getDomainConfUserPassword().compareTo(domainForm.getDomainUserPassword()) == 0) &&
						(!Tools.isNullOrEmpty(domainForm.getDomainServerPort())) &&
						Tools.isParseableToType(domainForm.getDomainServerPort(), Long.class) && 
						LDAPManager.validateTemplate(domainForm.getUsernameTemplate())){
					// The port has already been checked to parse, so the Long constructor does not
					// throw on it here.
					DomainTable domainTable = new DomainTable(domainForm.getDomainName(), domainForm.getDomainServer(),
							new Long(domainForm.getDomainServerPort()), domainForm.getDomainUser(), domainForm.getDomainUserPassword(),
							domainForm.getDomainBaseSearch(),domainForm.getUsernameTemplate(), domainForm.getDomainSpnego());
					
					long lId=dbm.addDomain(domainTable);
					
					message=oMessage.getString("Dodano_serwer_domenowy");
					messageType="succes";
					
					request.setAttribute("auditSuccess", true);
					request.setAttribute("auditExtraParam", "domainId="+lId);
				}
				else {
					message=oMessage.getString("Wystapil_blad_podczas_dodawania_serwera_domenowego");
					messageType="error";
				}
			}
			catch (Exception e)
			{
				message=oMessage.getString("Wystapil_blad_podczas_dodawania_serwera_domenowego");
				messageType="error";
			}
			
			request.setAttribute("message",message);
			request.setAttribute("messageType", messageType);
			
			// The domain list is reloaded after success and failure alike.
			ArrayList alDomains = dbm.GetAllDomains();
			request.setAttribute("alDomains",alDomains);
			
			return mapping.findForward("showNewDomains");
		}else{
					
			return mapping.findForward("disconnect");
		}	
	}
}
