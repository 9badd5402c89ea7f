package com.talrarex.struts.action;

/**
 * The search of tasks by their processes' variables (a view's "variableTask"), as SearchTaskAction.
 */
public class SearchTaskByVariableAction extends SearchTaskAction {
}
