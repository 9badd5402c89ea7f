package com.talrarex.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** 001's filters on one request each, as web.xml maps them. */
class FiltersTest {

	private static String filter(String user, String name, String... request) throws Exception {
		String[] args = new String[request.length + 4];
		args[0] = "--user";
		args[1] = user;
		args[2] = "filter";
		args[3] = "com.talrarex.filter." + name;
		System.arraycopy(request, 0, args, 4, request.length);
		return Jobs.run(args);
	}

	@Test
	void withoutALoginAPageGoesToLoginAnXhrCallIsRefusedAndLoginPasses() throws Exception {
		assertEquals("stopped\nstatus: 200\nforward: /Login.do\n\n",
				filter("", "ActiveSessionFilter", "GET", "/ShowTasks.do", "--init", "excludes=/SAPContentServer"));
		assertEquals("stopped\nstatus: 401\nUser is not logged in!\n",
				filter("", "ActiveSessionFilter", "POST", "/d.customServlet", "--header", "X-Requested-With=XMLHttpRequest"));
		assertEquals("passed on\nstatus: 200\n\n",
				filter("", "ActiveSessionFilter", "POST", "/com.talrarex.servlet.authorization.UserAuthorizationServlet.customServlet"));
	}

	@Test
	void withoutALicenceAUserIsLoggedOutAndAdminSentToTheLicencePage() throws Exception {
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
