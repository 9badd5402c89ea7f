/*
 * Stand-in for the platform's position finder. Available positions are those no user holds.
 */
package com.valdador.pwfl.administration.structure;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

import stubs.Entities;

public class PositionFinder {

	public List<Position> findByCriteria(DetachedCriteria criteria) {
		return Entities.list(criteria);
	}

	/** The position, or null. */
	public Position findBySymbol(String symbol) {
		return Entities.first("from Position where symbol = ?1", symbol);
	}

	public List<Position> findAvailablePositions() {
		return Entities.list("from Position where user is null order by id");
	}
}
