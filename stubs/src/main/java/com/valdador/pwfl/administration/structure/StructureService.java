/*
 * Stand-in for the platform's structure service. A deleted position leaves the positions under it
 * without a higher one; a deleted unit takes its positions and members with it and leaves its
 * sub-units at the top. A position detached from its user stays, with no user.
 */
package com.valdador.pwfl.administration.structure;

import org.springframework.jdbc.core.JdbcTemplate;

import stubs.StandInDatabase;

public class StructureService {

	public void deletePosition(Long id) {
		JdbcTemplate jdbc = StandInDatabase.jdbc();
		jdbc.update("UPDATE pm_positions SET higher_position_id = NULL WHERE higher_position_id = ?", id);
		jdbc.update("DELETE FROM pm_position_roles WHERE position_id = ?", id);
		jdbc.update("DELETE FROM pm_positions WHERE id = ?", id);
	}

	/** The position, or null; the joins are fetch hints, all kept here. */
	public Position getPosition(Long id, String[] joins) {
		return StandInDatabase.inSession(session -> session.get(Position.class, id));
	}

	public void detachPositionFromUser(Long positionId) {
		StandInDatabase.jdbc().update("UPDATE pm_positions SET user_name = NULL WHERE id = ?", positionId);
	}

	public void deleteOrganizationalUnit(Long id) {
		JdbcTemplate jdbc = StandInDatabase.jdbc();
		jdbc.queryForList("SELECT id FROM pm_positions WHERE unit_id = ?", Long.class, id).forEach(this::deletePosition);
		jdbc.update("UPDATE pm_organizational_units SET higher_ou_id = NULL WHERE higher_ou_id = ?", id);
		jdbc.update("DELETE FROM pm_user_organizational_units WHERE ou_id = ?", id);
		jdbc.update("DELETE FROM pm_organizational_units WHERE id = ?", id);
	}
}
