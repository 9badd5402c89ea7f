/*
 * Deletes one comment of a process or activity and then shows the refreshed comment list. The
 * comment is deleted only if its id appears among the comments ShowCommentsAction.GetComments
 * loads for the given process and activity. The user must also either hold System.Admin
 * (CheckRight returns 0) or be the comment's author. The comments are then loaded again and placed
 * on the request with processId for the "showComments" forward. A request without a session user
 * goes to "disconnect".
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.workflow.process.Comment;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Akcja usuwania komentarze
 */
public class DeleteCommentAction extends Action 
{
    public static Logger log = Logger.getLogger(DeleteCommentAction.class);
    
    
    public DeleteCommentAction() 
    {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) 
    {
       
        log.debug("******************************DeleteCommentAction********************");
        HttpSession session = request.getSession (false);
   
      if((session!=null)&&(session.getAttribute("username") != null))
      {
            String userName = (String)session.getAttribute("username");
            
            /* pobierz identyfikatory procesu i aktywnoœci dla których s¹ wyœwietlane komentarze */
            String processId = request.getParameter("processId");
            String activityId = request.getParameter("activityId");;
            String commentId = request.getParameter("commentId");;

            /* Usuñ komentarz jako obiekt z bazy */            
            DBManagement dbm = new DBManagement();
            // a comment of the process is deleted by its author, or by a user with the right System.Admin
            boolean adminMode = Authorization.CheckRight("System.Admin", userName, false) == 0;
            // Ids are compared by their string form. An id that is not in the list, or one owned
            // by another user when the caller is not an admin, deletes nothing and raises no
            // error; the page simply shows the list unchanged.
            for (Comment comment : new ShowCommentsAction().GetComments(request, processId, activityId, true)) {
                if (comment.getId().toString().equals(commentId) && (adminMode || userName.equals(comment.getUserId()))) {
                    dbm.deleteComment(commentId);
                }
            }
            
            /**************************************************************/
            /* PrzejdŸ do ShowCommentsAction co utworzy listê komentarzy */
            /************************************************************/
            ShowCommentsAction showCommentsAction = new ShowCommentsAction();
            // This second load runs after the delete, so the deleted comment is no longer in the
            // list.
            ArrayList alComments = showCommentsAction.GetComments(request, processId, activityId, true);          
            /* Wstaw komentarze do requesta */
            request.setAttribute("alComments", alComments);
            request.setAttribute("processId", processId);
            /* Forward */
            return mapping.findForward("showComments");
              
            
            
            

            
            
           


      } // end if JSESSID
      else return mapping.findForward("disconnect");

        
      

    }

}
