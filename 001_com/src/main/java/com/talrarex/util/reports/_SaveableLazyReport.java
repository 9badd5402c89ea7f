package com.talrarex.util.reports;

import com.talrarex.database.ReportsTable;
import com.talrarex.struts.form.FilterVariableForm;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.struts.action.DynaActionForm;

/**
 * A report of the reports' table (or one emulated for a report not yet kept, id -1), its rows made
 * by the lazy report when first asked for; saving writes the form's changes to a kept report.
 */
public class _SaveableLazyReport implements Report {

	private static Logger log = Logger.getLogger(_SaveableLazyReport.class);

	private final ReportsTable table;
	private final ReportFactory.LazyReport lazyReport;
	private final long reportId;
	private Report report;

	public _SaveableLazyReport(ReportsTable table, ReportFactory.LazyReport lazyReport, long reportId) {
		this.table = table;
		this.lazyReport = lazyReport;
		this.reportId = reportId;
	}

	private Report report() {
		if (report == null) {
			report = lazyReport.make();
		}
		return report;
	}

	public String query(int start, String sortOrder) {
		return report().query(start, sortOrder);
	}

	public String countQuery() {
		return report().countQuery();
	}

	public String showFormOnResult() {
		return table.getShowFormOnResult();
	}

	public String canFilterResult() {
		return table.getCanFilterResult();
	}

	public String name() {
		return table.getReportName();
	}

	public FilterVariableForm[] filterVariables(FilterVariableForm[] param) {
		return report().filterVariables(param);
	}

	public String variableViewName(String name) {
		return report().variableViewName(name);
	}

	public List<String> names() {
		return report().names();
	}

	/** Saves the form's changes to the kept report; its id, or -1 for a report that is not kept. */
	public long save(DynaActionForm daf) {
		if (reportId < 0) {
			return -1;
		}
		try {
			new ReportSaver(daf).save();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return -1;
		}
		return reportId;
	}

	/** Fills the form from the report: its name, description and flags ("on" for "true"), then its variables and query. */
	public void fulfill(DynaActionForm daf) {
		daf.set("reportName", name());
		daf.set("reportDescr", description());
		daf.set("canFilterResult", "true".equals(canFilterResult()) ? "on" : "off");
		daf.set("showFormOnResult", "true".equals(showFormOnResult()) ? "on" : "off");
		report().fulfill(daf);
	}

	public String description() {
		return table.getReportDescr();
	}
}
