/*
 * Stand-in for the platform's answer of a data chooser: one page of rows and the count of all.
 */
package com.valdador.pwfl.workflow.form.datachooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataChooserResult {

	private long total;
	private final List<Map<String, ?>> data = new ArrayList<>();

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<Map<String, ?>> getData() {
		return data;
	}

	public void setData(List<? extends Map<String, ?>> rows) {
		data.clear();
		data.addAll(rows);
	}
}
