/*
 * Adds an index definition to a document class from the submitted form, then forwards to
 * "showNewIndexies" with the class's index list in "alIndecies". A blank or missing index name
 * skips the insert but still reloads the list. A caller without a logged-in session goes to
 * "welcome".
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.IndexTable;
import com.talrarex.struts.form.IndexForm;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddIndexAction extends Action
{

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
          {
		IndexForm indexForm = (IndexForm)form;
		String docclassId = request.getParameter("docclassId");
    	
		//sprawdzanie czy uzytkownik jest zalogowany
		HttpSession session = request.getSession(false); 
		if( session != null && session.getAttribute("username") != null )
		{				
			if( indexForm.getIndexName()!=null &&
			indexForm.getIndexName().trim().length()>0)
			{
				//dodanie nowego indexu
				DBManagement dbm = new DBManagement();
				// The new index is placed one past the highest order index for the class. A null
				// result, as for a class with no indexes yet, becomes -1 so the first index gets
				// 0; a maximum of 3 gives 4.
				Long lMaxIdx = dbm.getMaxOrderIndex(docclassId);
				if( lMaxIdx == null)
				{
					lMaxIdx = new Long(-1);
				}
				// The row's class id comes from the form, while the order lookup above and the
				// list reload below use the "docclassId" request parameter.
				IndexTable indexTable = new IndexTable(new Long(indexForm.getDocclassId()), indexForm.getIndexName(), indexForm.getIndexDescription(), indexForm.getIndexType(), indexForm.getIndexValue());
				indexTable.setIndexOrderId(lMaxIdx+1);
				dbm.addIndex(indexTable);
				
				
				request.setAttribute("auditSuccess", true );
			}

			IndeciesAction indeciesAction = new IndeciesAction();
			ArrayList alIndecies = indeciesAction.GetIndecies(request, docclassId);
			request.setAttribute("alIndecies", alIndecies);
						
			//wywołanie forward akcji o nazwie showNewIndexies
			return mapping.findForward("showNewIndexies");
		}
		else
		{
			//wywołanie forward akcji o nazwie welcome
			return mapping.findForward("welcome");
		}
    }
}
