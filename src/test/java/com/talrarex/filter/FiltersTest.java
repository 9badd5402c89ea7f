/*
 * Runs three filters from com.talrarex.filter, each on one simulated request through stubs.Jobs,
 * and checks the printed outcome: whether the request was stopped or passed on, the status, and
 * any forward target or body. An empty user stands for a request without a login.
 */
package com.talrarex.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** 001's filters on one request each, as web.xml maps them. */
class FiltersTest {

	/**
	 * The request parts (method, path, then options such as --init or --header) follow the
	 * filter's class name; the result is the text Jobs.run prints.
	 */
	private static String filter(String user, String name, String... request) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "--user", user, "filter", "com.talrarex.filter." + name }, request));
	}

	@Test
	void withoutALoginAPageGoesToLoginAnXhrCallIsRefusedAndLoginPasses() throws Exception {
		assertEquals("stopped\nstatus: 200\nforward: /Login.do\n\n",
				filter("", "ActiveSessionFilter", "GET", "/ShowTasks.do", "--init", "excludes=/SAPContentServer"));
		// The X-Requested-With header turns the forward to the login page into a 401 with a
		// message body.
		assertEquals("stopped\nstatus: 401\nUser is not logged in!\n",
				filter("", "ActiveSessionFilter", "POST", "/d.customServlet", "--header", "X-Requested-With=XMLHttpRequest"));
		// The authorization servlet's path is let through even without a login.
		assertEquals("passed on\nstatus: 200\n\n",
				filter("", "ActiveSessionFilter", "POST", "/com.talrarex.servlet.authorization.UserAuthorizationServlet.customServlet"));
	}

	@Test
	void withoutALicenceAUserIsLoggedOutAndAdminSentToTheLicencePage() throws Exception {
		// The same request is sent to Logout.do for an ordinary user and to License.do for admin,
		// who may still open License.do itself.
		assertEquals("stopped\nstatus: 200\nforward: Logout.do\n\n", filter("jkowal", "ActiveSessionFilter", "GET", "/ShowTasks.do"));
		assertEquals("stopped\nstatus: 200\nforward: License.do\n\n", filter("admin", "ActiveSessionFilter", "GET", "/ShowTasks.do"));
		assertEquals("passed on\nstatus: 200\n\n", filter("admin", "ActiveSessionFilter", "GET", "/License.do"));
	}

	@Test
	void theLoggingFiltersPassTheRequestOn() throws Exception {
		assertEquals("passed on\nstatus: 200\n\n", filter("jkowal", "MDCUserActivityServletFilter", "GET", "/ShowTasks.do"));
		assertEquals("passed on\nstatus: 200\n\n", filter("jkowal", "UserActivityServletFilter", "GET", "/ShowTasks.do"));
	}
}
