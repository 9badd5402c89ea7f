/*
 * Sends REST requests about plug-ins through the controller path of Jobs.run, mostly on
 * examples/plugins.sql, and checks the status and JSON body. call adds a query that prints the
 * pm_plugins rows after each request, so a state change can be checked in the same output. The
 * calls to Jobs.run without examples/plugins.sql start from different data.
 */
package com.valdador.pwfl.web.controller.api.plugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class PluginControllerTest {

	/** One request through the DispatcherServlet on the plug-ins of examples/plugins.sql; prints them after. */
	private static String call(String... request) throws Exception {
		// The five fixed arguments come first, then the HTTP method, the path and any form values.
		String[] args = new String[request.length + 5];
		System.arraycopy(new String[] { "--sql", "examples/plugins.sql", "--query", "SELECT plugin_key, version, state FROM pm_plugins", "controller" },
				0, args, 0, 5);
		System.arraycopy(request, 0, args, 5, request.length);
		return Jobs.run(args);
	}

	@Test
	void pluginsAreListedShownStartedStoppedAndRemoved() throws Exception {
		assertTrue(call("GET", "/plugins").startsWith("200 [{\"key\":\"com.example.chart\",\"name\":\"Charts\",\"version\":\"2.0\",\"state\":\"INSTALLED\"},"
				+ "{\"key\":\"com.example.report\""));
		assertTrue(call("GET", "/plugins/com.example.report").startsWith("200 {\"key\":\"com.example.report\",\"name\":\"Reports\""));
		// An unknown key on GET gives 404 with an empty body, while starting an unknown key below
		// still answers 200 with success false.
		assertTrue(call("GET", "/plugins/none").startsWith("404 \n"));
		assertTrue(call("POST", "/plugins/com.example.chart/start").contains("{plugin_key=com.example.chart, version=2.0, state=STARTED}"));
		assertTrue(call("POST", "/plugins/com.example.report/stop").contains("{plugin_key=com.example.report, version=1.0, state=STOPPED}"));
		String printed = call("DELETE", "/plugins/com.example.chart");
		// After DELETE, the chart row no longer appears among the printed pm_plugins rows.
		assertTrue(printed.startsWith("200 {\"success\":true,") && !printed.contains("plugin_key=com.example.chart"), printed);
		assertTrue(call("POST", "/plugins/none/start").startsWith("200 {\"success\":false,"));
	}

	@Test
	void aPluginIsInstalledOrUpdatedFromItsJar() throws Exception {
		// "file=@path" uploads the jar; the update raises chart to version 2.1, and the printed
		// row shows the state INSTALLED.
		String printed = call("POST", "/plugins/com.example.chart/update", "file=@examples/chart.jar");
		assertTrue(printed.startsWith("200 {\"success\":true,\"message\":null,\"entity\":{\"key\":\"com.example.chart\",\"name\":\"Charts\","
				+ "\"version\":\"2.1\""), printed);
		assertTrue(printed.contains("{plugin_key=com.example.chart, version=2.1, state=INSTALLED}"), printed);
		assertTrue(Jobs.run("controller", "POST", "/plugins/install", "file=@examples/report.jar").startsWith("200 {\"success\":true,"));
	}

	@Test
	void aKeyConflictOrAMissingPluginIsRefused() throws Exception {
		// Installing report.jar over the existing report plug-in is refused as a key conflict, and
		// updating chart with report.jar names both keys in the message.
		assertTrue(call("POST", "/plugins/install", "file=@examples/report.jar")
				.startsWith("200 {\"success\":false,\"message\":\"Klucz wtyczki com.example.report jest w konflikcie z kluczem com.example.report\"}"));
		assertTrue(call("POST", "/plugins/com.example.chart/update", "file=@examples/report.jar")
				.contains("Klucz wtyczki com.example.chart jest w konflikcie z kluczem com.example.report"));
		// Without examples/plugins.sql, chart.jar is refused because it needs plug-ins that are
		// not installed, while report.jar installs in the same setting above.
		assertTrue(Jobs.run("controller", "POST", "/plugins/install", "file=@examples/chart.jar")
				.startsWith("200 {\"success\":false,\"message\":\"Wtyczka wymaga wtyczek, które nie są zainstalowane\"}"));
	}
}
