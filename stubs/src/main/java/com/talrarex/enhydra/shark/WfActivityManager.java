/*
 * Stand-in for the platform's manager of one activity in the workflow engine: accepting (closing)
 * it with a button's action, as the user, through the platform's activity service; saving the values
 * of its form's variables in the engine (the activity's context), each in the type it has.
 */
package com.talrarex.enhydra.shark;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.struts.form.VariableListForm;
import com.talrarex.util.SharkFunctions;
import com.valdador.pwfl.administration.user.UserContext;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.enhydra.shark.api.client.wfmodel.WfActivity;

public class WfActivityManager {

	private final String activityId;
	private final String processId;
	private final String userName;
	private final String actionName;
	private boolean ignoreOwnership;
	private VariableListForm[] lines;

	/** The engine's administrator and password are the stand-in engine's, which needs none. */
	public WfActivityManager(String activityId, String processId, String adminUserName, String adminPassword, String userName,
			String actionName) {
		this.activityId = activityId;
		this.processId = processId;
		this.userName = userName;
		this.actionName = actionName;
	}

	/** The activity with the lines of its form (a variable's id and value each) to save. */
	public WfActivityManager(VariableListForm[] lines, String activityId, String processId, String adminUserName, String adminPassword,
			String userName, String actionName, I18Nxpdl xpdl) {
		this(activityId, processId, adminUserName, adminPassword, userName, actionName);
		this.lines = lines;
	}

	/** Whether the user may accept an activity that is assigned to someone else. */
	public void setIgnoreOwnership(boolean ignoreOwnership) {
		this.ignoreOwnership = ignoreOwnership;
	}

	/** The translations of the definitions' names (the stand-in engine shows none). */
	public void setXpdl(I18Nxpdl xpdl) {
	}

	/** Keeps the form's values in the open activity; an empty value is no value. */
	public void saveActivity() throws java.text.ParseException {
		WfActivity activity = SharkFunctions.getWfActivity(null, processId, activityId);
		if (!activity.state(null).startsWith("open")) {
			throw new IllegalStateException("Activity " + activityId + " is not open");
		}
		Map<String, Object> context = activity.process_context();
		Map<String, Object> values = new HashMap<>();
		for (VariableListForm line : lines) {
			if (line == null || line.VarID == null) {
				continue;
			}
			Object old = context.get(line.VarID);
			String text = line.VarValue == null || line.VarValue.isEmpty() ? null : line.VarValue;
			values.put(line.VarID, text == null ? null : old instanceof Double ? Double.valueOf(text.replace(',', '.'))
					: old instanceof Long ? Long.valueOf(text) : old instanceof Boolean ? Boolean.valueOf(text)
					: old instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").parse(text) : text);
		}
		activity.set_process_context(null, values);
	}

	public void acceptActivity() {
		UserContext.activate(userName);
		AcceptationDefinition definition = new AcceptationDefinition(processId, activityId, userName, actionName);
		definition.setIgnoreOwnerShip(ignoreOwnership);
		ServiceFactory.getActivityService().acceptActivity(definition);
	}
}
