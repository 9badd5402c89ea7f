/*
 * Runs ChangePaymentState in process PLAT/1 and checks that invoice process FK/2 gets the amount
 * paid and the status ZAPLACONA, and that a comment by jkowal records the change.
 */
package com.valdador.client.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class ChangePaymentStateTest {

	@Test
	void setsTheStateOfTheTablesInvoicesAndComments() throws Exception {
		// Only FK/2's variables with an empty activity_id are listed, sorted by name.
		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "--process", "PLAT/1",
				"--query", "SELECT name, var_value FROM pm_variables WHERE process_id = 'FK/2' AND activity_id = '' ORDER BY name",
				"--query", "SELECT user_id, comment_text FROM pm_comments", "application", ChangePaymentState.class.getName());

		assertTrue(printed.contains("{name=kwota_zaplacona, var_value=1234.5}\n  {name=status_platnosci, var_value=ZAPLACONA}"), printed);
		assertTrue(printed.contains("{user_id=jkowal, comment_text=Zmieniono status płatności z poziomu procesu Zmiana statusu platnosci."), printed);
	}
}
