/*
 * Runs a search for documents reached through one link and prepares one page of results for a
 * displaytag table. The search criteria are the variable lines, the checked document classes, the
 * date range and the show-date flag. Each is taken from the session when present and from the
 * posted form otherwise, and all are written back to the session at the end, so later paging,
 * sorting and export requests for table "task" repeat the same search. The first variable line
 * carries the link id, and the remaining lines pick which link indexes become visible columns.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.LinkIndexTable;
import com.talrarex.database.LinkTable;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.struts.form.VariableListForm;
import com.talrarex.util.UsersManagement;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.displaytag.util.ParamEncoder;
import org.springframework.context.i18n.LocaleContextHolder;

public class SearchLinksAction extends Action 
{
   public static Logger log = Logger.getLogger(SearchLinksAction.class);
	
	public ActionForward execute(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) 
	{
		log.debug("******************************SearchLinksAction********************");
		HttpSession session = request.getSession(false);
		
		// Without a session holding a user name, the request goes to the welcome forward and
		// nothing is searched.
		if((session != null) && (session.getAttribute("username") != null))
		{
			String  sUserName = (String)session.getAttribute("username");
			
			String linkId = "";
			
			boolean bInternalAction = false;
			int iSortColumnNr = 0;
			int iSortOrderType = 0;
			I18NCustom i18nCustom = new I18NCustom(LocaleContextHolder.getLocale());
			String sDateStart = "";
			String sDateFinish = "";
			ArrayList<String> alSearchedDocClasses = new ArrayList<String>();
			
			VariableListForm[] variableListForm = null;
			VariableListForm[] docclassesListForm = null;
			DynaActionForm searchVariableForm = (org.apache.struts.action.DynaActionForm) form;
			
			// The session copy wins over the posted form, so once a search is stored, its criteria
			// are reused while the session attribute exists.
			variableListForm = (VariableListForm[])session.getAttribute("searchBeanLink");
			
			if(variableListForm == null)
				variableListForm = (VariableListForm[]) searchVariableForm.get("lines");	
			
			docclassesListForm = (VariableListForm[])session.getAttribute("searchDocClassesBeanLink");
			
			if(docclassesListForm == null)
				docclassesListForm = (VariableListForm[]) searchVariableForm.get("docclasses");	
			
			//zbieram zaznaczone klasy dokumentow (do pierwszej pustej pozycji)
			if(docclassesListForm != null)
				for(int z=0; z<docclassesListForm.length && docclassesListForm[z].VarID != null; z++)
				{
					if (docclassesListForm[z].VarValue != null && docclassesListForm[z].VarValue.compareToIgnoreCase("on") == 0)
						alSearchedDocClasses.add(docclassesListForm[z].VarID); 
				}
			
			sDateStart =  (String) session.getAttribute("searchBeanLinkDateStart");
			
			if(sDateStart == null)
				sDateStart =  (String)searchVariableForm.get("dateStart");
			
			sDateFinish =  (String) session.getAttribute("searchBeanLinkDateFinish");
			
			if(sDateFinish == null)
				sDateFinish =  (String)searchVariableForm.get("dateFinish");
			
			
			if(variableListForm.length>0)
			{
				if(variableListForm[0].VarName.compareToIgnoreCase("linkId") == 0)
				{
					linkId = variableListForm[0].VarValue;
				}
				else
				{
					return null;
				}
			}
			
			boolean bExport = false;
			
			
			int iMaxPageSize = 0;
			int iOffset = 0;
			int iPageNr = 0;
			DBManagement dbm = new DBManagement();
			int iPageSize = UsersManagement.getUserDefinedPageSize(sUserName);
			
			/*Paging*/
			try
			{
				// A missing page parameter makes parseInt throw, which is caught and leaves the
				// offset at 0. Page 3 with a page size of 20 gives (3-1)*20 = 40, and page 0 gives
				// -20, which is clamped to 0.
				String pageNr = new ParamEncoder("task").encodeParameterName("p");
				log.debug("pageNr:"+pageNr);
				String sVal;
				sVal = request.getParameter(pageNr);
				log.debug("sVal:"+sVal);
				iPageNr = Integer.parseInt(sVal); 
				iOffset = (iPageNr-1)*iPageSize;
				if(iOffset < 0)
					iOffset = 0; 
			}
			catch(Exception e)
			{
				log.debug("Blad, Brak paging");
			}
			/*Export*/
			try
			{
				String exportType = new ParamEncoder("task").encodeParameterName("e");
				log.debug("exportType:"+exportType);
				String sVal;
				sVal = request.getParameter(exportType);
				log.debug("sVal:"+sVal);
				
				// Only the presence of the export parameter matters, not its value.
				if(sVal != null)
					bExport = true;
			}
			catch(Exception e)
			{
				log.debug("Blad, brak exportu");
			}
			/*Sortowanie*/
			try
			{
				String sOrder = new ParamEncoder("task").encodeParameterName("o");
				String sSortColumnNr = new ParamEncoder("task").encodeParameterName("s");
				log.debug("sOrder:"+sOrder);
				String sOrderVal;
				String sSortColumnNrVal;
				sOrderVal = request.getParameter(sOrder);
				sSortColumnNrVal =  request.getParameter(sSortColumnNr);
				log.debug("sOrderVal:"+sOrderVal);
				// Sorting is read only when the order parameter is present. If the column
				// parameter then fails to parse, the order type is already set and the column
				// stays 0.
				if(sOrderVal != null)
				{
					bInternalAction = true;
					iSortOrderType = Integer.parseInt(sOrderVal);
					iSortColumnNr = Integer.parseInt(sSortColumnNrVal);
				}
			}
			catch(Exception e)
			{
				log.debug("Blad, brak sort");
			}
			
			log.debug("iPageNr:" + iPageNr + ", iOffset" + iOffset + ", iSortOrderType" + iSortOrderType + ", iSortColumnNr" + iSortColumnNr);
			log.debug("iPageNr:" + iPageNr + ", iOffset" + iOffset);
			ArrayList alIndecies = dbm.GetAllLinkIndecies(linkId);
			ArrayList<LinkIndexTable> alShowIndecies = new ArrayList<LinkIndexTable>(); //indeksy, ktore maja zostac wyswietlone na ekranie
			
			for(int i=1; i<variableListForm.length; i++)
			{
				String sName = variableListForm[i].getVarName();
				
				if(sName == null)
					break;
				
				if(variableListForm[i].VarShow != null && variableListForm[i].VarShow.compareToIgnoreCase("on") == 0 )
				{
					for(int j=0; j<alIndecies.size(); j++)
					{
						LinkIndexTable indexTable = (LinkIndexTable)alIndecies.get(j);
						
						if(indexTable.getId().toString().compareTo(sName) == 0)
						{
							//i18n indexow
							indexTable.setIndexName(i18nCustom.getString(indexTable.getIndexName()));
							indexTable.setIndexDescription(i18nCustom.getString(indexTable.getIndexDescription()));
							
							alShowIndecies.add(indexTable);
							break;
						}
					}
				}
			}    
			
			// The session value comes first, and the form value counts as true only when it is
			// exactly "on".
			Boolean showDate = (Boolean) session.getAttribute("showDate");
			if(showDate == null)
				showDate = "on".equals((String)searchVariableForm.get("showDate"));

			ArrayList alDocuments = null;
			// With no document class checked, the database is not queried, the list is empty and
			// the total stays 0.
			if(!alSearchedDocClasses.isEmpty())
			{
				iMaxPageSize = dbm.getSizeSearchLink(variableListForm, sUserName, sDateStart, sDateFinish, alSearchedDocClasses);
				
				if(bExport == true)
				{
					// Export fetches every row by passing -1 for page size and offset, and reports
					// the total as the page size, so the view holds all rows on one page.
					alDocuments = dbm.SearchLink(variableListForm, sUserName, sDateStart, sDateFinish, -1, -1 , iSortOrderType, iSortColumnNr, alSearchedDocClasses, showDate);
					iOffset= 0;
					iPageSize = iMaxPageSize;
				}
				else
					alDocuments = dbm.SearchLink(variableListForm, sUserName, sDateStart, sDateFinish, iPageSize, iOffset , iSortOrderType, iSortColumnNr, alSearchedDocClasses, showDate);
			}
			else
			{
				alDocuments = new ArrayList();
			}
			
			LinkTable linkTable = dbm.getLink(linkId);
			request.setAttribute("linkName", i18nCustom.getString(linkTable.getLinkName()) );
			request.setAttribute("alDocuments", alDocuments);
			request.setAttribute("alIndecies", alShowIndecies);
			request.setAttribute("iMaxPageSize", new Integer(iMaxPageSize).toString());
			request.setAttribute("iPageSize", new Integer(iPageSize).toString());
			request.setAttribute("auditSuccess", true);
			// Saving the criteria here lets the next paging or sorting request, which posts no
			// form, rebuild the same search.
			session.setAttribute("searchBeanLink", variableListForm);
			session.setAttribute("searchDocClassesBeanLink",docclassesListForm );
			session.setAttribute("searchBeanLinkDateFinish", sDateFinish);
			session.setAttribute("searchBeanLinkDateStart", sDateStart);
			session.setAttribute("showDate", showDate); 

			return mapping.findForward("showSearchLinksResult");
		}
		else 
		{
			return mapping.findForward("welcome");
		}
		
		
	}
}
