/*
 * Loads all domains through DBManagement and hands them to the 'showDomains' view as 'alDomains',
 * exactly as returned and without filtering.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DomainsAction extends Action
{
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {

    DBManagement dbm = new DBManagement();
    // No request parameter is read, so every request gets the same full list.
    ArrayList alDomains = dbm.GetAllDomains();

    request.setAttribute("alDomains", alDomains);

    return mapping.findForward("showDomains");
  }
}
