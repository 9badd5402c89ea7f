/*
 * Stand-in for the platform's position finder, on pm_positions. Available positions are those no
 * user holds.
 */
package com.valdador.pwfl.administration.structure;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

import stubs.Entities;

public class PositionFinder {

	/** The user's positions, each with its user and the chain of higher positions; the joins are fetch hints, all kept here. */
	public List<Position> findByUserName(String userName, String... joins) {
		return Entities.list("from Position where user.userName = ?1 order by id", userName);
	}

	public List<Position> findByCriteria(DetachedCriteria criteria) {
		return Entities.list(criteria);
	}

	/** The position, or null. */
	public Position findBySymbol(String symbol, String... joins) {
		return Entities.first("from Position where symbol = ?1", symbol);
	}

	public List<Position> findAvailablePositions() {
		return Entities.list("from Position where user is null order by id");
	}
}
