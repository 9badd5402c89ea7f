package com.valdador.util.extension.P9001.validators;

import java.util.Arrays;
import java.util.List;

/**
 * Definicja wymagalności pól: w procesie i jego zadaniach, gdy pole porównywane ma (isEquals) lub nie
 * ma (!isEquals) jednej ze wskazanych wartości (oddzielonych ";"), wymienione pola są wymagane.
 */
public class ObjectValidatorDef {

	private String name;
	private String processDefId;
	private List<String> activityDefIds;
	private ClientCompareObject compareObject;
	private String[] requiredFieldIds;

	public ObjectValidatorDef(String name, String processDefId, String[] activityDefIds, String sCompareValue, String compareFieldId,
			boolean isEquals, String... requiredFieldIds) {
		this.name = name;
		this.processDefId = processDefId;
		this.activityDefIds = Arrays.asList(activityDefIds);
		this.compareObject = new ClientCompareObject(isEquals, sCompareValue, ";", compareFieldId);
		this.requiredFieldIds = requiredFieldIds;
	}

	public String getName() {
		return name;
	}

	/** Czy definicja dotyczy zadania procesu. */
	public boolean isFor(String sProcessDefId, String sActivityDefId) {
		return processDefId.equals(sProcessDefId) && activityDefIds.contains(sActivityDefId);
	}

	public ClientCompareObject getCompareObject() {
		return compareObject;
	}

	public String[] getRequiredFieldIds() {
		return requiredFieldIds;
	}
}
