/*
 * Tests CheckQADBookAndPaymentState on cost-invoice and QAD example data, each test changing that
 * data with a few statements first. The check helper loads the two files and a Jobs.sql file built
 * from the given statements, then runs the scheduled task. It prints the state of task FK/1/1,
 * four of its process variables and the number of pm_client_fz_zakup headers.
 */
package com.valdador.client.plannedtasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class CheckQADBookAndPaymentStateTest {

	@TempDir
	Path dir;

	/**
	 * The statements are written in the given order, and at least one is needed.
	 */
	private String check(String... data) throws Exception {
		return Jobs.run("--sql", "examples/cost-invoices.sql", "--sql", "examples/qad.sql", "--sql", Jobs.sql(dir, data),
				"--query", "SELECT activity_id, state, accepted_action FROM pm_activities WHERE activity_id = 'FK/1/1'",
				"--query", "SELECT name, var_value FROM pm_variables WHERE process_id = 'FK/1' AND activity_id = '' AND name IN ('status_ksiegowania', 'tqad_lp', 'tqad_komentarz_bledu', 'komentarz_bledu_z_qad') ORDER BY name",
				"--query", "SELECT COUNT(*) AS headers FROM pm_client_fz_zakup", "scheduledtask", CheckQADBookAndPaymentState.class.getName());
	}

	@Test
	void aBookedInvoiceFillsTheDecreeTableAndAcceptsTheTask() throws Exception {
		// "SELECT 1" changes no data and keeps the example as it is.
		String printed = check("SELECT 1");

		assertTrue(printed.contains("done, progress 1.0"), printed);
		assertTrue(printed.contains("{activity_id=FK/1/1, state=closed, accepted_action=zatwierdz}"), printed);
		// The comments follow the line numbers 1;2, so the first line has no error and the second
		// has Unknown MPK.
		assertTrue(printed.contains("{name=status_ksiegowania, var_value=ZAKSIĘGOWANE}\n  {name=tqad_komentarz_bledu, var_value=;Unknown MPK}\n  {name=tqad_lp, var_value=1;2}"), printed);
		// Either case of the column label is accepted.
		assertTrue(printed.contains("{HEADERS=1}") || printed.contains("{headers=1}"), printed);
	}

	@Test
	void aRefusedBookingRejectsTheTaskAndClearsTheInterfaceTables() throws Exception {
		// The ERR status and its description mark the booking as refused.
		String printed = check("UPDATE pm_client_fz_zakup SET fz_status_dekretacji_qad = 'ERR', fz_opis_bledu = 'Closed period'");

		assertTrue(printed.contains("{activity_id=FK/1/1, state=closed, accepted_action=odrzuc}"), printed);
		assertTrue(printed.contains("{name=komentarz_bledu_z_qad, var_value=Closed period}\n  {name=status_ksiegowania, var_value=NIEZAKSIĘGOWANE}"), printed);
		assertTrue(printed.contains("{HEADERS=0}") || printed.contains("{headers=0}"), printed);
	}

	@Test
	void aRefusalThatCannotBeAcceptedKeepsTheInterfaceTablesAndTheRunGoesOn() throws Exception {
		// Removing the admin user makes the task impossible to accept, so it stays open, the
		// header is kept, and the run still reaches "done".
		String printed = check("UPDATE pm_client_fz_zakup SET fz_status_dekretacji_qad = 'ERR', fz_opis_bledu = 'Closed period'",
				"DELETE FROM pm_users WHERE user_name = 'admin'");

		assertTrue(printed.contains("done, progress 1.0"), printed);
		assertTrue(printed.contains("{activity_id=FK/1/1, state=open, accepted_action=null}"), printed);
		assertTrue(printed.contains("{HEADERS=1}") || printed.contains("{headers=1}"), printed);
	}

	@Test
	void aBookedInvoiceWithoutDecreeLinesStopsTheRun() throws Exception {
		// A booked invoice with no decree lines stops the run with an IllegalArgumentException,
		// and the task stays open.
		String printed = check("DELETE FROM pm_client_fzdk_dekret");

		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Nie znaleziono danych do odczytu z tabeli pm_client_fzdk_dekret"), printed);
		assertTrue(printed.contains("{activity_id=FK/1/1, state=open, accepted_action=null}"), printed);
	}
}
