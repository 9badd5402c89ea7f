/*
 * Runs each P0029 application through Jobs.p0029 in an invoice process of the example data, then
 * checks the variables it prints, the rows of follow-up queries, the comments or the files
 * written. Some tests first write an SQL script into the temporary directory with Jobs.sql and
 * pass it with --sql, to change the data before the run. The cases go from an e-invoice's initial
 * data and processing, through creating and starting an invoice-flow process, to booking,
 * confirmation, aborting payment tasks and the preliminary PRN file.
 */
package com.valdador.client.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The P0029 applications, run in the example processes (examples/p0029.sql, examples/movex.sql). */
class P0029ApplicationsTest {

	/**
	 * Holds the extra SQL scripts and, in the PRN tests, the directory the file is written to.
	 */
	@TempDir
	Path dir;

	private static String run(String... args) throws Exception {
		return Jobs.p0029(args);
	}

	@Test
	void theRegistrantIsTheUploaderOrTheDefaultUserAndNcMarksACreditNote() throws Exception {
		// default_uploader is example/anowak as well, so the registrant comes out the same whether
		// the uploader or the default is taken.
		String printed = run("--process", "e_invoice/1", "application", P0029GetInitialData.class.getName(), "i_docids=1;2",
				"i_invoice_no=NC/1", "default_uploader=example/anowak");
		assertTrue(printed.contains("o_registrant = Nowak Anna") && printed.contains("o_registrant_login = example/anowak"), printed);
		// The invoice number starts with NC, which makes the document type Credit note.
		assertTrue(printed.contains("o_document_type = Credit note"), printed);
	}

	@Test
	void theFinalApproverApplicationChangesNothing() throws Exception {
		// The variable keeps x, and the run still ends with done.
		String printed = run("application", P0029GetFinalApprover.class.getName(), "i_facility=021", "io_final_approvers=x");
		assertTrue(printed.contains("done") && printed.contains("io_final_approvers = x"), printed);
	}

	@Test
	void theContentApproversLoginIsLowerCasedOrReplacedByTheDefaultUser() throws Exception {
		// The login is lowered to example/jkowalski, which matches the user Kowalski Jan.
		String printed = run("application", P0029GetDefaultFinalApprover.class.getName(), "i_content_approver_login=example/JKowalski");
		assertTrue(printed.contains("i_content_approver = Kowalski Jan") && printed.contains("i_content_approver_login = example/jkowalski"), printed);

		// An unknown login is replaced by the default user example/pzielinski, along with that
		// user's name.
		printed = run("application", P0029GetDefaultFinalApprover.class.getName(), "i_content_approver_login=example/nobody");
		assertTrue(printed.contains("i_content_approver = Zielinski Piotr") && printed.contains("i_content_approver_login = example/pzielinski"),
				printed);
	}

	@Test
	void theParameterIsSetAsTheVariablesType() throws Exception {
		// The system parameter's value 2.5 is written whether the variable is typed float or text:
		// both a float 0 and the text x become 2.5.
		assertTrue(run("application", P0029SetValueFromParameter.class.getName(), "systemParamName=P0029ValueOfTheDay",
				"systemParamValue:float=0").contains("systemParamValue = 2.5"));
		assertTrue(run("application", P0029SetValueFromParameter.class.getName(), "systemParamName=P0029ValueOfTheDay",
				"systemParamValue=x").contains("systemParamValue = 2.5"));
	}

	@Test
	void bookingMarksTheReceivingNotesAndSplitsTheAmountByFacility() throws Exception {
		String printed = run("--process", "inv_flow/2", "--activity", "inv_flow/2/booking", "--query",
				"SELECT idx00023, idx00024 FROM pm_idx0002 ORDER BY id", "application", P0029AutomaticBooking.class.getName());
		// Split amounts of 600.00 and 400.00 make 60.00 and 40.00 percent of a 1000 total, each
		// with two decimals, in the same order as facilities 021 LP and 022 MPS.
		assertTrue(printed.contains("action = ok") && printed.contains("facility = 021 LP;022 MPS"), printed);
		assertTrue(printed.contains("percent = 60.00;40.00") && printed.contains("split_amount = 600.00;400.00"), printed);
		assertTrue(printed.contains("bookkeeper = Kowalski Jan"), printed);
		// Splitting on the row text yields one more piece than occurrences, so 2 means two rows
		// were marked Attached with NC-9.
		assertEquals(2, printed.split("idx00023=Attached, idx00024=NC-9").length - 1, printed);
	}

	@Test
	void bookingFailsWithACommentWhenTheFacilitiesDoNotSumToTheInvoice() throws Exception {
		// inv_amount 999.0 no longer equals the 1000.00 the facilities add up to, so the booking
		// gives up.
		String data = Jobs.sql(dir, "UPDATE pm_variables SET var_value = '999.0' WHERE name = 'inv_amount'");
		String printed = run("--sql", data, "--process", "inv_flow/2", "--activity", "inv_flow/2/booking", "--query",
				"SELECT idx00023 FROM pm_idx0002", "--query", "SELECT comment_text FROM pm_comments", "application",
				P0029AutomaticBooking.class.getName());
		assertTrue(printed.contains("action = error") && printed.contains("You have to do it manually."), printed);
		// Nothing is marked Attached, and the index stays New.
		assertTrue(printed.contains("idx00023=New") && !printed.contains("Attached"), printed);
	}

	@Test
	void theOpenPaymentTasksAreAbortedAndTheConnectedInvoiceIsCommentedOnce() throws Exception {
		// With this comment already on inv_flow/3, the second run below adds no further comment,
		// as the count of 1 shows.
		String data = Jobs.sql(dir, "INSERT INTO pm_comments (process_id, comment_text) VALUES ('inv_flow/3', "
				+ "'A credit note NC-9 connected with this invoice was registered.<a>')");
		String printed = run("--process", "inv_flow/2", "--activity", "inv_flow/2/booking", "--query",
				"SELECT activity_id, state FROM pm_activities WHERE process_id = 'inv_flow/2'", "--query",
				"SELECT process_id, comment_text FROM pm_comments", "application", P0029AbortReleasePaymentTasks.class.getName());
		// Only the payment_to_release task is closed, while the current booking task stays open.
		assertTrue(printed.contains("activity_id=inv_flow/2/payment_to_release, state=closed")
				&& printed.contains("activity_id=inv_flow/2/booking, state=open"), printed);
		// The connected invoice process inv_flow/3 gets a comment linking to the archive, with the
		// space in Voucher no encoded as %20.
		assertTrue(printed.contains("process_id=inv_flow/3, comment_text=A credit note NC-9 connected with this invoice was registered."
				+ "<a href=\"http://localhost:8080/ShowDocumentFromArchive.do?type=docclass&objectName=Invoices&indexName=Voucher%20no&value=NC-9\""),
				printed);

		printed = run("--sql", data, "--process", "inv_flow/2", "--activity", "inv_flow/2/booking", "--query",
				"SELECT COUNT(*) AS comments FROM pm_comments", "application", P0029AbortReleasePaymentTasks.class.getName());
		assertTrue(printed.contains("{comments=1}"), printed);
	}

	@Test
	void theEmlFilesOfTheIndexValueAreAttachedOrTheirAbsenceIsCommented() throws Exception {
		String printed = run("--process", "inv_flow/3", "--activity", "inv_flow/3/approval", "--query",
				"SELECT file_id FROM pm_activity_documents WHERE process_id = 'inv_flow/3'", "application", P0029AttachEMLFile.class.getName(),
				"emlDocumentClass=EML", "indexName=Message id", "indexValue=MSG-1");
		// MSG-1 finds the EML file with id 2, which is then attached to inv_flow/3.
		assertTrue(printed.contains("{file_id=2}"), printed);

		printed = run("--process", "inv_flow/3", "--activity", "inv_flow/3/approval", "--query", "SELECT comment_text FROM pm_comments",
				"application", P0029AttachEMLFile.class.getName(), "emlDocumentClass=EML", "indexName=Message id", "indexValue=MSG-2");
		// MSG-2 finds no file, so a comment names the index and the value instead.
		assertTrue(printed.contains("EML file not found for Message id=MSG-2"), printed);
	}

	@Test
	void theInvoiceMovesToTheCreatedProcessWithItsEmlWhichThenStarts() throws Exception {
		String printed = run("--process", "e_invoice/1", "--query", "SELECT activity_id FROM pm_activities WHERE process_id = 'inv_flow/4'",
				"--query", "SELECT file_id, process_id FROM pm_activity_documents ORDER BY process_id, file_id", "--query",
				"SELECT description FROM pm_files WHERE id = 1", "application", P0029CreatedProcessStarting.class.getName(),
				"createdProcessId=inv_flow/4", "documentClass=Invoices", "emlDocumentClass=EML");
		// The created process inv_flow/4 now has its first activity.
		assertTrue(printed.contains("{activity_id=inv_flow/4/1}"), printed);
		// Files 1 and 2 are linked to inv_flow/4, and file 2 is still linked to e_invoice/1.
		assertTrue(printed.contains("{file_id=2, process_id=e_invoice/1}\n  {file_id=1, process_id=inv_flow/4}\n  {file_id=2, process_id=inv_flow/4}"),
				printed);
		assertTrue(printed.contains("{description=E-Invoice}"), printed);

		// An empty createdProcessId stops the run with a message.
		assertTrue(run("--process", "e_invoice/1", "application", P0029CreatedProcessStarting.class.getName(), "createdProcessId=",
				"documentClass=Invoices", "emlDocumentClass=EML").contains("There is no created process ID to start."));
	}

	@Test
	void anInvoiceFlowProcessIsCreatedFromTheEInvoiceUnstarted() throws Exception {
		String printed = run("--process", "e_invoice/1", "--query", "SELECT name, var_value FROM pm_variables WHERE process_id = 'inv_flow/5' "
				+ "AND name IN ('inv_amount', 'voucher_no', 't_inv_order_number', 'order_number')", "--query",
				"SELECT COUNT(*) AS activities FROM pm_activities WHERE process_id = 'inv_flow/5'", "application",
				P0029InvoiceFlowProcessCreating.class.getName());
		assertTrue(printed.contains("createdProcessId = inv_flow/5"), printed);
		// The voucher keeps its leading zeros, the order numbers are joined with a semicolon in
		// t_inv_order_number, and order_number is left empty.
		assertTrue(printed.contains("{name=inv_amount, var_value=120.5}") && printed.contains("{name=voucher_no, var_value=00012345}")
				&& printed.contains("{name=t_inv_order_number, var_value=1014500;1024600}") && printed.contains("{name=order_number, var_value=}"),
				printed);
		// No activities means the process was created but not started.
		assertTrue(printed.contains("{activities=0}"), printed);
	}

	@Test
	void theEInvoiceGetsItsSupplierOrdersAndResponsiblePersons() throws Exception {
		String printed = run("--process", "e_invoice/1", "--query", "SELECT comment_text FROM pm_comments", "application",
				P0029ElectronicInvoiceProcessing.class.getName(), "documentClass=Invoices", "user_101=example/jkowalski",
				"user_102=example/anowak", "user_104=x", "user_def=example/pzielinski");
		assertTrue(printed.contains("supplier_no = S100") && printed.contains("invoice_date = 2024-01-15") && printed.contains("vat_rate = 23.0"),
				printed);
		// Each order yields its state, facility and payment term, joined with semicolons in the
		// same order.
		assertTrue(printed.contains("tf_order_number_state = 80;75") && printed.contains("facility = 021;022")
				&& printed.contains("tf_payment_terms = 30;14"), printed);
		// The responsible persons are those given by user_101 and user_102.
		assertTrue(printed.contains("responsible_person_invo = example/jkowalski;example/anowak"), printed);
		assertTrue(printed.contains("Action = no_responsible_person"), printed);
	}

	@Test
	void anOrderBelowState75IsMissingAndTheSameInvoiceElsewhereIsADuplicate() throws Exception {
		// State 74 on order 1024600 is below 75, so that order counts as missing and the action
		// becomes missing_po.
		String data = Jobs.sql(dir, "UPDATE pm_cust_m3_orders SET ibpusl = '74' WHERE order_number = '1024600'");
		assertTrue(run("--sql", data, "--process", "e_invoice/1", "application", P0029ElectronicInvoiceProcessing.class.getName(),
				"documentClass=Invoices", "user_def=x").contains("Action = missing_po"));

		// A second e_invoice process with the same supplier, invoice number and date, here written
		// as 20240115, makes this invoice a duplicate.
		data = Jobs.sql(dir, "INSERT INTO pm_processes (process_id, process_definition_id) VALUES ('e_invoice/9', 'e_invoice')",
				"INSERT INTO pm_variables (process_id, name, var_value) VALUES ('e_invoice/9', 'supplier_no', 'S100'), "
						+ "('e_invoice/9', 'supplier_invoice_no', 'FV/1/2024'), ('e_invoice/9', 'invoice_date', '20240115')");
		String printed = run("--sql", data, "--process", "e_invoice/1", "--query", "SELECT comment_text FROM pm_comments", "application",
				P0029ElectronicInvoiceProcessing.class.getName(), "documentClass=Invoices", "user_def=x");
		assertTrue(printed.contains("Action = duplicate") && printed.contains("Duplicate of invoice has been found"), printed);

		printed = run("--process", "e_invoice/1", "--query", "SELECT comment_text FROM pm_comments", "application",
				P0029ElectronicInvoiceProcessing.class.getName(), "documentClass=Confirmations", "user_def=x");
		// A class with no attached document gives the action error, along with a comment naming
		// the class.
		assertTrue(printed.contains("Action = error") && printed.contains("No document attached in Confirmations!"), printed);
	}

	@Test
	void theConfirmationIsTheTemplateFilledWithTheVouchersEntries() throws Exception {
		// Only files with id 100 or above are listed, and UTF8TOSTRING makes their content
		// readable.
		String printed = run("--process", "e_invoice/1", "--query", "SELECT f.file_name, UTF8TOSTRING(f.content) AS text, a.process_id "
				+ "FROM pm_files f JOIN pm_activity_documents a ON a.file_id = f.id WHERE f.id >= 100", "application",
				P0029GenerateConfirmation.class.getName(), "documentClass=Confirmations", "template=Booking confirmation",
				"attachToProcess:bool=true", "documentName=confirmation");
		// The placeholders hold the voucher's accounts, amounts with two decimals and sides, each
		// joined with semicolons; the file takes documentName with .pdf added and is attached to
		// e_invoice/1.
		assertTrue(printed.contains("{file_name=confirmation.pdf, text=Accounts 201;300, amounts 123.00;100.00, sides C;D, process_id=e_invoice/1}"),
				printed);
	}

	@Test
	void thePreliminaryPrnFileGetsTheInvoicesLines() throws Exception {
		// Points PRN.Preliminary.Directory at the temporary directory, so the file is written
		// there.
		String data = Jobs.sql(dir, "UPDATE pm_system_parameters SET param_value = '" + dir + "' WHERE name = 'PRN.Preliminary.Directory'");
		// Two VAT rates: net amounts of 100 and 50 with VAT of 23 and 11.5 give a gross of 184.5.
		String printed = run("--sql", data, "application", P0029PreliminaryPRNFileGenerating.class.getName(), "prnFilePrefix=EINV",
				"invoiceDate=2024-01-15", "dueDate=2024-02-15", "netAmount=100", "netAmount2=50", "vatAmount=23", "vatCode=23",
				"vatAccount=221", "vatCreditAccount=222", "vatAmount2=11.5", "vatCode2=5", "vatAccount2=223", "grossAmount=184.5",
				"currency=PLN", "currencyRate=1", "registrationDate=2024-01-16", "supplierNo=S100", "invoiceNo=FV/1/2024",
				"responsiblePerson=JK", "preliminaryFacility=021", "paymentMethod=TRF", "serviceCode=SC", "paymentTerm=30",
				"supplierAccount=201", "preliminaryAccount=300");
		assertTrue(printed.contains("done"), printed);
		// The file name is the prefix followed by .prn, and this two-rate invoice gives six lines.
		List<String> lines = Files.readAllLines(dir.resolve("EINV.prn"));
		assertEquals(6, lines.size());
		// The first line carries supplier S100 and the gross as -184,5, with a decimal comma.
		assertTrue(lines.get(0).startsWith("I100000000100000001S100") && lines.get(0).contains("-184,5"), lines.get(0));
	}

	@Test
	void aSingleRateInvoiceOfMillionsIsWrittenPlainly() throws Exception {
		String data = Jobs.sql(dir, "UPDATE pm_system_parameters SET param_value = '" + dir + "' WHERE name = 'PRN.Preliminary.Directory'");
		// A single rate: net 10000000 plus VAT 2300000 gives a gross of 12300000.
		String printed = run("--sql", data, "application", P0029PreliminaryPRNFileGenerating.class.getName(), "prnFilePrefix=EINV",
				"invoiceDate=2024-01-15", "dueDate=2024-02-15", "netAmount=10000000", "vatAmount=2300000", "vatCode=23", "vatAccount=221",
				"vatCreditAccount=222", "grossAmount=12300000", "currency=PLN", "currencyRate=1", "registrationDate=2024-01-16",
				"supplierNo=S100", "invoiceNo=FV/2/2024", "responsiblePerson=JK", "preliminaryFacility=021", "paymentMethod=TRF",
				"serviceCode=SC", "paymentTerm=30", "supplierAccount=201", "preliminaryAccount=300");
		assertTrue(printed.contains("done"), printed);
		List<String> lines = Files.readAllLines(dir.resolve("EINV.prn"));
		// With one rate the file has four lines, two fewer than for the two-rate invoice.
		assertEquals(4, lines.size());
		// Millions are written in full, with no exponent or grouping, the gross negative on the
		// first line and the net on the second.
		assertTrue(lines.get(0).contains(" -12300000") && lines.get(1).contains(" 10000000"), String.join("\n", lines));
	}
}
