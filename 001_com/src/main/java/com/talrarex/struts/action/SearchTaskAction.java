package com.talrarex.struts.action;

/**
 * The search of tasks (a view's "task"): the open activities of the processes that the variables
 * of the view find, each with its process's variables shown.
 */
public class SearchTaskAction extends SearchProcessAction {

	@Override
	protected boolean isTaskSearch() {
		return true;
	}
}
