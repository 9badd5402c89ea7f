/*
 * Shows the indexes of one document class. It loads them by the docclassId parameter and replaces
 * each name and description with its custom translation. It then adds the class name from the
 * document class service and forwards to showIndecies.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.IndexTable;
import com.talrarex.i18n.I18NCustom;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Do obsługi akcji dotyczących indeksów<br>
 *
 *
 */
public class IndeciesAction extends Action {

	/**
	 * Returns the indexes of the given document class exactly as DBManagement lists them.
	 */
	public ArrayList GetIndecies(HttpServletRequest request, String sDocId) {
		DBManagement dbm = new DBManagement();
		ArrayList alIndecies = dbm.GetAllIndecies(sDocId);

		return alIndecies;
	}// GetIndecies

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		I18NCustom customi18n = new I18NCustom(request);

		String docclassId = request.getParameter("docclassId");

		List<IndexTable> alIndecies = GetIndecies(request, docclassId);

		// Tłumaczenie nazw
		for (IndexTable indexTable : alIndecies) {
			// The IndexTable objects are changed in place, so the list put on the request carries
			// the translated names and descriptions.
			indexTable.setIndexName(customi18n.getString(indexTable
					.getIndexName()));
			indexTable.setIndexDescription(customi18n.getString(indexTable
					.getIndexDescription()));
		}

		// docclassId must be a numeric string, because Long.valueOf throws on a missing or
		// non-numeric value.
		DocumentClass dc = ServiceFactory.getDocumentClassService().get(
				Long.valueOf(docclassId));

		request.setAttribute("docClassName", dc.getName());
		request.setAttribute("docclassId", docclassId);
		request.setAttribute("alIndecies", alIndecies);
		return mapping.findForward("showIndecies");
	}// execute
}// class IndeciesAction
