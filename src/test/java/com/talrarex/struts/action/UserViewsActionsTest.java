/*
 * Filters, deletes and unshares users' search views. Every run loads the same three SQL scripts
 * through run. The --query results print after the action trace, which is why the table checks use
 * endsWith. Some tests pass --user for a non-admin user and others use the run's default user, and
 * the visible views differ between the two.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The users' search views filtered, deleted and no longer shared, through the struts-config.xml mappings. */
class UserViewsActionsTest {

	/**
	 * Passed in this order ahead of every run's own arguments, so each test starts from the same
	 * data.
	 */
	private static final String[] DATA = { "--sql", "examples/web.sql", "--sql", "examples/struts.sql", "--sql", "examples/user-views.sql" };

	/**
	 * Puts DATA before the test's options, so the --user and --query options come after the
	 * scripts.
	 */
	private static String run(String... arguments) throws Exception {
		return Jobs.run(Jobs.append(DATA, arguments));
	}

	@Test
	void aUserSeesTheViewsOfProcessesHeMaySearchAndAnAdministratorAllViews() throws Exception {
		// Three filters for a non-admin user in one session. keyupFiltering=true switches the
		// forward to the list variant, showFilteredViewsList.
		String printed = run("--user", "jkowal", "struts", "/FilterViews.do", "--then", "/FilterViews.do", "userViewName=Moje", "keyupFiltering=true",
				"--then", "/FilterViews.do", "userViewOwner=anowak");
		assertTrue(printed.contains("forward: showFilteredViews\nalUserViews = [UserSearchViewTable{acceptManyTasks=null, id=2,"), printed);
		assertTrue(printed.contains("viewName=Faktury do zaplaty, viewType=public}, UserSearchViewTable{acceptManyTasks=null, id=4,"), printed);
		assertTrue(printed.contains("forward: showFilteredViewsList\nalUserViews = [UserSearchViewTable{acceptManyTasks=null, id=4,"), printed);
		// The owner filter leaves one view for this user. The form echoes only userViewOwner, and
		// showAllViews is false.
		assertTrue(printed.endsWith("viewType=public}]\niMaxPageSize = 1\niPageSize = 25\nsearchAllViewsForm = SearchAllViewsForm{userViewDescr=null,"
				+ " userViewName=null, userViewOwner=anowak}\nshowAllViews = false\n"), printed);
		// The same owner filter run by the default user finds views 2 and 3, with iMaxPageSize 2
		// and showAllViews true.
		printed = run("struts", "/FilterViews.do", "userViewOwner=anowak");
		assertTrue(printed.contains("id=2,") && printed.contains("id=3,") && printed.contains("iMaxPageSize = 2\n") && printed.contains("showAllViews = true\n"),
				printed);
	}

	@Test
	void withoutASessionTheViewsAreNotFilteredButDisconnected() throws Exception {
		// After logout the filter is not run, and the request forwards to disconnect.
		String printed = run("struts", "/Logout.do", "--then", "/FilterViews.do", "userViewOwner=anowak");
		assertTrue(printed.contains("request: /FilterViews.do\nforward: disconnect\n"), printed);
	}

	@Test
	void aViewIsDeletedWithItsSharesVariablesAndPanelElements() throws Exception {
		// The four queries print after the delete. They show the views left, the views that still
		// have search variables, the views that still have shares, and how many panel parameters
		// of type myview remain.
		String printed = run("--user", "jkowal", "--query", "SELECT id FROM pm_user_search_views", "--query", "SELECT DISTINCT view_id FROM pm_advance_search_variables",
				"--query", "SELECT view_id FROM pm_user_search_view_protections", "--query", "SELECT COUNT(*) AS n FROM pm_operation_panel_parameters WHERE type = 'myview'",
				"struts", "/DeleteUserViews.do", "viewId=4");
		assertTrue(printed.contains("forward: showUserViews\nalUserViews = [UserSearchViewTable{acceptManyTasks=null, id=1,"), printed);
		assertTrue(printed.contains("SELECT id FROM pm_user_search_views:\n  {id=1}\n  {id=2}\n  {id=3}\nSELECT DISTINCT view_id"), printed);
		assertTrue(printed.contains("pm_advance_search_variables:\n  {view_id=1}\n  {view_id=2}\n  {view_id=3}\n"), printed);
		// View 4 is gone from all three tables, only view 3 keeps a share, and the myview count is
		// 0.
		assertTrue(printed.endsWith("pm_user_search_view_protections:\n  {view_id=3}\nSELECT COUNT(*) AS n FROM pm_operation_panel_parameters WHERE type = 'myview':\n"
				+ "  {n=0}\n"), printed);
	}

	@Test
	void anotherUsersViewAndItsSharesAreKept() throws Exception {
		// Three requests for a non-admin user: deleting view 2, removing share 1 from view 2, and
		// removing share 1 from view 4.
		String printed = run("--user", "jkowal", "--query", "SELECT id, view_type FROM pm_user_search_views WHERE id = 2", "--query",
				"SELECT id FROM pm_user_search_view_protections", "struts", "/DeleteUserViews.do", "viewId=2", "--then", "/DeleteUserViewsShare.do",
				"viewId=2", "userViewsShareId=1", "--then", "/DeleteUserViewsShare.do", "viewId=4", "userViewsShareId=1");
		// After all three requests, view 2 is still public and share rows 1 and 2 are both still
		// present.
		assertTrue(printed.endsWith("WHERE id = 2:\n  {id=2, view_type=public}\nSELECT id FROM pm_user_search_view_protections:\n  {id=1}\n  {id=2}\n"), printed);
	}

	@Test
	void aViewNoLongerSharedWithAnyoneIsPrivate() throws Exception {
		// Run as the default user, removing share 2 leaves view 4 with no shares.
		String printed = run("--query", "SELECT id, view_type FROM pm_user_search_views WHERE id = 4", "struts", "/DeleteUserViewsShare.do", "viewId=4",
				"userViewsShareId=2");
		// alSharedUser is empty after the removal, and the query shows view 4's type changed to
		// private.
		assertTrue(printed.endsWith("forward: showNewUserViewsShare\nalSharedUser = []\nSELECT id, view_type FROM pm_user_search_views WHERE id = 4:\n"
				+ "  {id=4, view_type=private}\n"), printed);
	}
}
