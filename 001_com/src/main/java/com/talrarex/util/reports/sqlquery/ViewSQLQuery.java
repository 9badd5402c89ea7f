/*
 * Assembles a plain select over the processes table from the variable forms. Built-in names map to
 * fixed process columns, joining processdefinitions or processstates where needed. Any other name
 * is selected as given, with its process tables joined on processid. Sets keep columns, tables and
 * join conditions free of duplicates, and toString joins them into one statement.
 */
package com.talrarex.util.reports.sqlquery;

import com.talrarex.database.dbspecific.NativeDatabase;
import com.talrarex.struts.form.AdvanceVariableForm;
import com.talrarex.util.reports.ReportException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ViewSQLQuery {

	private Variables allVariables = _Variables.instance();

	private Set <String> variables = new HashSet<String>();
	private Set <String> conditions = new HashSet<String>();
	private Set <String> tables = new HashSet<String>();

	public ViewSQLQuery (ArrayList<AdvanceVariableForm> avf) throws ReportException{

		tables.add("processes");

		for (AdvanceVariableForm v : avf) {
			if (v.getName().equals("processType")) {
				variables.add("processdefinitions.processdefinitionid as processType");
				tables.add("processdefinitions");
				conditions.add("processes.processdefinition = processdefinitions." + NativeDatabase.getSharkObjectIdColumnName());
			}
			else if (v.getName().equals("procName"))
				variables.add("processes.name as procName");
			else if (v.getName().equals("procDescr"))
				variables.add("processes.description as procDescr");
			else if (v.getName().equals("procInitiator"))
				variables.add("processes.resourcerequesterid as procInitiator");
			else if (v.getName().equals("procStateSelect")) {
				variables.add("processstates.name as procStateSelect");
				tables.add("processstates");
				conditions.add("processes.state = processstates." + NativeDatabase.getSharkObjectIdColumnName());
			}
			else if (v.getName().equals("procStart"))
				variables.add("processes.created as procStart");
			else if (v.getName().equals("procFinish"))
				variables.add("processes.laststatetime as procFinish");
			else addVariable(v.getName());
		}
		// The processes table is always listed, so an empty form list is rejected here instead of
		// producing an empty select.
		if (variables.size() == 0)
			throw new ReportException("Undefined view variables. Cannot create SQL query.");
	}

	private void addVariable(String id) {
		try {
			// The name stays selected even when the lookup throws, because the exception is
			// ignored after the add.
			variables.add(id);
			for (String procID : allVariables.processIDs(id)) {
				String table = allVariables.tableName(procID);
				tables.add(table);
				conditions.add("processes.id = " + table + ".processid");
			}
		} catch (Exception e) {}
	}

	@Override
	public String toString() {
		String select = "select ";
		String from = "from ";
		String where = "where ";

		for (String v : variables) select += v + ", ";
		for (String t : tables) from += t + ", ";
		for (String c : conditions) where += c + " and ";

		select = select.substring(0, select.length()-2);
		// Trims the trailing ", ". The where text loses its trailing " and ", or is dropped when
		// there are no conditions. HashSet order is unspecified, so the order of columns and
		// tables can vary.
		from = from.substring(0, from.length()-2);
		where = conditions.isEmpty() ? "" : where.substring(0, where.length()-5);

		return select + " " + from + " " + where;
	}
}
