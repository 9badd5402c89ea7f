/*
 * Opens a saved user view named by the viewId request parameter. It first checks for a logged-in
 * session and a numeric id. It then clears the session keys of earlier filtering, paging, sorting
 * and advanced search, and loads the view. The view's display flags and its localized name and
 * description become request attributes, and control passes to SearchAdvanceUserViewAction with
 * the same id. Any exception sends the user to showErrorMessage with a localized message, which
 * includes the view name when the view was loaded.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.Tools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.context.i18n.LocaleContextHolder;

public class SearchViewFromUserViewAction extends Action {

	public static Logger log = Logger.getLogger(SearchViewFromUserViewAction.class);
	
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("******************************SearchViewFromUserViewAction********************");
		I18N oMessage = new I18N(request);
		I18NCustom i18nCustom = new I18NCustom(LocaleContextHolder.getLocale());

		// zmienna przechowywująca widok użytkownika
		String viewId = request.getParameter("viewId");
		// Declared outside the try so the catch block can name the view in the error message.
		UserSearchViewTable usvt = null;
		
		try {
			HttpSession session = request.getSession(false);

			// A missing session or username ends at the welcome forward before any lookup.
			if (session == null || session.getAttribute("username") == null) {
				return mapping.findForward("welcome");
			}
			
			try {
				// The parsed number is discarded. This only rejects ids such as "12a" or a missing
				// parameter, which throw and reach the error page through the outer catch.
				Long.parseLong(viewId);
			}
			catch (NumberFormatException nfe) {
				throw new Exception("viewId is not a number: " + viewId);
			}
			
			// wyczysc zmienne sesyjne
			session.setAttribute("m_bFilterSearch", null);
			session.setAttribute("filterVariableListForm", null);
			session.setAttribute("iOffset", null);
			session.setAttribute("iSortOrderType", null);
			session.setAttribute("sSortColumnName", null);
			session.setAttribute("advanceSearchBean", null);
			session.setAttribute("viewName", null);
			
			// pobierz obiekt potrzebny do wyszukiwania zaawanasowane
			SearchAdvanceUserViewAction searchAdvanceUserViewAction = new SearchAdvanceUserViewAction();
			// The id reaches the advanced search through this field, not through the request.
			searchAdvanceUserViewAction.m_sViewId = viewId;
			    	
	    		DBManagement dbm = new DBManagement();
	    		usvt = dbm.getUserSearchView(viewId);
	    		if(usvt!=null){
	    			String sShowForm = usvt.getShowFormOnResult();
	    			// Only a value equal to true, ignoring case, gives TRUE; null or any other
	    			// text gives FALSE. The same rule holds for showSearchResultOnResult below.
	    			if(sShowForm!=null && sShowForm.compareToIgnoreCase("true")==0){
	    				request.setAttribute("showForm", "TRUE");
	    			}
	    			else{
	    				request.setAttribute("showForm", "FALSE");
	    			}
	    			
	    			String sShowSearchResultOnResult = usvt.getShowSearchResultOnResult();
	    			if(sShowSearchResultOnResult!=null && sShowSearchResultOnResult.compareToIgnoreCase("true")==0){
	    				request.setAttribute("showSearchResultOnResult", "TRUE");
	    			}
	    			else{
	    				request.setAttribute("showSearchResultOnResult", "FALSE");
	    			}
	    			request.setAttribute("viewId",usvt.getId().toString());
	    			// Name and description are looked up through I18NCustom for the locale held by
	    			// LocaleContextHolder.
	    			request.setAttribute("viewName", i18nCustom.getString(usvt.getViewName()));
	    			request.setAttribute("viewDescription",i18nCustom.getString(usvt.getViewDescr()));
	    			request.setAttribute("auditSuccess", true);
	    			// Returns whatever forward the advanced search action chooses, passing on the
	    			// original form.
	    			return searchAdvanceUserViewAction.execute(mapping, form, request,response);
	    		}
			
			
    		
    		if(usvt==null && !Tools.isNullOrEmpty(viewId)){
    			usvt = dbm.getUserSearchView(viewId);
    		}
    		
    		if(usvt!=null){
				request.setAttribute("showFormOnResult",usvt.getShowFormOnResult());
				return null;
			}
    		// When no view matches the id, the action ends without a forward.
    		return null;
		}
		catch(Exception e){
			// Failures are logged only at debug level before the message is built.
			log.debug("Exception:"+e.getLocalizedMessage());
			if(usvt!=null){
				// The message joins localized fragments with the stored view name, which is not
				// passed through I18NCustom here.
				request.setAttribute("message", ""+oMessage.getString("Blad_w_definicji_widoku_uzytkownika")+". "+oMessage.getString("Popraw_widok")+" "+usvt.getViewName()+" "+oMessage.getString("lub_skontaktuj_sie_z_administratorem")+"");
			}
			else{
				request.setAttribute("message", ""+oMessage.getString("Blad_w_definicji_widoku_uzytkownika")+". "+oMessage.getString("Popraw_ten_widok_lub_skontaktuj_sie_z_administratorem")+"");
			}
			return mapping.findForward("showErrorMessage");
		}
	}
}
