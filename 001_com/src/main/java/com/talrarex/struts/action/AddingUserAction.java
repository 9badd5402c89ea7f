/*
 * Prepares the user-creation page by fetching all domains from the Spring-managed DomainService
 * and exposing them as alDomains, so the form can offer a domain choice. Unlike the neighbouring
 * add actions, it does no session check before forwarding to showAddingNewUser.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.administration.user.Domain;
import com.valdador.pwfl.administration.user.DomainService;
import com.valdador.pwfl.util.SpringContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingUserAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// The service comes from SpringContext by type, not from a field, so each request does its
		// own lookup.
		DomainService domainService = (DomainService)SpringContext.getBean(DomainService.class);
		List<Domain> domains = domainService.getDomainList();
		request.setAttribute("alDomains",domains);
		return mapping.findForward("showAddingNewUser");
	}

}
