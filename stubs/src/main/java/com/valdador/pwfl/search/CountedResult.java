/*
 * Stand-in for the platform's page of results with the count of all matches.
 */
package com.valdador.pwfl.search;

import java.util.List;

public class CountedResult<T> {

	private long total;
	private List<T> data;

	public CountedResult() {
	}

	public CountedResult(long total, List<T> data) {
		this.total = total;
		this.data = data;
	}

	/** The page of all from start, of limit rows (0: all from start), with the count of all. */
	public static <T> CountedResult<T> page(List<T> all, int start, int limit) {
		int from = Math.min(start, all.size());
		return new CountedResult<>(all.size(), all.subList(from, limit == 0 ? all.size() : Math.min(from + limit, all.size())));
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return total + " in all: " + data;
	}
}
