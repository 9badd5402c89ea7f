/*
 * Sends GET requests to the controller with query-string arguments and checks the text each call
 * returns, either by how it ends or by a JSON fragment it contains. The tests cover the booking
 * permission check, the query filter with paging on four lists, and pages that start past the last
 * match.
 */
package com.valdador.client.servlets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The controller's requests through the DispatcherServlet, on the example data (examples/p0029.sql). */
class RestControllerTest {

	@Test
	void onlyHoldersOfTheRoleMayBook() throws Exception {
		// The process and role are the same for both users, yet one gets TRUE and the other FALSE,
		// so here the answer depends on the user alone; the reply must end with the word and a
		// newline.
		assertTrue(Jobs.p0029("controller", "GET", "/controller/CheckPermissionToBook", "userId=example/anowak", "processId=inv_flow/2",
				"roleId=final_approval").endsWith("TRUE\n"));
		assertTrue(Jobs.p0029("controller", "GET", "/controller/CheckPermissionToBook", "userId=example/jkowalski", "processId=inv_flow/2",
				"roleId=final_approval").endsWith("FALSE\n"));
	}

	@Test
	void theListsAreFilteredByTheQueryAndPaged() throws Exception {
		assertTrue(Jobs.p0029("controller", "GET", "/controller/docClassList", "query=re", "start=0", "limit=10")
				.contains("{\"total\":1,\"data\":[{\"docClassDesc\":\"Receiving notes\",\"docClassName\":\"Receiving documents\"}]}"));
		// With an empty query all three indexes of Invoices match, so total is 3, while start=1
		// and limit=2 return at most two of them.
		String indexes = Jobs.p0029("controller", "GET", "/controller/classIndexesIdsAndNames/Invoices", "query=", "start=1", "limit=2");
		// Splitting on indexName yields one more piece than there are occurrences, so a length of
		// 3 means exactly two rows came back on the page.
		assertTrue(indexes.contains("{\"total\":3,\"data\":[{") && indexes.split("indexName").length == 3, indexes);
		assertTrue(Jobs.p0029("controller", "GET", "/controller/docTemplateList", "query=pay", "start=0", "limit=10")
				.contains("{\"total\":1,\"data\":[{\"docTemplateName\":\"Payment order\"}]}"));
		// The query o matches example/anowak, but example/old is expected to be absent from the
		// list even though its name contains an o.
		String users = Jobs.p0029("controller", "GET", "/controller/activeUserList", "query=o", "start=0", "limit=10");
		assertTrue(users.contains("\"userName\":\"example/anowak\"") && !users.contains("example/old"), users);
	}

	@Test
	void aStartPastTheMatchesGivesAnEmptyPage() throws Exception {
		// total still counts every match of the query, here four classes, while data is empty
		// because start 6 lies past all of them.
		assertTrue(Jobs.p0029("controller", "GET", "/controller/docClassList", "query=", "start=6", "limit=2").contains("{\"total\":4,\"data\":[]}"));
		assertTrue(Jobs.p0029("controller", "GET", "/controller/classIndexesIdsAndNames/Invoices", "query=", "start=5", "limit=2")
				.contains("{\"total\":3,\"data\":[]}"));
		assertTrue(Jobs.p0029("controller", "GET", "/controller/docTemplateList", "query=", "start=4", "limit=1").contains("{\"total\":2,\"data\":[]}"));
	}
}
