/*
 * Runs the AddSystemProperties upgrader task through Jobs.run in both directions and reads
 * pm_system_parameters afterwards. One test runs the task and then rolls it back, over a stored
 * PRNDirectory parameter. The other runs the task where the parameter already exists.
 */
package com.valdador.client.upgrader_tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class AddSystemPropertiesTest {

	private static final String QUERY = "SELECT name, category FROM pm_system_parameters";

	/**
	 * JUnit gives each test its own directory, where Jobs.sql writes the scripts that store a
	 * parameter beforehand.
	 */
	@TempDir
	Path dir;

	@Test
	void runCreatesThePrnDirectoryParameterAndRollbackRemovesIt() throws Exception {
		// With no script of its own, run adds the PRNDirectory parameter with its category.
		String printed = Jobs.run("--query", QUERY, "task", AddSystemProperties.class.getName(), "run");
		assertTrue(printed.contains("{name=PRNDirectory, category=IKEA Industry}"), printed);

		printed = Jobs.run("--sql", Jobs.sql(dir, Jobs.parameter("PRNDirectory", "/prn")), "--query", QUERY, "task",
				AddSystemProperties.class.getName(), "rollback");
		// The output ends right after the query header, so rollback left no rows in the table, and
		// the stored parameter is gone. This header ends with the platform line separator, not
		// "\n".
		assertTrue(printed.endsWith(QUERY + ":" + System.lineSeparator()), printed);
	}

	@Test
	void anExistingParameterIsKeptAndTheUpgradeGoesOn() throws Exception {
		// The parameter is stored first with the value /prn.
		String printed = Jobs.run("--sql", Jobs.sql(dir, Jobs.parameter("PRNDirectory", "/prn")), "--query",
				"SELECT param_value FROM pm_system_parameters", "task", AddSystemProperties.class.getName(), "run");

		// The task still reports done, and the earlier value /prn is kept.
		assertTrue(printed.contains("done") && printed.contains("{param_value=/prn}"), printed);
	}
}
