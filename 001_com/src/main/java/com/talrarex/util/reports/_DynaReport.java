package com.talrarex.util.reports;

import com.talrarex.struts.form.FilterVariableForm;
import com.talrarex.struts.form.ReportVariableForm;
import com.talrarex.util.reports.view.View;
import com.talrarex.util.reports.view._SQLView;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.DynaActionForm;

/**
 * A report made on the fly from a view and its variables; it is not kept (save gives -1).
 */
public class _DynaReport implements Report {

	private final View view;
	private ReportVariableForm[] vars;

	public _DynaReport(View view, ReportVariableForm[] vars) {
		this.view = view;
		this.vars = vars == null ? new ReportVariableForm[0] : vars;
	}

	/** The view's rows from the start'th, in the sort order given (none when empty). */
	public String query(int start, String sortOrder) {
		return "SELECT * FROM (" + view.toSQL() + ") report_view" + (sortOrder == null || sortOrder.isEmpty() ? "" : " ORDER BY " + sortOrder)
				+ " OFFSET " + start;
	}

	public String countQuery() {
		return "SELECT COUNT(*) FROM (" + view.toSQL() + ") report_view";
	}

	public String showFormOnResult() {
		return "";
	}

	public String canFilterResult() {
		return "";
	}

	public String name() {
		return "";
	}

	/** The filters given for the report's shown variables. */
	public FilterVariableForm[] filterVariables(FilterVariableForm[] param) {
		List<FilterVariableForm> filters = new ArrayList<FilterVariableForm>();
		for (FilterVariableForm filter : param == null ? new FilterVariableForm[0] : param) {
			if (filter != null && names().contains(filter.getName())) {
				filters.add(filter);
			}
		}
		return filters.toArray(new FilterVariableForm[0]);
	}

	/** The variable's label: the report's, else the view's, else its name. */
	public String variableViewName(String name) {
		for (ReportVariableForm var : vars) {
			if (var != null && name.equals(var.getName()) && var.getViewname() != null) {
				return var.getViewname();
			}
		}
		String viewName = view.variableViewNames().get(name);
		return viewName == null ? name : viewName;
	}

	/** The names of the variables shown (active); all of the view's when the report names none. */
	public List<String> names() {
		List<String> names = new ArrayList<String>();
		for (ReportVariableForm var : vars) {
			if (var != null && var.getName() != null && var.getActive() != null && !var.getActive().isEmpty()) {
				names.add(var.getName());
			}
		}
		return names.isEmpty() ? new ArrayList<String>(view.variableViewNames().keySet()) : names;
	}

	public long save(DynaActionForm daf) {
		return -1;
	}

	/** Fills the form with the report's variables and its query (an SQL view's; a search has none to edit). */
	public void fulfill(DynaActionForm daf) {
		daf.set("sqlQuery", view instanceof _SQLView ? view.toSQL() : "");
		daf.set("variable", vars);
	}

	public String description() {
		return "";
	}
}
