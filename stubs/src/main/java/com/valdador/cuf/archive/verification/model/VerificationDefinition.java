/*
 * Stand-in for the archive verification plug-in's definition of a check of a process's documents
 * (read from JSON): the mode (PROCESS: every document of the process, ACTIVITY: those attached in
 * the activity) and the conditions, each met by one document of the document class whose index,
 * when named, compares with the value ("=" or "!=").
 */
package com.valdador.cuf.archive.verification.model;

import java.util.List;

public class VerificationDefinition {

	public String verifyMode;
	public boolean showMessage;
	public List<Condition> conditions;
	public String processId;
	public String activityId;
	public Type mode;

	public static class Condition {
		public String documentClassName;
		public String indexName;
		public String value;
		public Type conditionType;
	}

	public static class Type {
		public String type;
	}
}
