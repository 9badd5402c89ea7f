/*
 * Searches positions by name, symbol, higher position, organizational unit and role, and passes
 * one page to the view as PositionInfo objects, or the whole result for an export. setupPages
 * reads the displaytag parameters of table "group" into instance fields (start, limit, sorter,
 * export flag). prepareFilters turns the form into an AND group of Hibernate filters, and execute
 * combines both into one finder query. Because these fields live on the action instance, execute
 * is synchronized, so one request's paging state is not mixed into another's.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18NCustom;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.struts.form.SearchPositionForm;
import com.talrarex.util.PositionInfo;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.Pagination;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.search.hibernate.GroupHibernateFilter;
import com.valdador.pwfl.search.hibernate.SimpleHibernateFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.displaytag.util.ParamEncoder;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Akcja obslugujaca wyszukiwarke stanowisk
 */
public class SearchPositionAction extends Action 
{
	public static Logger log = Logger.getLogger(SearchPositionAction.class);
	
	/**
	 * Offset of the first row, set by setupPages and 0 when no valid page number is given.
	 */
	private int start;
	/**
	 * Page size, which starts as the user's setting and becomes the total count for an export.
	 */
	private int limit;
	/**
	 * setupPages replaces this only when it has a non-blank sort column name, and otherwise the
	 * previous sorter stays.
	 */
	private Sorter sorter = null;
	private int iMaxPageSize;
	private boolean bExport;

	public synchronized ActionForward execute( ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) 
	{
		log.debug("******************************SearchPositionAction********************");
		
		new I18Nxpdl(request);
		
		//jezyk
		Locale locale = LocaleContextHolder.getLocale();
		I18NCustom customi18n = new I18NCustom(locale);


		try
		{
			HttpSession session = request.getSession(false);

			if((session == null) || (session.getAttribute("username") == null))
			{
				return mapping.findForward("welcome");
			}

			String  sUserName = (String)session.getAttribute("username");

			//pobierz form
			SearchPositionForm searchPositionForm = (SearchPositionForm)form;
			// Table requests (sourceDisplayTag=true) reuse the stored form, and any other request
			// stores the posted form, even a null one.
			if(request.getParameter("sourceDisplayTag") != null && request.getParameter("sourceDisplayTag").trim().compareTo("true") == 0)
			{
				searchPositionForm = (SearchPositionForm)session.getAttribute("searchPositionForm");
			}
			else
			{
				session.setAttribute("searchPositionForm", searchPositionForm);
			}

			PositionFinder ps = FinderFactory.getPositionFinder();
			
			// This must run before the pagination is built, since it sets start, limit, sorter and
			// bExport.
			setupPages(request, sUserName);
			
			CountedResult<Position> positions = null;
			
			GroupHibernateFilter filters = prepareFilters(searchPositionForm);
			
			Pagination pagination = Pagination.create(sorter, start, limit);
			
			// Export reads the total from the paged query, then queries all rows from the start with
			// limit set to the total, so the view receives the total count as iPageSize.
			if(!bExport)
			{
				positions = ps.findByFilters(filters, pagination);
				
				iMaxPageSize = (int) positions.getTotal();
			}
			else
			{
				positions = ps.findByFilters(filters, pagination);
				
				iMaxPageSize = (int) positions.getTotal();
				limit = iMaxPageSize;
				// With a total of 0, the second query is skipped, the first empty result is used,
				// and the page size reported is 0.
				if(limit > 0)
				{
					positions = ps.findByFilters(filters, Pagination.create(sorter, 0, limit));
				}
			}
			
			List<PositionInfo> positionsInfo = PositionInfo.convertFromPositions(positions.getData(), customi18n);
			
			request.setAttribute("iPageSize", String.valueOf(limit));
			request.setAttribute("iMaxPageSize", String.valueOf(iMaxPageSize));
			request.setAttribute("positionsInfo", positionsInfo);
			request.setAttribute("auditSuccess", true);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return mapping.findForward("showNewPositions");
		
	}
	
	private GroupHibernateFilter prepareFilters(SearchPositionForm form)
	{
		GroupHibernateFilter filters = new GroupHibernateFilter();
		
		// A null form yields an empty filter group, so the search has no criteria.
		if(form != null)
		{
			// Asterisks become %, so "Dir*" becomes "Dir%". Null fields stay null and are later
			// dropped as blank.
			String positionName = StringUtils.replace(form.getSearchPositionName(), "*", "%");
			String positionSymbol = StringUtils.replace(form.getSearchPositionSymbol(), "*", "%");
			String higherPositionName = StringUtils.replace(form.getSearchPositionHigherPosition(), "*", "%");
			String ouName = StringUtils.replace(form.getSearchPositionOrganizationalUnit(), "*", "%");
			Long roleId = form.getSearchPositionRoleIdLong();
			
			filters = buildFilters(positionName, positionSymbol, higherPositionName, ouName, roleId);
		}
		return filters;
	}
	
	
	/**
	 * Filters are combined with AND, and blank criteria are left out. A position matches when all
	 * given criteria match.
	 */
	private GroupHibernateFilter buildFilters(String positionName,
											  String positionSymbol, 
											  String higherPositionName, 
											  String ouName, 
											  Long roleId)
	{
		GroupHibernateFilter filters = new GroupHibernateFilter();
		filters.setLogicOperator(LogicOperator.AND);
		
		createStringFilter(filters, "higherPosition.name", higherPositionName, FilterOperator.LIKE);
		createStringFilter(filters, "organizationalUnit.name", ouName, FilterOperator.LIKE);
		createStringFilter(filters, "symbol", positionSymbol, FilterOperator.LIKE);
		createStringFilter(filters, "name", positionName, FilterOperator.LIKE);
		createLongFilter(filters, "roles.id", roleId, FilterOperator.EQ);
		
		return filters;
	}
	
	/**
	 * Blank or null strings add no filter, so empty form fields do not narrow the search.
	 */
	private void createStringFilter(GroupHibernateFilter filters, 
			String property, 
			String value, 
			FilterOperator operator)
	{
		if(StringUtils.isNotBlank(value))
		{
			filters.addFilter(new SimpleHibernateFilter(property, value, operator));
		}
	}
	
	/**
	 * A null role id adds no filter, and otherwise positions are matched on an equal role id.
	 */
	private void createLongFilter(GroupHibernateFilter filters, 
			String property, 
			Long value, 
			FilterOperator operator)
	{
		if(value != null)
		{
			filters.addFilter(new SimpleHibernateFilter(property, value, operator));
		}
	}
	
	/**
	 * Reads the displaytag paging, export and sort parameters for table id "group" into the fields
	 * that execute uses. The defaults are offset 0, the user's page size, no export, and ascending
	 * by name.
	 */
	public void setupPages(HttpServletRequest request, String userName)
	{
		this.start = 0;
		int iPageNr = 0;
		int iSortColumnNr = 0;
		int iSortOrderType = 0;
		String sSortColumnName = "";
		this.limit = UsersManagement.getUserDefinedPageSize(userName);
		try
		{
			String pageNr = new ParamEncoder("group").encodeParameterName("p");
			log.debug("pageNr:"+pageNr);
			String sVal;
			sVal = request.getParameter(pageNr);
			log.debug("sVal:"+sVal);		
			if(sVal != null)
			{
				iPageNr = Integer.parseInt(sVal); 
			}
			// No page parameter leaves iPageNr at 0, which gives -limit and is clamped to 0, while
			// page 3 with a limit of 25 gives start 50. A non-numeric value throws, is logged, and
			// keeps start at 0.
			this.start = (iPageNr-1)*this.limit;
			if(this.start < 0){
				this.start = 0; 
			}
		}
		catch(Exception e)
		{
			log.debug("Blad, Brak paging");
			log.error(e.getLocalizedMessage(), e);
		}
		this.bExport = false;
		try
		{
			String exportType = new ParamEncoder("group").encodeParameterName("e");
			log.debug("exportType:"+exportType);
			String sVal;
			sVal = request.getParameter(exportType);
			log.debug("exportType param. value: "+sVal);
			bExport = sVal != null;
		}
		catch(Exception e)
		{
			log.debug("Blad, brak exportu");
			log.error(e.getLocalizedMessage(), e);
		}
		/*Sortowanie*/
		// (over)write iSortColumnNr and iSortOrderType with parameter values when sort parameters are present
		try
		{
			String sOrder = new ParamEncoder("group").encodeParameterName("o");
			String sSortColumnNr = new ParamEncoder("group").encodeParameterName("s");
			log.debug("sOrder:"+sOrder);
			String sOrderVal;
			String sSortColumnNrVal;
			sOrderVal = request.getParameter(sOrder);
			sSortColumnNrVal =  request.getParameter(sSortColumnNr);
			log.debug("sOrderVal:"+sOrderVal);
			// Column numbers map to properties: 1 is name, 2 is symbol, 4 is the higher position
			// symbol and 6 is the organizational unit symbol. Any other number keeps "name".
			sSortColumnName = "name";
			if(sOrderVal != null)
			{
				iSortOrderType = Integer.parseInt(sOrderVal);
				iSortColumnNr = Integer.parseInt(sSortColumnNrVal);
				
				if(iSortColumnNr == 1)
				{//nazwa
					sSortColumnName = "name";
				}
				if(iSortColumnNr == 2)
				{//symbol
					sSortColumnName = "symbol";
				}
				if(iSortColumnNr == 4)
				{//stanowisko nadrzedne
					sSortColumnName = "higherPosition.symbol";
				}
				if(iSortColumnNr == 6)
				{//jednostka organizacyjna 
					sSortColumnName = "organizationalUnit.symbol";
				}
				
			}
		}
		catch(Exception e)
		{
			log.debug("Blad, brak sort");
			log.error(e.getLocalizedMessage(), e);
		}

		log.debug("iPageNr: " + iPageNr + ", iOffset: " + start);
		
		if(StringUtils.isNotBlank(sSortColumnName))
		{
			SortDirection asc = SortDirection.ASC;
		
			// Order type 1 sorts descending, and any other value, including the default 0, sorts
			// ascending.
			if(iSortOrderType == 1)
			{
				asc = SortDirection.DESC;
			}
			this.sorter = new Sorter(sSortColumnName, asc);
		}
	}

}
