/*
 * Moves one index of a link up by swapping its order value with the nearest index of the same link
 * that has a lower order. It reads and writes through the generic Hibernate services from
 * ServiceFactory. It then reloads the link's indexes and forwards to the list view. If no index
 * has a lower order, nothing is written, but the list is still shown.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.archive.Link;
import com.valdador.pwfl.archive.LinkIndex;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * MoveUpLinkIndexAction.java Klasa odpowiadaj¹ca za przemieszczanie indexu
 * dokumentów w górê listy przy aktualnie zalogowanym u¿ytkowniku.
 * 
 * 
 */

public class MoveUpLinkIndexAction extends Action {

	public static Logger log = Logger.getLogger(MoveUpLinkIndexAction.class);

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		log.debug("******************************MoveUpIndexAction********************");

		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null)
			return mapping.findForward("disconnect");

		String id = request.getParameter("linkId");
		String indexid = request.getParameter("indexId");

		//przesun index
		CustomService<LinkIndex, Long> linkIndexService = ServiceFactory.getCustomService(LinkIndex.class, Long.class);
		LinkIndex indexToMoveUp = linkIndexService.get(new Long(indexid));
		// The old order is kept before setOrder overwrites it, because the neighbour needs it to
		// complete the swap.
		Long orderUp = indexToMoveUp.getOrder();
		
		CustomService<Link, Long> linkService = ServiceFactory.getCustomService(Link.class, Long.class);
		// The link is loaded only to give its id to the criteria filter below.
		Link link = linkService.get(new Long(id));
		
		DetachedCriteria dc = DetachedCriteria.forClass(LinkIndex.class);
		dc.add(Restrictions.eq("link.id", link.getId()));
		// Keeping only lower orders and sorting them descending makes the first row the closest
		// predecessor. For example, with orders 1, 3 and 5, moving the index at 5 selects the one
		// at 3.
		dc.add(Restrictions.lt("order", orderUp));
		dc.addOrder(Order.desc("order"));
		
		// tylko pierwszy
		List<LinkIndex> indecies = linkIndexService.findByCriteria(dc, 0, 1);
		// An empty result means no index of this link has a lower order, so nothing is changed. An
		// index that shares the same order value also falls into this case.
		if (!indecies.isEmpty()) {
			LinkIndex indexToMoveDown = indecies.get(0);
			// The swap in the example: the moved index takes 3 and the neighbour takes 5. Both
			// rows are then updated.
			indexToMoveUp.setOrder(indexToMoveDown.getOrder());
			indexToMoveDown.setOrder(orderUp);
			linkIndexService.update(indexToMoveDown);
			linkIndexService.update(indexToMoveUp);
		}

		LinkIndeciesAction linkIndeciesAction = new LinkIndeciesAction();
		ArrayList alIndecies = linkIndeciesAction.GetIndecies(request, id);

		request.setAttribute("alIndecies", alIndecies);
		return mapping.findForward("showNewLinkIndecies");
	}
}
