/*
 * Builds one select per process over that process's table, with a column for every active variable
 * and NULL where the process lacks the variable. It then unions these selects so every branch
 * shares one column list.
 */
package com.talrarex.util.reports.sqlquery;

import com.talrarex.struts.form.AdvanceVariableForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ViewVariablesData {

	private HashMap<String, HashSet<String> > variables = new HashMap<String, HashSet<String> >();
	private HashSet<String> processes = new HashSet<String>();
	private Variables allVariables = _Variables.instance();

	/**
	 * Only forms with a non-null active value are added.
	 */
	public static ViewVariablesData viewVariablesData(ArrayList<AdvanceVariableForm> avf) {
		ViewVariablesData viewVariablesData = new ViewVariablesData();
		for (AdvanceVariableForm v : avf) {
			if (v.getActive() != null) viewVariablesData.addVariable(v.getName());
		}
		return viewVariablesData;
	}

	private ViewVariablesData() {}

	public void addVariable(String name) {
		// A later call with the same name replaces that name's process set, but the processes
		// added earlier stay in the union.
		HashSet<String> currProcesses = new HashSet<String>(allVariables.processIDs(name));
		variables.put(name, currProcesses);
		processes.addAll(currProcesses);
	}

	public String source(String process){
		String select = "";
		select += "processid, '" + process + "' as processType, ";
		for (String s : variables.keySet())
			if (variables.get(s).contains(process)) select += s + ", ";
			else select += "NULL as " + s + ", ";
		select = select.substring(0, select.length()-2);
		return "select " + select + " from " + allVariables.tableName(process);
	}

	public String source(String process, String where) {
		return source(process) + " where " + where;
	}

	public String source() {
		String q = "";
		for (String process : processes) {
			q += "(" + source(process) + ") UNION ";
		}
		// Removes the final " UNION ". With no processes the result is empty.
		if (q.length() > 0) q = q.substring(0, q.length()-7);
		return q;
	}
}
