package com.talrarex.struts.action;

import com.valdador.pwfl.web.util.SessionUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteUserFromGroupAction extends Action
{
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) throws Exception {
    // je¿eli u¿ytkownik nie jest zalogowany do systemu to przechodzi do strony logowania
    HttpSession session = request.getSession(false);
    if (session == null || session.getAttribute("username") == null) {
      return mapping.findForward("disconnect");
    }
    
    // pobiera przekazane parametry i zapisuje ich wartoœæ do odpowiednich pól
    String groupId = URLDecoder.decode(request.getParameter("groupId"), "UTF-8");
    String userId = URLDecoder.decode(request.getParameter("userId"), "UTF-8");
    
    // usuwa uzytkownika z grupy
    DeleteGroupFromUserAction.deleteUserFromGroup(userId, groupId, request, response);
    EditGroupAction editGroupAction = new EditGroupAction();
    ArrayList alUserList = editGroupAction.GetUsersForGroup(groupId, request, SessionUtils.getLoggedUserName());
    // ustawia liste u¿ytkowników nale¿¹cych do grupy (po usunieciu danego uzytkownika)
    request.setAttribute("userList", alUserList);
    
    // zaznaczam, ze uzytkownik zostal pomyslnie usuniety z grupy
    request.setAttribute("auditSuccess",true);

    return mapping.findForward("showNewGroupUsers");
  }

}
