/*
 * Lists archive directories for a logged-in user by asking the archive storage service for
 * directories with the two string arguments 'device' and 'rootDir', then hands that list unchanged
 * to the 'showDirectories' view as 'alDirectories'.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Directory;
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

public class DirectoriesAction extends Action
{
  public static Logger log = Logger.getLogger(DirectoriesAction.class);

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {

    log.debug("******************************DevicesAction********************");                             	
    // je¿eli u¿ytkownik nie jest zalogowany do systemu to przechodzi do strony logowania
    HttpSession session = request.getSession(false);
    // Without a session or a 'username' attribute the user is sent to 'welcome', the same forward
    // DevicesAction uses, rather than to 'disconnect'.
    if (session == null || session.getAttribute("username") == null) {
      return mapping.findForward("welcome");
    }

    // pobiera dane na temat wszystkich katalogów
    ArchiveStorageService as = ServiceFactory.getArchiveStorageService();
    List<Directory>dirs = as.getAllDirectories("device", "rootDir");
    
    // ustawia te dane poprzez HttpRequest
    request.setAttribute("alDirectories", dirs);

    return mapping.findForward("showDirectories");
  }
}
