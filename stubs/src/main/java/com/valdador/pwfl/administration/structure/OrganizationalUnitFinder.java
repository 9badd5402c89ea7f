/*
 * Stand-in for the platform's finder of organizational units: units in pm_organizational_units (each
 * with its higher unit); a user is in the units of pm_user_organizational_units and in those where
 * he holds a position. The joins named are fetched anyway.
 */
package com.valdador.pwfl.administration.structure;

import com.valdador.pwfl.administration.structure.exception.OrganizationalUnitNotFoundException;

import java.util.ArrayList;
import java.util.List;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.Sorter;

import org.hibernate.criterion.DetachedCriteria;

import stubs.Entities;
import stubs.StandInDatabase;

public class OrganizationalUnitFinder {

	/** The units the user belongs to, in the order of their ids, each with its higher units. */
	public List<OrganizationalUnit> findByUserName(String userName, String... joins) {
		return StandInDatabase.inSession(session -> session.createNativeQuery("SELECT * FROM pm_organizational_units WHERE id IN "
				+ "(SELECT ou_id FROM pm_user_organizational_units WHERE user_name = :userName UNION SELECT unit_id FROM pm_positions "
				+ "WHERE user_name = :userName) ORDER BY id", OrganizationalUnit.class).setParameter("userName", userName).list());
	}

	/** The unit, or null. */
	public OrganizationalUnit findBySymbol(String symbol, String... joins) {
		return Entities.first("from OrganizationalUnit where symbol = ?1", symbol);
	}

	public List<OrganizationalUnit> getAll(String... joins) {
		return Entities.list("from OrganizationalUnit order by symbol");
	}

	/**
	 * A page (from start, limit units; all when null) of the units whose name, symbol, higher unit's
	 * name and director position's name are like those given (null or empty: any), in the sorter's order,
	 * with the count of all that match.
	 */
	public CountedResult<OrganizationalUnit> find(String name, String symbol, String higherName, String directorPositionName, Integer start,
			Integer limit, Sorter sorter) {
		List<Object> parameters = new ArrayList<>();
		StringBuilder hql = new StringBuilder("from OrganizationalUnit u left join fetch u.higherOrganizationalUnit h where 1 = 1");
		for (String[] like : new String[][] { { "u.name like ?%d", name }, { "u.symbol like ?%d", symbol }, { "h.name like ?%d", higherName },
				{ "u.directorPosition in (select p.symbol from Position p where p.name like ?%d)", directorPositionName } }) {
			if (like[1] != null && !like[1].isEmpty()) {
				parameters.add(like[1]);
				hql.append(" and ").append(String.format(like[0], parameters.size()));
			}
		}
		hql.append(" order by u.").append(sorter.getProperty()).append(sorter.getDirection() == SortDirection.DESC ? " desc" : "");
		List<OrganizationalUnit> all = Entities.list(hql.toString(), parameters.toArray());
		int from = start == null ? 0 : Math.min(start, all.size());
		int to = limit == null ? all.size() : Math.min(from + limit, all.size());
		return new CountedResult<>(all.size(), new ArrayList<>(all.subList(from, to)));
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

	public List<OrganizationalUnit> findByCriteria(DetachedCriteria criteria) {
		return Entities.list(criteria);
	}
}
