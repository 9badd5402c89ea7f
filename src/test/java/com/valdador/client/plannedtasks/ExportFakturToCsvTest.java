/*
 * Runs the ExportFakturToCsv advanced task as user bufor on examples/faktury.sql. It checks that
 * the task logs two tasks for bufor, that of the three FV activities only FV/2/1 is closed with
 * action zatwierdz, and that nr_dowodu_ksiegowania_z receives the supplier number and NIP.
 */
package com.valdador.client.plannedtasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class ExportFakturToCsvTest {

	@Test
	void theBuffersInvoicesWaitingForTheirBookingAreAccepted() throws Exception {
		String printed = Jobs.run("--sql", "examples/faktury.sql", "--user", "bufor", "--query",
				"SELECT activity_id, state, accepted_action FROM pm_activities ORDER BY activity_id", "--query",
				"SELECT var_value FROM pm_variables WHERE name = 'nr_dowodu_ksiegowania_z'", "advancedtask", ExportFakturToCsv.class.getName());

		assertTrue(printed.contains("log INFO userName: bufor ilosc zadan: 2\n"), printed);
		assertTrue(printed.contains("  {activity_id=FV/1/1, state=open, accepted_action=null}\n"
				+ "  {activity_id=FV/2/1, state=closed, accepted_action=zatwierdz}\n  {activity_id=FV/3/1, state=open, accepted_action=null}\n"), printed);
		assertTrue(printed.contains("{var_value=numer_kontrahenta: K200 NIP: 7740001454}"), printed);
	}
}
