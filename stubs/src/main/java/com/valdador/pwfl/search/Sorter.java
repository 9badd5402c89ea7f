/*
 * Stand-in for the platform's sorter of a search: a column and its direction.
 */
package com.valdador.pwfl.search;

public class Sorter {

	private final String property;
	private final SortDirection direction;

	public Sorter(String property) {
		this(property, SortDirection.ASC);
	}

	public Sorter(String property, SortDirection direction) {
		this.property = property;
		this.direction = direction;
	}

	public String getProperty() {
		return property;
	}

	public SortDirection getDirection() {
		return direction;
	}
}
