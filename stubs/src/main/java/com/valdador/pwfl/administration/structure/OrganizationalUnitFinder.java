/*
 * Stand-in for the platform's organizational unit finder. The joins named are fetched anyway.
 */
package com.valdador.pwfl.administration.structure;

import com.valdador.pwfl.administration.structure.exception.OrganizationalUnitNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

import stubs.Entities;

public class OrganizationalUnitFinder {

	/** The unit, or null. */
	public OrganizationalUnit findBySymbol(String symbol, String... joins) {
		return Entities.first("from OrganizationalUnit where symbol = ?1", symbol);
	}

	public List<OrganizationalUnit> findByName(String name) {
		return Entities.list("from OrganizationalUnit where name = ?1 order by id", name);
	}

	/** All units below the unit, at any depth. */
	public List<OrganizationalUnit> getSubOrganizationalUnits(Long id) throws OrganizationalUnitNotFoundException {
		if (id == null || Entities.first("from OrganizationalUnit where id = ?1", id) == null) {
			throw new OrganizationalUnitNotFoundException(id);
		}
		List<OrganizationalUnit> below = new ArrayList<>();
		List<OrganizationalUnit> level = Entities.list("from OrganizationalUnit where higherOrganizationalUnit.id = ?1 order by id", id);
		while (!level.isEmpty()) {
			below.addAll(level);
			List<Long> ids = new ArrayList<>();
			level.forEach(unit -> ids.add(unit.getId()));
			level = Entities.list("from OrganizationalUnit where higherOrganizationalUnit.id in ?1 order by id", ids);
		}
		return below;
	}

	/** The units where the user holds a position. */
	public List<OrganizationalUnit> findByUserName(String userName) {
		return Entities.list("select distinct p.organizationalUnit from Position p where p.user.userName = ?1", userName);
	}

	public List<OrganizationalUnit> findByCriteria(DetachedCriteria criteria) {
		return Entities.list(criteria);
	}
}
