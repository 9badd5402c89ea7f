/*
 * Contract for a report source: it yields SQL, names and types its variables, fills variable forms
 * and saves itself under an id.
 */
package com.talrarex.util.reports.view;

import com.talrarex.struts.form.ReportVariableForm;

import java.util.Map;

public interface View {

	String toSQL();

	int size();

	long save(String reportName);

	Map<String, String> variableViewNames();

	String type(String name);

	void populate(ReportVariableForm[] vars);

	long id();
}
