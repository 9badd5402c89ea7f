/*
 * Runs the DeactivatePurchases advanced task as user bufor on examples/purchases.sql, optionally
 * changed by extra statements, and checks three printed queries: activity proces_wnio/1/1, the
 * status of request W/1 and the receipt flags of its items. With the example data the request is
 * closed and deactivated. Once an item is not fully received, the activity and status stay as they
 * were.
 */
package com.valdador.client.plannedtasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class DeactivatePurchasesTest {

	/**
	 * Static because deactivate is static, so JUnit shares this one temporary directory across the
	 * class's tests.
	 */
	@TempDir
	static Path dir;

	private static String deactivate(String... data) throws Exception {
		// The extra statements form a second script that runs after the example data, so they
		// change its rows before the task runs. The three queries show the rows the task left.
		return Jobs.run("--sql", "examples/purchases.sql", "--sql", Jobs.sql(dir, data), "--user", "bufor", "--query",
				"SELECT activity_id, state, accepted_action FROM pm_activities WHERE activity_id = 'proces_wnio/1/1'", "--query",
				"SELECT status FROM pm_cust_wnioski WHERE id_wniosku = 'W/1'", "--query", "SELECT id, odbior_calkowity FROM pm_cust_wnioski_pozycje",
				"advancedtask", DeactivatePurchases.class.getName());
	}

	@Test
	void aRequestReceivedWholeIsClosedInTheBuffer() throws Exception {
		String printed = deactivate();

		assertTrue(printed.contains("{activity_id=proces_wnio/1/1, state=closed, accepted_action=zakoncz_proces}"), printed);
		assertTrue(printed.contains("{status=nieaktywny}\n"), printed);
		assertTrue(printed.contains("{id=1, odbior_calkowity=Tak}\n  {id=2, odbior_calkowity=Przekroczenie}\n"), printed);
	}

	@Test
	void aRequestWithAnItemNotYetReceivedStaysInTheBuffer() throws Exception {
		// Item 2 gets a realised quantity of 4 and item 1 none, so not every item counts as
		// received.
		String printed = deactivate("UPDATE pm_cust_wnioski_pozycje SET realizacja_ilosc = 4 WHERE id = 2",
				"UPDATE pm_cust_wnioski_pozycje SET realizacja_ilosc = NULL WHERE id = 1");

		assertTrue(printed.contains("{activity_id=proces_wnio/1/1, state=open, accepted_action=null}"), printed);
		assertTrue(printed.contains("{status=aktywny}\n"), printed);
	}
}
