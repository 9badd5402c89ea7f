/*
 * Stand-in for the platform's role finder: the roles a user holds himself (pm_user_roles) or
 * through his positions (pm_position_roles).
 */
package com.valdador.pwfl.administration.structure;

import java.util.List;

import stubs.Entities;
import stubs.StandInDatabase;

public class RoleFinder {

	public List<Role> findByUserName(String userName) {
		return StandInDatabase.inSession(session -> session.createNativeQuery("SELECT * FROM pm_roles WHERE id IN (SELECT role_id "
				+ "FROM pm_user_roles WHERE user_name = :userName UNION SELECT r.role_id FROM pm_position_roles r JOIN pm_positions p "
				+ "ON p.id = r.position_id WHERE p.user_name = :userName) ORDER BY id", Role.class).setParameter("userName", userName).list());
	}

	/** All roles, by id. */
	public List<Role> getAll() {
		return Entities.list("from Role order by id");
	}

	public List<Role> findByPosition(Long positionId) {
		return Entities.list("select r from Position p join p.roles r where p.id = ?1", positionId);
	}
}
