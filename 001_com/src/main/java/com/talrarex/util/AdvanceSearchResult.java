package com.talrarex.util;

import java.util.ArrayList;

/**
 * One process found by the advanced search: its id and its variables as the search shows them.
 */
public class AdvanceSearchResult {

	private final String processId;
	private final ArrayList<AdvanceVariable> alVariables = new ArrayList<AdvanceVariable>();

	public AdvanceSearchResult(String processId) {
		this.processId = processId;
	}

	public String getProcessId() {
		return processId;
	}

	public ArrayList<AdvanceVariable> getAlVariables() {
		return alVariables;
	}

	/**
	 * A variable of a found process: its id, its value, the value as shown (e.g. a state's label)
	 * and its column in the view (null when it has none).
	 */
	public static class AdvanceVariable {

		private final String name;
		private final String value;
		private final String displayValue;
		private final Integer position;
		private String viewname;

		public AdvanceVariable(String name, String value, String displayValue, Integer position) {
			this.name = name;
			this.value = value;
			this.displayValue = displayValue;
			this.position = position;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public String getDisplayValue() {
			return displayValue;
		}

		public Integer getPosition() {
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
