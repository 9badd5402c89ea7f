/*
 * Stand-in for the platform's query of a form component: the text typed and the page asked for.
 */
package com.valdador.pwfl.workflow.component;

import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.Sorter;

public class ComponentQueryData {

	private final String query;
	private final Pagination pagination;

	public ComponentQueryData(String query, int start, int limit) {
		this.query = query;
		this.pagination = new Pagination(start, limit);
	}

	public String getQuery() {
		return query;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public static class Pagination {

		private final Integer start;
		private final Integer limit;

		Pagination(Integer start, Integer limit) {
			this.start = start;
			this.limit = limit;
		}

		public Integer getStart() {
			return start;
		}

		public Integer getLimit() {
			return limit;
		}

		/** The platform's default order: the chooser's own. */
		public Sorter getSorter() {
			return new Sorter("", SortDirection.ASC);
		}
	}
}
