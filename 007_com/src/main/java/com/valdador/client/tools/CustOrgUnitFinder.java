/*
 * Finds the organizational units that contain at least one position holding a given role and turns
 * them into chooser records. Positions are queried through Hibernate criteria and their units are
 * collected without repeats. Each non-null unit then becomes a map with the keys ou_symbol and
 * ou_name, the shape that DCSpolka filters and displays.
 */
package com.valdador.client.tools;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class CustOrgUnitFinder {
	
	public List<OrganizationalUnit> findOrgUnitsWithUserWithRole(String sRoleId) {
		
		List<OrganizationalUnit> result = new ArrayList<OrganizationalUnit>();
		
		PositionFinder positionFinder = FinderFactory.getPositionFinder();
		
		DetachedCriteria dc = DetachedCriteria.forClass(Position.class);
		
		// Loads each position's unit in the same query, since every unit is read right afterwards.
		dc.setFetchMode("organizationalUnit", FetchMode.JOIN);
			
		dc.createAlias("roles", "rol");
		
		dc.add(Restrictions.eq("rol.roleId", sRoleId));
		
		List<Position> positinsWIthRole = positionFinder.findByCriteria(dc);
		
		// The set drops units shared by several positions, as judged by the unit's equals and
		// hashCode; the list order follows the set.
		Set<OrganizationalUnit> organizationalUnit = new HashSet<OrganizationalUnit>();
		
		for (Position position : positinsWIthRole) {
			
			organizationalUnit.add(position.getOrganizationalUnit());
		}
		
		result.addAll(organizationalUnit);
		
		return result;
	}

	public List<Map<String, String>> findOrgUnitsWithUserWithRoleAsDCList(String sRoleId) {
		
		List<OrganizationalUnit> orgUnits = this.findOrgUnitsWithUserWithRole(sRoleId);
		
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		
		for(OrganizationalUnit orgUnit : orgUnits) {
			
			// Skips a position without a unit, which the set may hold once as null.
			if (orgUnit != null) {
			
				Map<String, String> resultRecord = new HashMap<String, String>();
			
				resultRecord.put("ou_symbol", orgUnit.getSymbol());
				resultRecord.put("ou_name", orgUnit.getName());
				
				result.add(resultRecord);
			}
		}
		
		
		return result;
	}
	
	
}
