/*
 * Stand-in for the platform's finder of organizational units: units in pm_organizational_units (each
 * with its higher unit), their members in pm_user_organizational_units.
 */
package com.valdador.pwfl.administration.structure;

import java.util.List;

import stubs.StandInDatabase;

public class OrganizationalUnitFinder {

	/** The units the user belongs to, in the order of their ids, each with its higher units. */
	public List<OrganizationalUnit> findByUserName(String userName, String... joins) {
		List<Long> ids = StandInDatabase.jdbc().queryForList(
				"SELECT ou_id FROM pm_user_organizational_units WHERE user_name = ? ORDER BY ou_id", Long.class, userName);
		return ids.stream().map(this::unit).toList();
	}

	private OrganizationalUnit unit(Long id) {
		return id == null ? null : StandInDatabase.jdbc().queryForObject(
				"SELECT name, symbol, higher_ou_id FROM pm_organizational_units WHERE id = ?",
				(rs, i) -> new OrganizationalUnit(rs.getString(1), rs.getString(2), unit((Long) rs.getObject(3, Long.class))), id);
	}
}
