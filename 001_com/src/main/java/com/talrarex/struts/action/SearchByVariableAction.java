package com.talrarex.struts.action;

/**
 * The search of processes by their variables (a view's "variableProcess"): the variables of the
 * view are the processes' variables, as for SearchProcessAction.
 */
public class SearchByVariableAction extends SearchProcessAction {
}
