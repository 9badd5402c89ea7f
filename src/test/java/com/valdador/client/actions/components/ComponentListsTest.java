/*
 * Sends GET requests with query, start and limit to the component list controllers over the users,
 * activities and documents example data. It checks the total and the page of each JSON reply. The
 * expectations show that the filter applies before counting, and that paging applies only when the
 * filtered list is longer than the limit.
 */
package com.valdador.client.actions.components;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The lists of the components' parameter windows, through the DispatcherServlet. */
class ComponentListsTest {

	private static String get(String path, String query, String start, String limit) throws Exception {
		return Jobs.run("--sql", "examples/users.sql", "--sql", "examples/activities.sql", "--sql", "examples/documents.sql", "controller", "GET", path,
				"query=" + query, "start=" + start, "limit=" + limit);
	}

	@Test
	void activityListFiltersTheRequestProcessActivitiesById() throws Exception {
		// ACC leaves one activity, which is within the limit of 10, so it is returned even though
		// start is 5.
		assertTrue(get("/component/activityList", "ACC", "5", "10").contains("200 {\"total\":1,\"data\":[{\"activityId\":\"wc_accept\",\"activityName\":\"Accept the request\"}]}"));
	}

	@Test
	void aStartPastTheFilteredItemsGivesAnEmptyPage() throws Exception {
		// Three matches exceed the limit of 2, so start 5 is applied and lands past them: the page
		// is empty but the total stays 3.
		assertTrue(get("/component/activityList", "wc", "5", "2").contains("200 {\"total\":3,\"data\":[]}"));
		assertTrue(get("/component/groupList", "", "5", "2").contains("200 {\"total\":3,\"data\":[]}"));
	}

	@Test
	void groupListPagesOnlyAListLongerThanTheLimit() throws Exception {
		assertTrue(get("/component/groupList", "", "1", "2").contains("200 {\"total\":3,\"data\":[{\"groupName\":\"buyers\"},{\"groupName\":\"managers\"}]}"));
		// Two matches fit within the limit of 2, so start 1 is ignored and both are returned.
		assertTrue(get("/component/groupList", "ers", "1", "2").contains("{\"total\":2,\"data\":[{\"groupName\":\"buyers\"},{\"groupName\":\"managers\"}]}"));
		// A start that is not a number makes the run throw rather than print an error.
		assertThrows(Exception.class, () -> get("/component/groupList", "", "first", "2"));
	}

	@Test
	void documentClassesControllerListsClassesAndTheIndexesOfAClass() throws Exception {
		assertTrue(get("/component/docClassList", "C", "0", "10")
				.contains("{\"total\":2,\"data\":[{\"docClassDesc\":\"Contracts\",\"docClassName\":\"Contract\"},{\"docClassDesc\":\"Invoices\",\"docClassName\":\"Invoice\"}]}"));
		assertTrue(get("/component/classIndexesIdsAndNames/Invoice", "", "0", "1").contains("{\"total\":2,\"data\":[{\"indexIdClassName\":\"Number\",\"indexIdClassId\":\"1\"}]}"));
	}
}
