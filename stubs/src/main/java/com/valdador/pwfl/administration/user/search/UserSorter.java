/*
 * Stand-in for the platform's sorter of the user search: a property and its direction.
 */
package com.valdador.pwfl.administration.user.search;

import com.valdador.pwfl.search.SortDirection;

public class UserSorter {

	private UserSortProperty property;
	private SortDirection direction;

	public UserSortProperty getProperty() {
		return property;
	}

	public void setProperty(UserSortProperty property) {
		this.property = property;
	}

	public SortDirection getDirection() {
		return direction;
	}

	public void setDirection(SortDirection direction) {
		this.direction = direction;
	}
}
