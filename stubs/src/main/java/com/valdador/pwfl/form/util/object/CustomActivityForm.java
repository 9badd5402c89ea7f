/*
 * Stand-in for the platform's form of an activity: the process package and definition, the
 * process, the user and the form's variables as text.
 */
package com.valdador.pwfl.form.util.object;

import java.util.Locale;
import java.util.Map;

public class CustomActivityForm {

	private final String packageId;
	private final String processDefId;
	private final Map<String, String> variables;
	private String processId;
	private String userId;
	private String activityId;
	private String activityDefId;
	private String actionName;

	public CustomActivityForm(String packageId, String processDefId, Map<String, String> variables) {
		this.packageId = packageId;
		this.processDefId = processDefId;
		this.variables = variables;
	}

	/** The form of an activity of the process. */
	public CustomActivityForm(String processId, String packageId, String processDefId, Map<String, String> variables) {
		this(packageId, processDefId, variables);
		this.processId = processId;
	}

	/** The form of an activity of the process that the user has open. */
	public CustomActivityForm(String packageId, String processDefId, String processId, String userId, Map<String, String> variables) {
		this(processId, packageId, processDefId, variables);
		this.userId = userId;
	}

	/** The form as accepted; context: process id, activity id, activity definition id, user name, action name. */
	public CustomActivityForm(String packageId, String processDefId, Map<String, String> variables, String[] context) {
		this(packageId, processDefId, context[0], context[3], variables);
		this.activityId = context[1];
		this.activityDefId = context[2];
		this.actionName = context[4];
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityDefId() {
		return activityDefId;
	}

	public String getActionName() {
		return actionName;
	}

	public String getUserId() {
		return userId;
	}

	/** The user's language: the platform's, Polish. */
	public Locale getLocale() {
		return new Locale("pl");
	}

	public String getProcessId() {
		return processId;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public Map<String, String> getVariables() {
		return variables;
	}
}
