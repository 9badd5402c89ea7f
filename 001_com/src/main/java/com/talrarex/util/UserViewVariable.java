package com.talrarex.util;

import lombok.Getter;

/** A variable of a user's saved search view: its name, value, comparison and whether it is shown ("on"). */
@Getter
public class UserViewVariable {

	private final String sVariableName;
	private final String sVariableValue;
	private final String sOperator;
	private final String sShow;

	public UserViewVariable(String variableName, String variableValue, String operator, String show) {
		sVariableName = variableName;
		sVariableValue = variableValue;
		sOperator = operator;
		sShow = show;
	}
}
