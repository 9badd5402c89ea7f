/*
 * Stand-in for the platform's page of results with the count of all matches.
 */
package com.valdador.pwfl.search;

import java.util.List;

public class CountedResult<T> {

	private long total;
	private List<T> data;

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
}
