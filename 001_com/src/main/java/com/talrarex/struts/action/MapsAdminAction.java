/*
 * Serves a paged, sorted, filterable user list. execute checks the session, lets setPaging read
 * page size, page number and sort settings into instance fields, and takes the filter form from
 * the request or the session. It then queries UserFinder with filters from prepareFilters, a
 * sorter from getSorter, the offset and the page size, and puts the results, total count and page
 * size in request attributes. Because this paging and sort state lives in fields of the action
 * instance, execute is synchronized and setPaging must run before getSorter on every call.
 */
package com.talrarex.struts.action;

import com.talrarex.struts.form.SearchMappingForm;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.administration.user.search.SimpleHibernateUserFilter;
import com.valdador.pwfl.administration.user.search.UserPropertyFilter;
import com.valdador.pwfl.administration.user.search.UserSortProperty;
import com.valdador.pwfl.administration.user.search.UserSorter;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.hibernate.HibernateFilter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.web.dto.administration.UserDto;

import java.util.ArrayList;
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

public class MapsAdminAction extends Action {

    private final Logger log = Logger.getLogger(MapsAdminAction.class);
    /**
     * These fields hold one request's paging and sort state; setPaging overwrites them on every
     * call, and all requests to this action instance share them.
     */
    private int iPageNr = 0;
    private int iPageSize = 20;
    private int iOffset = 0;
    private String sOrderVal;
    private String sSortColumnNrVal;
    private UserSortProperty sortKey;
    private boolean bAsc;

    public MapsAdminAction() {
    }

    @Override
    public synchronized ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        HttpSession session = request.getSession(false);
        if (session == null || session.getAttribute("username") == null) {
            return mapping.findForward("welcome");
        }

        String action = request.getParameter("action");
        action = action != null ? action : (String) request.getAttribute("action");

        setPaging(request);

        SearchMappingForm filter = null;

        // No action clears the stored filter; action=filter stores the submitted form in the
        // session; any other action, such as paging, reuses the stored filter, which may be null.
        if (action == null) {
            filter = null;
            session.removeAttribute("filter");
        } else if ("filter".equals(action)) {
            filter = (SearchMappingForm) form;
            session.setAttribute("filter", filter);
        } else {
            filter = (SearchMappingForm) session.getAttribute("filter");
        }
        UserFinder uf = FinderFactory.getUserFinder();
        CountedResult<User> users = uf.findByFilters(prepareFilters(filter), getSorter(), iOffset, iPageSize);

        request.setAttribute("usersList", UserDto.build(users.getData()));

        // iMaxPageSize carries the total number of matching users, narrowed to int.
        request.setAttribute("iMaxPageSize", new Long(users.getTotal()).intValue());
        request.setAttribute("iPageSize", iPageSize);

        // A paging request gets the showMapAdmTable forward; every other request gets showMapAdm.
        if (action != null) {
            if (action.equals("paging")) {
                return mapping.findForward("showMapAdmTable");
            }
        }

        return mapping.findForward("showMapAdm");
    }

    /**
     * An absent form yields no filters, so the finder receives an empty list.
     */
    private List<HibernateFilter> prepareFilters(SearchMappingForm filter) {
        List<HibernateFilter> filters = new ArrayList<>();
        if (filter != null) {
            String userName = filter.getUserid();
            String firstName = filter.getFirstname();
            String lastName = filter.getLastname();
            String groupName = filter.getGroupName();
            String positionName = filter.getPosition();
            String positionSymbol = filter.getPositionSymbol();
            String orgUnitName = filter.getOrganizationalUnit();
            String orgUnitSymbol = filter.getOrganizationalUnitSymbol();
            String roleId = filter.getRole();

            filters = addFilter(filters, UserPropertyFilter.USERNAME, userName);
            filters = addFilter(filters, UserPropertyFilter.FIRSTNAME, firstName);
            filters = addFilter(filters, UserPropertyFilter.LASTNAME, lastName);
            filters = addFilter(filters, UserPropertyFilter.GROUP_NAME, groupName);
            filters = addFilter(filters, UserPropertyFilter.POSITION_NAME, positionName);
            filters = addFilter(filters, UserPropertyFilter.POSITION_SYMBOL, positionSymbol);
            filters = addFilter(filters, UserPropertyFilter.ORGANIZATIONALUNIT_NAME, orgUnitName);
            filters = addFilter(filters, UserPropertyFilter.ORGANIZATIONALUNIT_SYMBOL, orgUnitSymbol);
            filters = addFilter(filters, UserPropertyFilter.ROLEID, roleId);
        }
        return filters;
    }

    private List<HibernateFilter> addFilter(List<HibernateFilter> filters, UserPropertyFilter property, String value) {
        // Blank values add nothing. A * makes the value a LIKE pattern with % in its place, so
        // kow* becomes kow% with LIKE; otherwise the match is EQ. The list passed in is changed
        // and returned.
        if (!StringUtils.isBlank(value)) {
            if (value.contains("*")) {
                value = value.replace("*", "%");
                filters.add(new SimpleHibernateUserFilter(property, value, FilterOperator.LIKE));
            } else {
                filters.add(new SimpleHibernateUserFilter(property, value, FilterOperator.EQ));
            }
        }
        return filters;

    }

    private UserSorter getSorter() {
        UserSorter sorter = new UserSorter();
        sorter.setProperty(sortKey);
        if (bAsc) {
            sorter.setDirection(SortDirection.ASC);
        } else {
            sorter.setDirection(SortDirection.DESC);
        }
        return sorter;
    }

    /**
     * Resets bAsc to true on every call, then maps sort column 0, 1 and 2 to USERNAME, FIRSTNAME
     * and LASTNAME; any other column, or no sort parameter, falls back to USERNAME. Order value 1
     * switches to descending. A non-numeric column value throws NumberFormatException.
     */
    private UserSortProperty getSortKey() {
        bAsc = true;
        if (!StringUtils.isEmpty(sSortColumnNrVal)) {
            int iSortColumnNrVal = Integer.valueOf(sSortColumnNrVal);
            if (sOrderVal != null && sOrderVal.compareTo("1") == 0) {
                bAsc = false;
            }
            switch (iSortColumnNrVal) {
                case 0:
                    return UserSortProperty.USERNAME;
                case 1:
                    return UserSortProperty.FIRSTNAME;
                case 2:
                    return UserSortProperty.LASTNAME;
            }
        }
        return UserSortProperty.USERNAME;
    }

    private void setPaging(HttpServletRequest request) {
        log.debug("setPaging");

        // The session is not null-checked here; execute returns early when it is missing.
        HttpSession session = request.getSession(false);
        String username = (String) session.getAttribute("username");
        iPageSize = UsersManagement.getUserDefinedPageSize(username);

        // ParamEncoder builds displaytag's encoded parameter names for the table with id group: p
        // for page, o for order and s for sort.
        String sPage = new ParamEncoder("group").encodeParameterName("p");

        String pageNr = request.getParameter(sPage);

        String sOrder = new ParamEncoder("group").encodeParameterName("o");
        String sSort = new ParamEncoder("group").encodeParameterName("s");

        log.debug("sOrder:" + sOrder);

        sOrderVal = request.getParameter(sOrder);
        sSortColumnNrVal = request.getParameter(sSort);

        // sortKey depends on the two values just read, so it must be computed after them.
        sortKey = getSortKey();

        log.debug("sOrderVal:" + sOrderVal);
        log.debug("sSortColumnNrVal:" + sSortColumnNrVal);

        if (pageNr != null && !pageNr.equals("")) {
            iPageNr = Integer.parseInt(pageNr);
        } else {
            iPageNr = 0;
        }

        // Page numbers are 1-based: page 3 with size 20 gives offset 40, while a missing page
        // gives (0 - 1) * 20 = -20, which is clamped to 0.
        iOffset = (iPageNr - 1) * iPageSize;
        if (iOffset < 0) {
            iOffset = 0;
        }
    }
}
