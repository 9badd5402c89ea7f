/*
 * Runs the three invoice planned tasks through Jobs.run on the p0044 example script, followed by a
 * second --sql script of per-test statements made with Jobs.sql in the temp directory. The
 * notification test checks the printed mails. The other tests read the resulting rows back through
 * StandInDatabase.jdbc(). The payment helper joins one invoice's activity state, accepted action
 * and two process variables into a single string, so each assertion compares one line.
 */
package com.valdador.client.processes.invoices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.processes.invoices.plannedtasks.P0044PlannedTaskSendNotifications;
import com.valdador.client.processes.invoices.plannedtasks.P0044PlannedTaskUpdateAuthorization;
import com.valdador.client.processes.invoices.plannedtasks.P0044PlannedTaskUpdatePaymentInfo;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;
import stubs.StandInDatabase;

class P0044PlannedTasksTest {

	/**
	 * JUnit gives each test a fresh directory, so a test's extra scripts and sheets do not reach
	 * the next one.
	 */
	@TempDir
	Path directory;

	@Test
	void eachUserGetsOneMailListingTheInvoicesWaitingAtTheActivity() throws Exception {
		// Moves the second invoice's approval activity to a user whose mail the assertions below
		// show is not sent.
		String data = Jobs.sql(directory, "UPDATE pm_activities SET assignee = 'kasia' WHERE activity_id = '2_ko_fakt_approval'");
		// After the class name come the task method, the HTML template, the activity name printed
		// in the mail text, and the mail subject.
		String printed = Jobs.run("--sql", "examples/p0044.sql", "--sql", data, "plannedtask", P0044PlannedTaskSendNotifications.class.getName(),
				"sendTasksNotifications", "examples/p0044-notification.html", "approval", "To approve");

		assertTrue(printed.contains("mail to jkowal@example.com: To approve\n"), printed);
		assertTrue(!printed.contains("mail to kasia"), "kasia's address is not valid: " + printed);
		assertTrue(printed.contains("<p>Invoices waiting for you at approval:</p>"), printed);
		// Each waiting invoice is one table row with number, date, vendor, amount and a link built
		// from its process key and activity id.
		assertTrue(printed.contains("<TR><TD>FV/1/2024</TD><TD>2024-01-15</TD><TD>ACME</TD><TD>1230.0</TD>"
				+ "<TD><A href=\"http://localhost:8080/ProcesActivity.do?processKey=1_ko_fakt&activityId=1_ko_fakt_approval\">Link</A></TD></TR>"), printed);
		assertTrue(!printed.contains("FV/2/2024"), printed);
	}

	@Test
	void theAuthorisationSheetsReplaceTheLimitsPlnFirstThenNok() throws Exception {
		// Seeds an "old" row to show what the task does with rows already in the table.
		String data = Jobs.sql(directory, "INSERT INTO pm_cust_authorization (user_name) VALUES ('old')");
		Jobs.run("--sql", "examples/p0044.sql", "--sql", data, "plannedtask", P0044PlannedTaskUpdateAuthorization.class.getName(),
				"UpdateAuthorizationData");

		// ORDER BY 1 sorts the concatenated strings, which start with the user's full name. Each
		// string holds the currency, the limit and the account, profit-centre and asset ranges.
		assertEquals(List.of("Anna Nowak NOK 5000 0-999999999 A000-Z999 0-999999999999", "Jan Kowalski PLN 10000 400000-499999 A000-Z999 100-200",
				"Ola Szef PLN 999999999999 0-999999999 P100-P200 0-999999999999"),
				StandInDatabase.jdbc().queryForList("SELECT user_name || ' ' || limit_currency || ' ' || invoice_limit || ' ' || account_from || '-'"
						+ " || account_to || ' ' || profit_center_from || '-' || profit_center_to || ' ' || asset_from || '-' || asset_to"
						+ " FROM pm_cust_authorization ORDER BY 1", String.class));

		// A run with a trailing "false" ends with 4 rows instead of the 3 left by the first run.
		Jobs.run("--sql", "examples/p0044.sql", "--sql", data, "plannedtask", P0044PlannedTaskUpdateAuthorization.class.getName(),
				"UpdateAuthorizationData", "false");
		assertEquals(4, StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_cust_authorization", Integer.class));
	}

	@Test
	void aSheetThatCannotBeWrittenKeepsTheOldLimits() throws Exception {
		// The sheet has a header row and one user whose 300-character name the task cannot write.
		Path sheet = directory.resolve("authorization.xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(sheet)) {
			workbook.createSheet().createRow(0).createCell(0).setCellValue("USER full name");
			workbook.getSheetAt(0).createRow(1).createCell(0).setCellValue("x".repeat(300));
			workbook.write(out);
		}
		// Points the col_path cell of row 1 at this sheet, so the task reads it instead of the
		// example one.
		String data = Jobs.sql(directory, "INSERT INTO pm_cust_authorization (user_name) VALUES ('old')",
				"UPDATE pm_vt_values SET cell_value = '" + sheet + "' WHERE column_id = 'col_path' AND row_id = 1");
		Jobs.run("--sql", "examples/p0044.sql", "--sql", data, "plannedtask", P0044PlannedTaskUpdateAuthorization.class.getName(),
				"UpdateAuthorizationData");

		// Only the seeded row is left: a failed write leaves the earlier limits untouched.
		assertEquals(List.of("old"), StandInDatabase.jdbc().queryForList("SELECT user_name FROM pm_cust_authorization", String.class));
	}

	/** The state of invoice 2_ko_fakt's payment activity and its payment variables after the task's method. */
	private String payment(String method, String... statements) throws Exception {
		// Runs as the bufor user.
		Jobs.run("--sql", "examples/p0044.sql", "--sql", Jobs.sql(directory, statements), "--user", "bufor", "plannedtask",
				P0044PlannedTaskUpdatePaymentInfo.class.getName(), method);
		// COALESCE prints "-" for a missing accepted action. ORDER BY name puts invoice_status
		// before payment_doc_nr in the list.
		return StandInDatabase.jdbc().queryForObject("SELECT state || ' ' || COALESCE(accepted_action, '-') FROM pm_activities"
				+ " WHERE activity_id = '2_ko_fakt_waiting_for_payment'", String.class) + " " + StandInDatabase.jdbc().queryForList("SELECT var_value"
				+ " FROM pm_variables WHERE process_id = '2_ko_fakt' AND activity_id = '' AND name IN ('invoice_status', 'payment_doc_nr') ORDER BY name",
				String.class);
	}

	@Test
	void anInvoicePaidInSapOrNeedingNoPaymentIsFinished() throws Exception {
		// "SELECT 1" changes nothing, so the example data alone closes the invoice as paid.
		assertEquals("closed zatwierdz [Finished, Payment is made]", payment("UpdatePaymentInfoInProcesses", "SELECT 1"));
		// With augdt set to NULL in sap_documents, the invoice stays open and waiting.
		assertEquals("open - [Waiting for payment]", payment("UpdatePaymentInfoInProcesses", "UPDATE sap_documents SET augdt = NULL"));
		// Even without augdt, payment_block "A" closes the invoice as not needing payment; invoice
		// type DR does the same below.
		assertEquals("closed zatwierdz [Finished, Payment not required]", payment("UpdatePaymentInfoInProcesses",
				"UPDATE sap_documents SET augdt = NULL", "UPDATE pm_variables SET var_value = 'A' WHERE name = 'payment_block'"));
		assertEquals("closed zatwierdz [Finished, Payment not required]", payment("UpdatePaymentInfoInProcesses",
				"UPDATE pm_variables SET var_value = 'DR' WHERE process_id = '2_ko_fakt' AND name = 'invoice_type_id'"));
		// The TEST-prefixed method leaves the same data open.
		assertEquals("open - [Waiting for payment]", payment("TESTUpdatePaymentInfoInProcesses", "SELECT 1"));
	}

	@Test
	void anInvoiceThatCannotBeClosedDoesNotHoldBackTheNextOnes() throws Exception {
		// Adds another waiting invoice, 1_ko_fakt, with only a status and a type. 2_ko_fakt must
		// still be closed, so a failure on one invoice must not stop the others.
		assertEquals("closed zatwierdz [Finished, Payment is made]", payment("UpdatePaymentInfoInProcesses",
				"INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, state, assignee) VALUES"
						+ " ('1_ko_fakt_waiting_for_payment', '1_ko_fakt', 'waiting_for_payment', 'Waiting for payment', 'open', 'jkowal')",
				"INSERT INTO pm_variables (process_id, name, type, var_value) VALUES ('1_ko_fakt', 'invoice_status', 'string', 'Waiting for payment'),"
						+ " ('1_ko_fakt', 'invoice_type_id', 'string', 'DR')"));
	}
}
