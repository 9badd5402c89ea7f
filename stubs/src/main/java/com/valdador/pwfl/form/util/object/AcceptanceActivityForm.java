/*
 * Stand-in for the platform's form of an acceptance activity: the form and its process's
 * variables.
 */
package com.valdador.pwfl.form.util.object;

import java.util.Map;

public class AcceptanceActivityForm extends CustomActivityForm {

	private final Map<String, Object> processContext;

	public AcceptanceActivityForm(String packageId, String processDefId, Map<String, String> variables,
			Map<String, Object> processContext) {
		this(packageId, processDefId, variables, processContext, new String[5]);
	}

	/** context: as CustomActivityForm's. */
	public AcceptanceActivityForm(String packageId, String processDefId, Map<String, String> variables,
			Map<String, Object> processContext, String[] context) {
		super(packageId, processDefId, variables, context);
		this.processContext = processContext;
	}

	/** The form of an activity of the process that the user accepts. */
	public AcceptanceActivityForm(String packageId, String processDefId, String processId, String userId, Map<String, String> variables,
			Map<String, Object> processContext) {
		super(packageId, processDefId, processId, userId, variables);
		this.processContext = processContext;
	}

	public Map<String, Object> getProcessContext() {
		return processContext;
	}
}
