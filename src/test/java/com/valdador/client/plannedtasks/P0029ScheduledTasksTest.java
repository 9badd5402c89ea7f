/*
 * Exercises the P0029 scheduled tasks and DelayAcceptance. Each task is run by class name through
 * Jobs.p0029 with name=value parameters, and its effect is read back from printed --query output.
 * Most tests run a task twice, the second time after a statement changes the data, to reach the
 * other branch. The tasks cover copying Movex invoices, filling receiving-note indexes, accepting
 * booked invoices, renaming logins from a spreadsheet, and accepting tasks older than a delay.
 */
package com.valdador.client.plannedtasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.tasks.DelayAcceptance;

import java.nio.file.Path;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The P0029 scheduled tasks, on the example data (examples/p0029.sql, examples/movex.sql). */
class P0029ScheduledTasksTest {

	/**
	 * Per-test temporary directory for the generated SQL scripts and the spreadsheet.
	 */
	@TempDir
	Path dir;

	private static String run(String... args) throws Exception {
		return Jobs.p0029(args);
	}

	@Test
	void invoicesRegisteredSinceTheLastRunAreCopiedOnce() throws Exception {
		String printed = run("--query", "SELECT nrdziennika, kupujacy FROM pm_cust_movex_data", "--query",
				"SELECT data_key FROM pm_process_data ORDER BY data_key", "scheduledtask", MovexDataPlannedTask.class.getName());
		// Journal 00012345 is copied while 123456789 appears nowhere in the output. The task
		// records lastDate and lastTime in pm_process_data.
		assertTrue(printed.contains("{nrdziennika=00012345, kupujacy=}") && !printed.contains("123456789"), printed);
		assertTrue(printed.contains("{data_key=lastDate}\n  {data_key=lastTime}"), printed);

		// Pre-inserting the same row the first run copied, and finding one row afterwards, shows
		// the invoice is not copied a second time.
		String data = Jobs.sql(dir, "INSERT INTO pm_cust_movex_data (nrdziennika, nrdostawcy, odpowiedzialny, nrfaktury, nazwadostawcy, nip, "
				+ "nrkonta, kupujacy, nrzamzakupu, terminzaplaty, kwotanetto, datafaktury, waluta) VALUES ('00012345', 'S100', "
				+ "'example/jkowalski', 'FV/1/2024', 'Supplier Ltd', '5260001246', '12 3456', '', '1014500', '20240215', '100.00', '20240115', 'PLN')");
		assertTrue(run("--sql", data, "--query", "SELECT COUNT(*) AS rows FROM pm_cust_movex_data", "scheduledtask",
				MovexDataPlannedTask.class.getName()).contains("{rows=1}"));
	}

	@Test
	void receivingNotesWithoutAResponsibleGetTheirIndexesFromMovex() throws Exception {
		// File 7 is an extra note of document class 2 with index 21 set to 500. It must come out
		// with the same Movex values as example file 3.
		String note = Jobs.sql(dir, "INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES (7, 2, 'pz-502.pdf', 'admin')",
				"INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (7, 21, '500')");
		String printed = run("--sql", note, "--query", "SELECT fileid, idx00025, idx00026, idx00027 FROM pm_idx0002 ORDER BY id", "scheduledtask",
				P0029PlannedTaskUpdateIndexes.class.getName());
		assertTrue(printed.contains("{fileid=3, idx00025=12.50, idx00026=W01, idx00027=Nowak Anna}"), printed);
		assertTrue(printed.contains("{fileid=7, idx00025=12.50, idx00026=W01, idx00027=Nowak Anna}"), printed);
		assertTrue(printed.contains("{fileid=4, idx00025=null, idx00026=null, idx00027=Kowalski Jan}"), printed);

		// Renaming class 2 leaves no receiving-notes class to find, so the run ends with the
		// printed exception.
		String data = Jobs.sql(dir, "UPDATE pm_document_classes SET name = 'Other' WHERE id = 2");
		assertTrue(run("--sql", data, "scheduledtask", P0029PlannedTaskUpdateIndexes.class.getName())
				.contains("error: java.lang.Exception: System didn't find class with Reciving notes in electronic archive"));
	}

	@Test
	void emptyMovexColumnsLeaveTheIndexesEmpty() throws Exception {
		String note = Jobs.sql(dir, "INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES (7, 2, 'pz-501.pdf', 'admin')",
				"INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (7, 21, '501')");
		// --movex-sql loads a Movex receiving_notes row with only three columns set, leaving the
		// rest empty.
		String movex = Jobs.sql(dir, "INSERT INTO receiving_notes (ICREPN, IASUNO, ICRESP) VALUES ('501', 'S100', 'Nowak Anna')");
		String printed = run("--sql", note, "--movex-sql", movex, "--query", "SELECT COUNT(*) AS texts FROM pm_file_indexes WHERE index_value = 'null'",
				"--query", "SELECT idx00027 FROM pm_idx0002 WHERE fileid = 7", "scheduledtask", P0029PlannedTaskUpdateIndexes.class.getName());
		// The empty Movex columns never become the text 'null' in any index, while idx00027 still
		// receives the responsible name.
		assertTrue(printed.contains("{texts=0}") && printed.contains("{idx00027=Nowak Anna}"), printed);
	}

	@Test
	void anInvoiceBookedInMovexAcceptsItsTaskWithTheVoucherNumber() throws Exception {
		String printed = run("--query", "SELECT state, accepted_action, accepted_by FROM pm_activities WHERE activity_id = 'e_invoice/1/wait_for_booking'",
				"--query", "SELECT var_value FROM pm_variables WHERE name = 'movex_no'", "scheduledtask", P0029ElectronicInvoiceState.class.getName(),
				"activityDefId=wait_for_booking", "buttonIdToFinish=booked");
		// The booked invoice closes wait_for_booking with button booked as bufor and stores
		// 00012345 as movex_no.
		assertTrue(printed.contains("{state=closed, accepted_action=booked, accepted_by=bufor}") && printed.contains("{var_value=00012345}"), printed);

		// Without the supplier_no variable, the task leaves the activity open.
		String data = Jobs.sql(dir, "DELETE FROM pm_variables WHERE name = 'supplier_no'");
		assertTrue(run("--sql", data, "--query", "SELECT state FROM pm_activities WHERE activity_id = 'e_invoice/1/wait_for_booking'",
				"scheduledtask", P0029ElectronicInvoiceState.class.getName(), "activityDefId=wait_for_booking", "buttonIdToFinish=booked")
				.contains("{state=open}"));
	}

	@Test
	void loginsOfTheSpreadsheetAreChangedAlsoInTheCustomTables() throws Exception {
		// Builds an .xls with a header row Old/New and one rename, which sFilePath and the two
		// column-name parameters point at.
		Path xls = dir.resolve("logins.xls");
		WritableWorkbook workbook = Workbook.createWorkbook(xls.toFile());
		WritableSheet sheet = workbook.createSheet("Logins", 0);
		String[][] cells = { { "Old", "New" }, { "example/jkowalski", "example/jan" } };
		for (int row = 0; row < cells.length; row++) {
			for (int column = 0; column < 2; column++) {
				sheet.addCell(new Label(column, row, cells[row][column]));
			}
		}
		// The sheet is complete on disk only after both write and close, and the task reads it
		// afterwards.
		workbook.write();
		workbook.close();
		// The login inside a semicolon-joined pm_userdata value shows that renaming also reaches
		// text that contains the login.
		String data = Jobs.sql(dir, "INSERT INTO pm_userdata VALUES ('a;example/jkowalski')");
		String printed = run("--sql", data, "--query", "SELECT user_name FROM pm_user_roles WHERE role_id = 2", "--query",
				"SELECT username FROM pm_userdata", "scheduledtask", P0029PlannedTaskChangeLogins.class.getName(), "sFilePath=" + xls,
				"sOldLoginColumnName=Old", "sNewLoginColumnName=New");
		assertTrue(printed.contains("{user_name=example/jan}") && printed.contains("{username=a;example/jan}"), printed);

		// A new-login column name absent from the sheet fails the run with an exception.
		assertTrue(run("scheduledtask", P0029PlannedTaskChangeLogins.class.getName(), "sFilePath=" + xls, "sOldLoginColumnName=Old",
				"sNewLoginColumnName=Missing").contains("error: java.lang.Exception"));
	}

	@Test
	void tasksWaitingLongerThanTheDelayAreAccepted() throws Exception {
		// With a 60-minute delay, the example task's age makes it due, so it is closed with button
		// accept.
		String printed = run("--query", "SELECT state, accepted_action FROM pm_activities WHERE activity_id = 'e_invoice/1/wait_for_booking'",
				"scheduledtask", DelayAcceptance.class.getName(), "packageId=swed_por", "processDefId=e_invoice",
				"activityDefId=wait_for_booking", "acceptButtonId=accept", "dalayInMinutes=60");
		assertTrue(printed.contains("{state=closed, accepted_action=accept}"), printed);

		// Setting created to now makes the task younger than the delay, so it stays open.
		String data = Jobs.sql(dir, "UPDATE pm_activities SET created = CURRENT_TIMESTAMP");
		assertTrue(run("--sql", data, "--query", "SELECT state FROM pm_activities WHERE activity_id = 'e_invoice/1/wait_for_booking'",
				"scheduledtask", DelayAcceptance.class.getName(), "packageId=swed_por", "processDefId=e_invoice",
				"activityDefId=wait_for_booking", "acceptButtonId=accept", "dalayInMinutes=60").contains("{state=open}"));
	}
}
