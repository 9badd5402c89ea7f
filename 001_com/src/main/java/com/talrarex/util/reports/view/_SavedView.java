/*
 * Wraps another View and passes every call on to it, except id(), which always returns -1, the
 * value other views use for an unstored view.
 */
package com.talrarex.util.reports.view;

import com.talrarex.struts.form.ReportVariableForm;

import java.util.Map;

public class _SavedView implements View {
	private View baseView; 
	
	public _SavedView(View view) {
		this.baseView = view;
	}
	
	public void populate(ReportVariableForm[] vars) {
		baseView.populate(vars);
	}
	
	public int size() {
		return baseView.size();
	}
	
	public String toSQL() {
		return baseView.toSQL();
	}
	
	public String type(String name) {
		return baseView.type(name);
	}
	
	public Map<String, String> variableViewNames() {
		return baseView.variableViewNames();
	}
	
	public long save(String reportName) {
		return baseView.save(reportName);
	}
	
	public long id() {
		return -1;
	}
}
