/*
 * Stand-in for the platform's position in the organisation (pm_positions): its user and the
 * position above it.
 */
package com.valdador.pwfl.administration.structure;

import com.valdador.pwfl.administration.user.User;

public class Position {

	private final Long id;
	private final String name;
	private final User user;
	private final Position higherPosition;

	public Position(Long id, String name, User user, Position higherPosition) {
		this.id = id;
		this.name = name;
		this.user = user;
		this.higherPosition = higherPosition;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public User getUser() {
		return user;
	}

	public Position getHigherPosition() {
		return higherPosition;
	}
}
