/*
 * Lists positions one page at a time for the displaytag table with id "group". setupPages reads
 * the page number, the export flag and the sort column from the table's encoded request parameters
 * into instance fields. execute then uses those fields to query either one page or, for an export,
 * every position, and converts the result to PositionInfo rows. Because the paging state lives in
 * fields of a shared action instance, execute is synchronized so that another request cannot
 * overwrite those fields between setupPages and the query.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18NCustom;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.util.PositionInfo;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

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

/**
 * PositionsAction.java Klasa odpowiedzialna za wyœwietlenie listy stanowisk
 * 
 * 
 */
public class PositionsAction extends Action {

	private static Logger log = Logger.getLogger(PositionsAction.class);

	/** Start pozycji wyœwietlania */
	private int iOffset;
	/** Liczba elementów na stronie */
	private int iPageSize;
	/** Liczba zwróconych elementów */
	private int iMaxPageSize;

	/**
	 * The sorter is replaced only when setupPages produced a non-blank column name. Otherwise the
	 * previous request's sorter is kept.
	 */
	private Sorter sorter;

	/**
	 * True when the request carries the table's export parameter. Its value is ignored.
	 */
	private boolean bExport;

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public synchronized ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		log.debug("******************************PositionsAction********************");

		new I18Nxpdl(request);
		I18NCustom customi18n = new I18NCustom(request);

		try {
			HttpSession session = request.getSession(false);
			String sUserName = (String) session.getAttribute("username");

			PositionFinder positionService = FinderFactory.getPositionFinder();
			ServiceFactory.getStructureService();
			ServiceFactory.getRoleService();

			// This must run before the query, because it fills iOffset, iPageSize, sorter and
			// bExport.
			setupPages(request, sUserName);

			// For an export, this total also becomes the page size, so the whole list fits on one
			// page. In the paged branch it is replaced by the result's total.
			iMaxPageSize = (int)positionService.countAll();

			
			List<Position> allPositions = null;
			
			if (bExport) {
				// pobierz wszystkie
				iPageSize = iMaxPageSize;
				
				// The export query passes null for the paging arguments instead of iOffset and
				// iPageSize.
				CountedResult<Position> result = positionService.find(null, null, null, null, null, null, sorter);
				allPositions = result.getData();
			} else {
				// pobierz paczke paczek
				CountedResult<Position> result = positionService.find(null, null, null, null, iOffset, iPageSize, sorter);
				allPositions = result.getData();
				iMaxPageSize = (int)result.getTotal();
			}

			List<PositionInfo> positionInfoList = PositionInfo.convertFromPositions(allPositions, customi18n);
			request.setAttribute("iPageSize", String.valueOf(iPageSize));
			request.setAttribute("iMaxPageSize", String.valueOf(iMaxPageSize));
			request.setAttribute("positionsInfo", positionInfoList);

		} catch (Exception e) {
			// Errors are only logged, and the view is forwarded without the attributes that were
			// not yet set.
			log.error(e.getMessage(), e);
		}

		return mapping.findForward("showPositions");
	}

	/**
	 * Ustawia nowe wartoœci stronnicowania, ile elementów wyœwietlaæ i jaka
	 * strona ma byæ wyœwietlona
	 * 
	 * @param userName
	 */
	public void setupPages(HttpServletRequest request, String userName) {
		String sVal;
		int iPageNr = 0;
		int iSortColumnNr = 0;
		int iSortOrderType = 0;
		String sSortColumnName = "";

		iOffset = 0;
		// Defaults apply when the page parameter is absent: offset 0 and the user's own page size.
		iPageSize = UsersManagement.getUserDefinedPageSize(userName);
		try {
			// displaytag encodes parameter names with the table id, so "p" is read under the
			// encoded name for table "group".
			String pageNr = new ParamEncoder("group").encodeParameterName("p");
			log.debug("pageNr:" + pageNr);

			sVal = request.getParameter(pageNr);
			log.debug("sVal:" + sVal);
			if (sVal != null)
				iPageNr = Integer.parseInt(sVal);

			// Without a page parameter, iPageNr stays 0 and gives -iPageSize, which is clamped to
			// 0. Page 1 also gives 0.
			iOffset = (iPageNr - 1) * iPageSize;
			if (iOffset < 0)
				iOffset = 0;

		} catch (Exception e) {
			// A non-numeric page number fails in parseInt before the offset is computed, so
			// iOffset keeps the 0 set above.
			log.debug("Blad, Brak paging");
			log.error(e.getLocalizedMessage(), e);
		}

		bExport = false;

		// czy wywolanie eksportu
		try {
			String exportType = new ParamEncoder("group").encodeParameterName("e");
			log.debug("exportType:" + exportType);

			sVal = request.getParameter(exportType);
			log.debug("exportType param. value: " + sVal);

			// Only the presence of the parameter counts. Any value turns on the export.
			bExport = (sVal != null);
		} catch (Exception e) {
			log.debug("Blad, brak exportu");
			log.error(e.getLocalizedMessage(), e);
		}

		// Sortowanie
		try {
			String sOrder = new ParamEncoder("group").encodeParameterName("o");
			String sSortColumnNr = new ParamEncoder("group").encodeParameterName("s");
			log.debug("sOrder:" + sOrder);
			String sOrderVal = request.getParameter(sOrder);
			String sSortColumnNrVal = request.getParameter(sSortColumnNr);
			log.debug("sOrderVal:" + sOrderVal);

			// przyporzadkuj nazwe kolumny
			sSortColumnName = "name";
			// wyszukaj wg zmiennej z htmla
			if (sOrderVal != null) {
				// Sort order 1 becomes descending below. Any other number is ascending.
				iSortOrderType = Integer.parseInt(sOrderVal);

				// If an order is present but the column parameter is missing, parseInt throws. The
				// name then stays "name", while the parsed order is kept.
				iSortColumnNr = Integer.parseInt(sSortColumnNrVal);

				// Only columns 1, 2, 4 and 6 map to properties. Any other number, such as 3 or 5,
				// sorts by "name".
				if (iSortColumnNr == 1)
					sSortColumnName = "name";

				if (iSortColumnNr == 2)
					sSortColumnName = "symbol";

				if (iSortColumnNr == 4)
					sSortColumnName = "higherPosition.symbol";

				if (iSortColumnNr == 6)
					sSortColumnName = "organizationalUnit.symbol";

			}

		} catch (Exception e) {
			log.debug("Blad, brak sort");
			log.error(e.getLocalizedMessage(), e);
		}

		log.debug("iPageNr: " + iPageNr + ", iOffset: " + iOffset);

		// building sorter
		if (StringUtils.isNotBlank(sSortColumnName)) {
			SortDirection asc = SortDirection.ASC;
			if (iSortOrderType == 1) {
				asc = SortDirection.DESC;
			}
			sorter = new Sorter(sSortColumnName, asc);
		}
	}
}
