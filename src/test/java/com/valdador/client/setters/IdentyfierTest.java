/*
 * Runs SetFreeIdentyfier and GetFreeIdentyfier against pm_client_canceled_identifiers, seeding
 * rows where needed through an SQL script in the temporary directory, and checks the variable and
 * the table rows printed afterwards.
 */
package com.valdador.client.setters;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.tasks.GetFreeIdentyfier;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** A cancelled identifier is kept (SetFreeIdentyfier) and handed out again once (GetFreeIdentyfier). */
class IdentyfierTest {

	private static final String ROWS = "SELECT canceled_identyfier, reused FROM pm_client_canceled_identifiers ORDER BY 1";

	@TempDir
	Path dir;

	@Test
	void setFreeIdentyfierKeepsTheIdentifierAsNotReused() throws Exception {
		String printed = Jobs.run("--query", ROWS, "setter", SetFreeIdentyfier.class.getName(), "identyfier=FZ/0009");

		assertTrue(printed.contains("{canceled_identyfier=FZ/0009, reused=false}"), printed);
	}

	@Test
	void getFreeIdentyfierTakesTheLowestFreeOne() throws Exception {
		// FZ/0007 and FZ/0003 are free and FZ/0001 is already reused, so the lowest free
		// identifier is FZ/0003, even though FZ/0001 sorts before it.
		String data = Jobs.sql(dir, "INSERT INTO pm_client_canceled_identifiers (id, canceled_identyfier, reused) VALUES (1, 'FZ/0007', FALSE), (2, 'FZ/0003', FALSE), (3, 'FZ/0001', TRUE)");

		String printed = Jobs.run("--sql", data, "--query", ROWS, "application", GetFreeIdentyfier.class.getName(), "identyfier=");

		assertTrue(printed.contains("identyfier = FZ/0003"), printed);
		// Only the identifier handed out is marked reused; FZ/0007 stays free for a later call.
		assertTrue(printed.contains("{canceled_identyfier=FZ/0003, reused=true}") && printed.contains("{canceled_identyfier=FZ/0007, reused=false}"), printed);
	}

	@Test
	void getFreeIdentyfierLeavesTheVariableWhenNoneIsFree() throws Exception {
		// With no rows seeded, nothing is free, so the variable keeps its value FZ/0100.
		String printed = Jobs.run("application", GetFreeIdentyfier.class.getName(), "identyfier=FZ/0100");

		assertTrue(printed.contains("identyfier = FZ/0100"), printed);
	}

	@Test
	void getFreeIdentyfierTakesOnlyATextVariable() throws Exception {
		// A variable typed float is refused with an IllegalArgumentException that names the
		// variable.
		String printed = Jobs.run("application", GetFreeIdentyfier.class.getName(), "identyfier:float=1");

		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Wrong type of variable identyfier"), printed);
	}
}
