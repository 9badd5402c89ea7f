/*
 * Stand-in for the platform's page of a search: its sorter, first row and number of rows (0: all).
 */
package com.valdador.pwfl.search;

public class Pagination {

	private final Sorter sorter;
	private final int start;
	private final int limit;

	private Pagination(Sorter sorter, int start, int limit) {
		this.sorter = sorter;
		this.start = start;
		this.limit = limit;
	}

	public static Pagination create(Sorter sorter, int start, int limit) {
		return new Pagination(sorter, start, limit);
	}

	public Sorter getSorter() {
		return sorter;
	}

	public int getStart() {
		return start;
	}

	public int getLimit() {
		return limit;
	}
}
