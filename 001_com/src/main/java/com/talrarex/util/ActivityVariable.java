package com.talrarex.util;

/**
 * A variable shown on a form or in a search: its id, its label, its value, its type and subtype,
 * the values and keys of a list (m_bIsList), its place (iID), and the process definition it
 * belongs to; or an activity of a definition, with its description.
 */
public class ActivityVariable {

	public String m_sVariableName;
	public String m_sVariableViewName;
	public String m_sVariableValue;
	public String m_sVariableType;
	public String m_sSubType;
	public String[] m_sValueList;
	public String[] m_sKeyList;
	public boolean m_bIsList;
	public Integer iID;
	public boolean m_bIsActivity;
	private String procDefId;
	private String sDescription;
	private String sProcessId;

	public ActivityVariable(String variableName, String variableViewName, String variableValue) {
		m_sVariableName = variableName;
		m_sVariableViewName = variableViewName;
		m_sVariableValue = variableValue;
	}

	/** An activity of a process definition (isActivity), by its id and name. */
	public ActivityVariable(String variableName, String variableViewName, String variableValue, boolean isActivity) {
		this(variableName, variableViewName, variableValue);
		m_bIsActivity = isActivity;
	}

	public String getM_sVariableName() {
		return m_sVariableName;
	}

	public String getM_sVariableViewName() {
		return m_sVariableViewName;
	}

	public String getM_sVariableValue() {
		return m_sVariableValue;
	}

	public String getM_sVariableType() {
		return m_sVariableType;
	}

	public void setM_sVariableType(String variableType) {
		m_sVariableType = variableType;
	}

	public String getM_sSubType() {
		return m_sSubType;
	}

	public void setM_sSubType(String subType) {
		m_sSubType = subType;
	}

	public String[] getM_sValueList() {
		return m_sValueList;
	}

	public void setM_sValueList(String[] valueList) {
		m_sValueList = valueList;
	}

	public String[] getM_sKeyList() {
		return m_sKeyList;
	}

	public void setM_sKeyList(String[] keyList) {
		m_sKeyList = keyList;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getSDescription() {
		return sDescription;
	}

	public void setSDescription(String description) {
		sDescription = description;
	}

	public String getSProcessId() {
		return sProcessId;
	}

	public void setSProcessId(String processId) {
		sProcessId = processId;
	}
}
