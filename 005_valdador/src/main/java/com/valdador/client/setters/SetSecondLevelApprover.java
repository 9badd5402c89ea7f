/*
 * Decides whether the process needs a second-level acceptance and, when it does, finds the logins
 * of the people who must give it, then writes the outcome back into the process context. The set
 * method takes the company symbol from the first parameter and treats the form's current user as
 * the first-level approver. It collects that user's positions inside the company's organizational
 * units. If none of them holds the second-level role, it climbs each position's chain of higher
 * positions to the nearest one that does. The users of those positions are joined into one login
 * string, stored with the required flag and a status. Any exception is logged, and the method
 * returns null instead of the context.
 */
package com.valdador.client.setters;

import com.valdador.client.ClientTools;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleFinder;
import com.valdador.pwfl.administration.structure.RoleService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * @parameter1 	Symbol spółki
 * @parameter2 	Login opisującego merytorycznie
 * @parameter3 	Login akceptującego I stopnia
 * @dataField1 	^id^ - akceptujący II stopnia login
 * @dataField2 	^id^ - wymagana akceptacja II stopnia
 * @dataField3 	^id^ - status
 */
@Setter(description = "Ustawienie akceptujacego II stopnia", parameters = { "Symbol spółki", "Login opisującego merytorycznie",
		"Login akceptującego I stopnia" })
public class SetSecondLevelApprover implements VariablesSetter {
	// Package and process-definition ids that scope every role lookup in this class.
	private static final String PACKAGE_ID = "proces_obiegu_faktur";
	private static final String PROCESSDEFINITION_ID = "proc_ob_fak";

	public static Logger log = Logger.getLogger(SetSecondLevelApprover.class);

	// Expects the process context to hold a Boolean "wymagana_akc_ii" and a Double
	// "kwota_netto_w_pln". A missing entry or a different type throws inside the try, so the
	// method returns null and writes nothing.
	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		Map<String, Object> mProcessMap = null;
		try {
			log.debug("Setter SetDescribingPerson - start");
			mProcessMap = form.getProcessContext();
			String companySymbol = parameters[0].getValue();
			// The first-level approver is the login of the user currently completing the form.
			String firstLevelApprover = form.getUserId();
			String secondLevelApprover = "";
			boolean secondLevel = ((Boolean) mProcessMap.get("wymagana_akc_ii")).booleanValue();
			// Starts as a copy of the incoming flag. It is cleared when the flag is false, when
			// the amount is 1000 or less, or when the approver already holds the second-level
			// role.
			boolean secondLevelRequired = secondLevel;
			double netAmount = ((Double) mProcessMap.get("kwota_netto_w_pln")).doubleValue();

			// Default status. It is replaced only when a list of second-level approver positions
			// is obtained.
			String status = "Oczekiwanie na zaksięgowanie";
			// The threshold is strict: a net amount of 1000.00 skips the search and clears the
			// flag, while 1000.01 triggers it.
			if (secondLevel && netAmount > 1000) {

				// symbole wszystkich jednostek organizacyjnych wybranej spolki
				List<String> unitsOfCompany = ClientTools.getAllSymbolsOfSubOUs(companySymbol);

				// let us get position of requested lv1 approver
				UserFinder userFinder = FinderFactory.getUserFinder();
				Set<Position> positionsFromCompany = new HashSet<Position>();
				Set<Position> allPersonPositions = null;
				// Positions and their organizational units are fetched together because the loop
				// reads each position's unit symbol.
				User taskUser = userFinder.findByUserName(firstLevelApprover,
						new String[] { "positions", "positions.organizationalUnit" });
				allPersonPositions = taskUser.getPositions();

				DetachedCriteria dc = null;
				List<Position> positions = null;
				PositionFinder positionFinder = FinderFactory.getPositionFinder();
				// Only positions whose unit symbol is among the company's units are kept. Each is
				// reloaded by symbol with its roles, unit, higher position and that position's
				// user joined. The first result is used, so a symbol that matches nothing throws
				// and ends in a null return. The set drops repeated positions.
				for (Position position : allPersonPositions) {
					if (unitsOfCompany.contains(position.getOrganizationalUnit().getSymbol())) {
						dc = DetachedCriteria.forClass(Position.class);
						dc.setFetchMode("roles", FetchMode.JOIN);
						dc.setFetchMode("organizationalUnit", FetchMode.JOIN);
						dc.setFetchMode("higherPosition", FetchMode.JOIN);
						dc.setFetchMode("positions.higherPosition.roles", FetchMode.JOIN);
						dc.setFetchMode("higherPosition.user", FetchMode.JOIN);
						dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
						dc.add(Restrictions.eq("symbol", position.getSymbol()));
						positions = (List<Position>) positionFinder.findByCriteria(dc);

						positionsFromCompany.add(positions.get(0));
					}
				}

				// If the approver has no position in this company, an exception ends the search;
				// it is logged and set returns null.
				if (positionsFromCompany == null || positionsFromCompany.isEmpty()) {
					log.debug(
							"Stanowisko akceptujacego nie nalezy do spolki. Przerywam wyszukiwanie akceptujacego drugiego stopnia");
					throw new Exception(
							"Nie mozna ustalic akceptujacego drugiego stopnia. Stanowisko akceptujacego nie nalezy do spolki");
				}

				// Sprawdzenie czy proponowane stanowisko nie posiada roli
				// akceptujacego II stopnia
				if (!doesOneOfPositiosnHaveRole(positionsFromCompany, "akceptujacy_ii_stopnia")) {
					// The approver lacks the role, so each of their company positions is climbed
					// upward to its nearest superior position that has it.
					List<Position> secondLevelApproversPositions = getApproversPositions(positionsFromCompany);
					if (secondLevelApproversPositions != null) {
						secondLevelApprover = getUsersLoginsWithPosition(secondLevelApproversPositions);
						status = "Oczekuje na akceptacje";
					}
				} else {
					// The approver already holds the role, so no second level is needed; the login
					// stays empty and the status keeps its default.
					secondLevelRequired = false;
				}
			} else
				secondLevelRequired = false;

			// Reached when a search ran but every chain ended without finding the role. The
			// exception is thrown before any put, so the context is left unchanged and null is
			// returned.
			if (secondLevelRequired && StringUtils.isBlank(secondLevelApprover)) {
				throw new Exception("Nie mozna ustalic akceptujacego drugiego stopnia. Brak loginow akceptujacych");
			}

			// set variables
			mProcessMap.put("akceptujacy_ii_st_login", secondLevelApprover);
			// Writes back the possibly cleared flag, overwriting the input value under the same
			// key.
			mProcessMap.put("wymagana_akc_ii", secondLevelRequired);
			mProcessMap.put("status", status);
			return mProcessMap;

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}

	// Loads the role once, then asks for each position's roles and stops at the first list that
	// contains it, matched by List.contains. An empty set yields false.
	private static boolean doesOneOfPositiosnHaveRole(Set<Position> positions, String roleId) {
		boolean hasRole = false;
		// get current role
		RoleService roleService = ServiceFactory.getRoleService();
		Role role = roleService.getRole(PACKAGE_ID, PROCESSDEFINITION_ID, roleId);
		RoleFinder roleFinder = FinderFactory.getRoleFinder();
		for (Position onePosition : positions) {
			List<Role> roles = roleFinder.findByPosition(onePosition.getId());
			if (roles.contains(role)) {
				hasRole = true;
				break;
			}
		}

		return hasRole;
	}

	// Positions with no superior holding the role contribute nothing. Two positions with the same
	// superior each add it, so the result can hold duplicates and their login then appears twice.
	private static List<Position> getApproversPositions(Set<Position> subPositions) {
		RoleService roleService = ServiceFactory.getRoleService();
		Role secondLevelApproverRole = roleService.getRole(PACKAGE_ID, PROCESSDEFINITION_ID,
				"akceptujacy_ii_stopnia");

		List<Position> approversOnIILevel = new ArrayList<Position>();
		for (Position position : subPositions) {
			Position higherPositionWithIILevelRole = null;
			higherPositionWithIILevelRole = getHigherPositionWithRole(position, secondLevelApproverRole);
			if (higherPositionWithIILevelRole != null)
				approversOnIILevel.add(higherPositionWithIILevelRole);
		}
		if (approversOnIILevel == null || approversOnIILevel.isEmpty()) {
			log.debug("Nie znaleziono akceptujacego drugiego stopnia.");
		}
		return approversOnIILevel;
	}

	// Works recursively. It reloads the position by symbol, reads its higher position and checks
	// that position's roles. If the role is absent, it repeats from there. For example, with A
	// reporting to B (no role) and B to C (role), calling it on A returns C. It returns null once
	// a position has no higher position.
	private static Position getHigherPositionWithRole(Position position, Role role) {
		Position positionWitfRole = null;

		PositionFinder positionFinder = FinderFactory.getPositionFinder();
		DetachedCriteria dc = DetachedCriteria.forClass(Position.class);
		dc.setFetchMode("roles", FetchMode.JOIN);
		dc.setFetchMode("higherPosition", FetchMode.JOIN);
		dc.setFetchMode("positions.higherPosition.roles", FetchMode.JOIN);
		dc.setFetchMode("higherPosition.user", FetchMode.JOIN);
		dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		dc.add(Restrictions.eq("symbol", position.getSymbol()));
		List<Position> positions = positionFinder.findByCriteria(dc);
		Position higherPosition = positions.get(0).getHigherPosition();

		if (higherPosition != null) {
			RoleFinder roleFinder = FinderFactory.getRoleFinder();
			List<Role> roles = roleFinder.findByPosition(higherPosition.getId());
			if (roles.contains(role))
				positionWitfRole = higherPosition;
			else
				positionWitfRole = getHigherPositionWithRole(higherPosition, role);
		}

		return positionWitfRole;
	}

	// Joins the user names of the positions with ";". For example, users u1 and u2 give "u1;u2",
	// and an empty list gives an empty string.
	private static String getUsersLoginsWithPosition(List<Position> positions) {
		String userLogins = "";
		List<String> users = new ArrayList<String>();
		if (positions != null) {
			for (Position onePosition : positions) {
				users.add(onePosition.getUser().getUserName());
			}
		}
		userLogins = StringUtils.join(users, ";");
		log.debug("userLogins " + userLogins);

		return userLogins;
	}
}
