/*
 * Stand-in for the platform's page of a search: its sorter, first row and size (0 for all).
 */
package com.valdador.pwfl.search;

import lombok.Getter;

@Getter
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
}
