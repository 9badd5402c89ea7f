package com.talrarex.util;

import java.util.ArrayList;

/**
 * One row of an advanced search: the values of its variables.
 */
public class AdvanceSearchResult {

	private ArrayList<AdvanceVariable> alVariables = new ArrayList<AdvanceVariable>();

	public ArrayList<AdvanceVariable> getAlVariables() {
		return alVariables;
	}

	/**
	 * A variable's value in the row, with the variable's position among the columns (null for
	 * none).
	 */
	public static class AdvanceVariable {

		private String name;
		private String value;
		private String position;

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
	}
}
