/*
 * Adds an index definition to a link through the Hibernate-backed services from ServiceFactory,
 * placing it after the link's existing indexes. A blank or missing name skips the save, but the
 * list is still reloaded for the "linkId" request parameter and forwarded to "showNewLinkIndecies"
 * as "alIndecies". Callers without a logged-in session go to "welcome".
 */
package com.talrarex.struts.action;

import com.talrarex.struts.form.IndexForm;
import com.valdador.pwfl.archive.Link;
import com.valdador.pwfl.archive.LinkIndex;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class AddLinkIndexAction extends Action
{

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
          {
		IndexForm indexForm = (IndexForm)form;
		String linkId = request.getParameter("linkId");
    	
		//sprawdzanie czy uzytkownik jest zalogowany
		HttpSession session = request.getSession(false); 
		if( session != null && session.getAttribute("username") != null )
		{				
			if( indexForm.getIndexName()!=null &&
			indexForm.getIndexName().trim().length()>0)
			{				
				//pobranie linka
				CustomService<Link, Long> linkService = (CustomService<Link, Long>) ServiceFactory.getCustomService(Link.class, Long.class);
				// The link is loaded by the form's link id, and that link's id then scopes the
				// order query below.
				Link link = linkService.get(new Long(indexForm.getLinkId()));
				
				CustomService<LinkIndex, Long> linkIndexService = (CustomService<LinkIndex, Long>) ServiceFactory.getCustomService(LinkIndex.class, Long.class);
				LinkIndex linkIndex = new LinkIndex();
				linkIndex.setLink(link);
				linkIndex.setName(indexForm.getIndexName());
				linkIndex.setDescription(indexForm.getIndexDescription());
				linkIndex.setType(indexForm.getIndexType());
				linkIndex.setValues(indexForm.getIndexValue());
				
				//ustawienie kolejnosci indeksu
				DetachedCriteria dc = DetachedCriteria.forClass(LinkIndex.class);
		        dc.add( Restrictions.eq( "link.id", link.getId() ) );
		        dc.addOrder(Order.desc("order"));
		        List<LinkIndex> maxOrderIndex = linkIndexService.findByCriteria(dc, 0, 1);
		        Long order;
		        if( maxOrderIndex.isEmpty() )
		        {
		        	order = new Long(0);
		        }
		        else
		        {
		        	order = maxOrderIndex.get(0).getOrder()+1;
		        }
		        
		        linkIndex.setOrder(order);
				// Saved only after the order is set, so the stored row already holds its position.
				linkIndexService.save(linkIndex);
				
				// Set only on the path where a row was saved.
				request.setAttribute("auditSuccess",true);
			}

			LinkIndeciesAction linkIndeciesAction = new LinkIndeciesAction();
			ArrayList alIndecies = linkIndeciesAction.GetIndecies(request, linkId);
			request.setAttribute("alIndecies", alIndecies);
						
			//wywołanie forward akcji o nazwie showNewLinkIndecies
			return mapping.findForward("showNewLinkIndecies");
		}
		else
		{
			//wywołanie forward akcji o nazwie welcome
			return mapping.findForward("welcome");
		}
    }
}
