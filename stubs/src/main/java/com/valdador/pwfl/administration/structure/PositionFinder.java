/*
 * Stand-in for the platform's position finder, on pm_positions.
 */
package com.valdador.pwfl.administration.structure;

import com.valdador.pwfl.administration.user.UserFinder;

import java.util.List;
import java.util.Map;

import stubs.StandInDatabase;

public class PositionFinder {

	private final UserFinder userFinder = new UserFinder();

	/** The user's positions, each with its user and the chain of higher positions; the joins are fetch hints, all kept here. */
	public List<Position> findByUserName(String userName, String... joins) {
		return StandInDatabase.jdbc().queryForList("SELECT * FROM pm_positions WHERE user_name = ? ORDER BY id", userName).stream()
				.map(this::toPosition).toList();
	}

	private Position toPosition(Map<String, Object> row) {
		Object higher = row.get("higher_position_id");
		List<Map<String, Object>> above = higher == null ? List.of() : StandInDatabase.jdbc().queryForList("SELECT * FROM pm_positions WHERE id = ?", higher);
		String userName = (String) row.get("user_name");
		return new Position(((Number) row.get("id")).longValue(), (String) row.get("name"),
				userName == null ? null : userFinder.findByUserName(userName), above.isEmpty() ? null : toPosition(above.get(0)));
	}
}
