package com.talrarex.util;

import java.util.ArrayList;

/**
 * One row of an advanced search: the process found and the values of its variables.
 */
public class AdvanceSearchResult {

	private String processId;
	private ArrayList<AdvanceVariable> alVariables = new ArrayList<AdvanceVariable>();

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public ArrayList<AdvanceVariable> getAlVariables() {
		return alVariables;
	}

	/**
	 * A variable's value in the row, with the variable's position among the columns (null for
	 * none) and its label.
	 */
	public static class AdvanceVariable {

		private String name;
		private String value;
		private String position;
		private String viewname;

		public AdvanceVariable(String name, String value, String position) {
			this.name = name;
			this.value = value;
			this.position = position;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public String getPosition() {
			return position;
		}

		/** The variable's label (its name until one is set). */
		public String getViewname() {
			return viewname == null ? name : viewname;
		}

		public void setViewname(String viewname) {
			this.viewname = viewname;
		}
	}
}
