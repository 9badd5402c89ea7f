/*
 * Serves short pick lists from the organisational structure. Each call reads the "type" request
 * parameter and loads roles, organisational units or positions through the finders obtained from
 * FinderFactory. It localises each name and puts the list and the chosen type into request
 * attributes for the "showShortOrgStructDataList" view. Position lists are filtered by the name
 * and symbol typed into SearchPositionForm. Role lists go through buildRoleList, which turns each
 * role into a RoleIdNameList row carrying a ready-made HTML link.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18NCustom;
import com.talrarex.struts.form.SearchPositionForm;
import com.talrarex.util.RoleIdNameList;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleFinder;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class GetOrgStructDataListAction extends Action {

	/**
	 * obiekt logujacy zdarzenia
	 */
	public static Logger log = Logger.getLogger(GetOrgStructDataListAction.class);
	
	/**
	 * Metoda realizujaca akcje
	 * 
	 */
	public ActionForward execute( ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		I18NCustom customi18n = new I18NCustom(request);
		log.debug("******************************GetOrgStructDataListAction********************");
		String sourceType = null;
		String filtering = null;
		boolean bFiltering = false;
		
		
		try{
			HttpSession session = 
		           request.getSession( false );
				
			// A missing session, or one without a "username" attribute, sends the user to the
			// "disconnect" forward before any parameter is read or any data is loaded.
			if ((session == null)||(session.getAttribute("username") == null))
			{
				return mapping.findForward("disconnect");
			}
			
			sourceType = request.getParameter("type");
			
			filtering = request.getParameter("filtering");
			// Boolean.valueOf gives true only for "true" in any letter case, so a value such as
			// "1" or "yes" leaves bFiltering false. Only the position branches pass it on to the
			// view.
			if (StringUtils.isNotBlank(filtering)) {
				bFiltering = Boolean.valueOf(filtering);
			}
			
			SearchPositionForm searchPositionForm = (SearchPositionForm)form;
			
			// Blank search fields are reset to the empty string so the ilike patterns below become
			// "%%" and match everything. Without the reset, a null field would be concatenated as
			// "%null%".
			if (StringUtils.isBlank(searchPositionForm.getSearchPositionName())) {
				searchPositionForm.setSearchPositionName("");
			}
			
			if (StringUtils.isBlank(searchPositionForm.getSearchPositionSymbol())) {
				searchPositionForm.setSearchPositionSymbol("");
			}
			
			OrganizationalUnitFinder ous = FinderFactory.getOrganizationalUnitFinder();
			PositionFinder ps = FinderFactory.getPositionFinder();
			
			// The type is trimmed and compared ignoring case, so " PositionList " selects the
			// positionList branch. A null or unknown type loads nothing but still reaches the
			// final forward.
			if( (sourceType!=null) && 
				(sourceType.trim().compareToIgnoreCase("roleList")==0) ){
				
				buildRoleList(request, sourceType, false);
			}
			else if( (sourceType!=null) && 
					 (sourceType.trim().compareToIgnoreCase("orgUnitList")==0) ){
				List<OrganizationalUnit> organizationalUnitsTableAList = ous.getAll();
				for (OrganizationalUnit organizationalUnitsTable : organizationalUnitsTableAList) {
					// Each loaded unit has its name overwritten by the localised text, using the
					// stored name as the message key.
					organizationalUnitsTable.setName(customi18n.getString(organizationalUnitsTable.getName()));
				}
	
				request.setAttribute("OrgUnitList",organizationalUnitsTableAList);
				request.setAttribute("sourceType", sourceType);
			}
			else if( (sourceType!=null) && 
					 (sourceType.trim().compareToIgnoreCase("higherOrgUnitList")==0) ){
				
				DetachedCriteria dc = DetachedCriteria.forClass(OrganizationalUnit.class);
				// Only units whose subOus property is not null are returned.
				dc.add(Restrictions.isNotNull("subOus"));
				
				List<OrganizationalUnit> organizationalUnitsTableAList = ous.findByCriteria(dc);
				
				for (OrganizationalUnit organizationalUnitsTable : organizationalUnitsTableAList) {
					organizationalUnitsTable.setName(customi18n.getString(organizationalUnitsTable.getName()));
				}
	
				request.setAttribute("OrgUnitList",organizationalUnitsTableAList);
				request.setAttribute("sourceType", sourceType);
			}
			else if( (sourceType!=null) && 
					 (sourceType.trim().compareToIgnoreCase("positionList")==0) ){
				
				DetachedCriteria dc = DetachedCriteria.forClass(Position.class);
				// Both restrictions are case-insensitive substring matches. For name "kier" and an
				// empty symbol, the patterns are "%kier%" and "%%".
				dc.add(Restrictions.ilike("name", "%" + searchPositionForm.getSearchPositionName() + "%"));
				dc.add(Restrictions.ilike("symbol", "%" + searchPositionForm.getSearchPositionSymbol() + "%"));
				List<Position> positionsTableAList = ps.findByCriteria(dc);
				for (Position positionsTable : positionsTableAList) {
					positionsTable.setName(customi18n.getString(positionsTable.getName()));
				}
				
				request.setAttribute("PositionsList",positionsTableAList);
				request.setAttribute("sourceType", sourceType);
				request.setAttribute("filtering", bFiltering);
			}
			else if( (sourceType!=null) && 
					 (sourceType.trim().compareToIgnoreCase("higherPositionList")==0) ){
				
				DetachedCriteria dc = DetachedCriteria.forClass(Position.class);
				dc.add(Restrictions.ilike("name", "%" + searchPositionForm.getSearchPositionName() + "%"));
				dc.add(Restrictions.ilike("symbol", "%" + searchPositionForm.getSearchPositionSymbol() + "%"));
				// Narrowed further to positions with at least one entry in subPositions.
				dc.add(Restrictions.isNotEmpty("subPositions"));
				List<Position> positionsTableAList = ps.findByCriteria(dc);
				
				for (Position positionsTable : positionsTableAList) {
					positionsTable.setName(customi18n.getString(positionsTable.getName()));
				}
				request.setAttribute("PositionsList",positionsTableAList);
				request.setAttribute("sourceType", sourceType);
				request.setAttribute("filtering", bFiltering);
			}
			else if( (sourceType!=null) && 
					 (sourceType.trim().compareToIgnoreCase("directorPositionList")==0) ){
				
				DetachedCriteria dc = DetachedCriteria.forClass(Position.class);
				dc.add(Restrictions.ilike("name", "%" + searchPositionForm.getSearchPositionName() + "%"));
				dc.add(Restrictions.ilike("symbol", "%" + searchPositionForm.getSearchPositionSymbol() + "%"));
				// Narrowed further to positions with at least one entry in directoredUnits.
				dc.add(Restrictions.isNotEmpty("directoredUnits"));
				List<Position> positionsTableAList = ps.findByCriteria(dc);
				
				for (Position positionsTable : positionsTableAList) {
					positionsTable.setName(customi18n.getString(positionsTable.getName()));
				}
				request.setAttribute("PositionsList",positionsTableAList);
				request.setAttribute("sourceType", sourceType);
				request.setAttribute("filtering", bFiltering);
			}
			else if( (sourceType!=null) && 
					 (sourceType.trim().compareToIgnoreCase("positionListTab")==0) ){
				
				DetachedCriteria dc = DetachedCriteria.forClass(Position.class);
				dc.add(Restrictions.ilike("name", "%" + searchPositionForm.getSearchPositionName() + "%"));
				dc.add(Restrictions.ilike("symbol", "%" + searchPositionForm.getSearchPositionSymbol() + "%"));
				// Keeps only positions with no user attached. The positionListUserAdd branch below
				// applies exactly the same criteria.
				dc.add(Restrictions.isNull("user"));
				List<Position> positionsTableAList = ps.findByCriteria(dc);
				for (Position positionsTable : positionsTableAList) {
					positionsTable.setName(customi18n.getString(positionsTable.getName()));
				}
				request.setAttribute("PositionsList",positionsTableAList);
				request.setAttribute("sourceType", sourceType);
				request.setAttribute("filtering", bFiltering);
			}
			else if( (sourceType!=null) && 
					 (sourceType.trim().compareToIgnoreCase("positionListUserAdd")==0) ){
				
				DetachedCriteria dc = DetachedCriteria.forClass(Position.class);
				dc.add(Restrictions.ilike("name", "%" + searchPositionForm.getSearchPositionName() + "%"));
				dc.add(Restrictions.ilike("symbol", "%" + searchPositionForm.getSearchPositionSymbol() + "%"));
				dc.add(Restrictions.isNull("user"));
				List<Position> positionsTableAList = ps.findByCriteria(dc);
				for (Position positionsTable : positionsTableAList) {
					positionsTable.setName(customi18n.getString(positionsTable.getName()));
				}
				request.setAttribute("PositionsList",positionsTableAList);
				request.setAttribute("sourceType", sourceType);
				request.setAttribute("filtering", bFiltering);
			}
			else if( (sourceType!=null) && 
					 (sourceType.trim().compareToIgnoreCase("roleListTab")==0) ){
				
				// Builds the tab variant of the role rows, whose links pass only the role id.
				buildRoleList(request, sourceType, true);
			}
			
		}catch (Exception e)
		{	
			// A failure while loading is only logged. The request then still reaches the same
			// forward, carrying whatever attributes were set before the failure.
			log.error(e.getMessage(),e);
		}

		
		return mapping.findForward("showShortOrgStructDataList");
	}
	
	/**
	 * Loads every role and converts each one to a RoleIdNameList row with a link labelled by the
	 * "Dodaj" message. When tab is true the onclick calls SetRoleIdNameTab with the id; otherwise
	 * it calls SetRoleIdName with the id and the escaped role name. The rows and the type are then
	 * stored as request attributes.
	 */
	private void buildRoleList(HttpServletRequest request, String sourceType, boolean tab) {
		RoleFinder roleFinder = FinderFactory.getRoleFinder();
		List<Role> roles = roleFinder.getAll();
		ArrayList<RoleIdNameList> roleIdNameList = new ArrayList<RoleIdNameList>();
		
		for (Role role : roles){
			Long id = role.getId();
			String roleName = role.getRoleName();
			
			RoleIdNameList roleIdNameListTMP = RoleIdNameList.convertFromRole(role);
			if(tab) {
				roleIdNameListTMP.setLink("<a href=\"javascript://nop/\" onclick='SetRoleIdNameTab(\"" + id + "\"); return false;'>" + MessageHelper.getMessage("Dodaj") + "</a>");
			} else {
				// The role name sits inside a JavaScript string inside a single-quoted HTML
				// attribute, so it goes through escapeJsAttribute. The id is a Long and is written
				// as plain digits.
				roleIdNameListTMP.setLink("<a href=\"javascript://nop/\" onclick='SetRoleIdName(\"" + id + "\", \"" + escapeJsAttribute(roleName) + "\"); return false;'>" + MessageHelper.getMessage("Dodaj") + "</a>");
			}
			roleIdNameList.add(roleIdNameListTMP);
		}
		request.setAttribute("RoleIdNameList",roleIdNameList);
		request.setAttribute("sourceType", sourceType);
	}

	/**
	 * Escapes for a JavaScript string first and for HTML second, because the browser decodes the
	 * attribute before the script runs. escapeHtml4 leaves the apostrophe alone, hence the extra
	 * replace. O'Neil becomes O\'Neil, then O\&#39;Neil, which the browser decodes to O\'Neil and
	 * the script reads as O'Neil. A null name gives an empty string.
	 */
	private static String escapeJsAttribute(String value) {
		if (value == null) {
			return "";
		}
		String js = StringEscapeUtils.escapeEcmaScript(value);
		return StringEscapeUtils.escapeHtml4(js).replace("'", "&#39;");
	}
}
