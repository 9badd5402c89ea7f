/*
 * Prepares the standard-protection page of one document class. It reads docclassId from the
 * request, fetches the list of user rights on that class through DocClassProtectorUtils, and loads
 * the class to get its name. The name, the id, the protection source and the rights list then go
 * on the request for 'showDocClassProtection'.
 */
package com.talrarex.struts.action;

import com.talrarex.util.DocClassProtection;
import com.talrarex.util.DocClassProtectorUtils;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DocClassProtectionAction extends Action
{
  public static Logger log = Logger.getLogger(DirectoriesAction.class);

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {

    log.debug("******************************DocClassProtectionAction********************");
    // je¿eli u¿ytkownik nie jest zalogowany do systemu to przechodzi do strony logowania
    HttpSession session = request.getSession(false);
    if (session == null || session.getAttribute("username") == null) {
      return mapping.findForward("disconnect");
    }
    
    String docclassId = request.getParameter("docclassId");
    // The source is fixed to 'standardProtection', and the same value is passed both to the rights
    // lookup and to the page, so both work with the same kind of protection.
    String protectionSource = "standardProtection";
    // pobiera liste uprawnien do danej klasy dokumentow
    ArrayList<DocClassProtection> alDocClassProtection = DocClassProtectorUtils.getUserRightList(request, docclassId, protectionSource);
    DocumentClassService dcs = ServiceFactory.getDocumentClassService();
    // Long.valueOf throws NumberFormatException when docclassId is missing or not a number; the
    // rights list has already been fetched by then, and the exception leaves execute uncaught.
    DocumentClass dc = dcs.get(Long.valueOf(docclassId));
    request.setAttribute("docClassName", dc.getName());
    // ustawia dane poprzez HttpRequest
    request.setAttribute("docclassId", docclassId);
    request.setAttribute("protectionSource", protectionSource);
    request.setAttribute("alDocClassProtection", alDocClassProtection);

    return mapping.findForward("showDocClassProtection");
  }
}
