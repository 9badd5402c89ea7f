/*
 * Stand-in for the message of a data chooser's invalid value: the variable's label (its
 * translation in the process definition, else its name) and the value.
 */
package com.talrarex.util.dcValidator;

import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.XpdlPackageManager;

public class DcValidationError {

	private final String variableId;
	private final String variableName;
	private final String value;

	public DcValidationError(String variableId, String variableName, String value) {
		this.variableId = variableId;
		this.variableName = variableName;
		this.value = value;
	}

	private String label(String processDefinitionId) {
		String packageId = XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(processDefinitionId);
		String key = XpdlKey.forPackage(packageId).forProcess(processDefinitionId).forDataField(variableId).getKey();
		String label = new I18Nxpdl().getString(key);
		return label.equals(key) ? variableName : label;
	}

	public String getMessage(String processDefinitionId) {
		I18N messages = new I18N();
		return messages.getString("Lista_rozwijana") + " " + label(processDefinitionId) + " "
				+ messages.getString("posiada_nieprawidlowa_wartosc") + ": " + value;
	}

	public String getVariableSetMessage(String processDefinitionId, String tableTitle, int row) {
		return getMessage(processDefinitionId) + " (" + tableTitle + ", " + row + ")";
	}
}
