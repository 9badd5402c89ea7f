/*
 * Runs P0044 invoice applications, and the limits applications UpdateDB and ClearProcessData, on
 * examples/p0044.sql. It then reads the resulting variables, comments, files and SAP tables back
 * through StandInDatabase.jdbc() rather than from printed output. Most tests run an application
 * twice, the second time with changed variables or data, to reach another branch. The last test
 * calls the RE and YR header builders directly with a context map.
 */
package com.valdador.client.processes.invoices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.valdador.client.processes.invoices.automatictasks.P0044CheckBarcodeDuplicate;
import com.valdador.client.processes.invoices.automatictasks.P0044ExportDataToSap;
import com.valdador.client.processes.invoices.automatictasks.P0044GenerateDocument;
import com.valdador.client.processes.invoices.automatictasks.P0044PrepareAdditionalData;
import com.valdador.client.processes.invoices.automatictasks.P0044SendToSuperior;
import com.valdador.client.processes.invoices.automatictasks.P0044SetDefaultPKValues;
import com.valdador.client.processes.limits.ClearProcessData;
import com.valdador.client.processes.limits.UpdateDB;

import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;
import stubs.StandInDatabase;

class P0044ApplicationsTest {

	/**
	 * Holds the SQL scripts that change the example data for a single test.
	 */
	@TempDir
	Path directory;

	/** Runs the application in the invoice 1_ko_fakt (or the process given first, with --process). */
	static String run(Class<?> application, String... arguments) throws Exception {
		// Extra name=value arguments are appended after the fixed ones and reach the application
		// along with the process and activity ids.
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/p0044.sql", "--process", "1_ko_fakt", "appparameter", application.getName(),
				"processId=1_ko_fakt", "activityId=1_ko_fakt_approval" }, arguments));
	}

	private static String variable(String name) {
		// Reads a process-level variable of 1_ko_fakt, the row with an empty activity_id.
		// queryForObject expects exactly one row.
		return StandInDatabase.jdbc().queryForObject("SELECT var_value FROM pm_variables WHERE process_id = '1_ko_fakt' AND activity_id = '' AND name = ?",
				String.class, name);
	}

	@Test
	void aBarcodeThatAnotherInvoiceHasIsADuplicate() throws Exception {
		run(P0044CheckBarcodeDuplicate.class);
		// The example barcode is unique, so akcja becomes weryfikacja and tax_date is set.
		// KR0000002 belongs to another invoice, giving duplikat and status Barcode duplicate.
		assertEquals("weryfikacja", variable("akcja"));
		assertEquals("2024-01-16", variable("tax_date"));

		run(P0044CheckBarcodeDuplicate.class, "barcode=KR0000002");
		assertEquals("duplikat", variable("akcja"));
		assertEquals("Barcode duplicate", variable("invoice_status"));
	}

	@Test
	void theLocalAmountTakesTheLastRateBeforeTheInvoiceDate() throws Exception {
		run(P0044PrepareAdditionalData.class, "currency=EUR");
		// The last EUR rate before the invoice date is 4.35: 1230 × 4.35 = 5350.5. With
		// invoice_date 2024-01-12 the earlier rate 4.3 gives 1230 × 4.3 = 5289.0, and PLN uses
		// 1.0.
		assertEquals("5350.5", variable("amount_local"));
		assertEquals("4.35", variable("exchange_rate"));

		run(P0044PrepareAdditionalData.class, "currency=EUR", "invoice_date=2024-01-12");
		assertEquals("5289.0", variable("amount_local"));

		run(P0044PrepareAdditionalData.class, "currency=PLN");
		assertEquals("1230.0", variable("amount_local"));
		assertEquals("1.0", variable("exchange_rate"));
	}

	@Test
	void theDefaultsGiveABarcodeOfTheInvoiceTypesSequence() throws Exception {
		run(P0044SetDefaultPKValues.class, "invoice_type_id=YI", "Initiator=jkowal");

		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The barcode is the type YI followed by the first number of its sequence in seven digits.
		// The invoice number prefixes it with today's date and '_'.
		assertEquals("YI0000001", variable("barcode"));
		assertEquals(today + "_YI0000001", variable("invoice_no"));
		assertEquals("1001", variable("reference_no"));
		assertEquals(" ; ;", variable("t1_account"));
	}

	@Test
	void aLateTaskGoesToTheHolderOfTheHigherPosition() throws Exception {
		// Without a reference user, the late task goes to boss, the holder of the higher position,
		// and reference_no becomes 1000.
		run(P0044SendToSuperior.class);
		assertEquals("boss", variable("reference_no_username"));
		assertEquals("1000", variable("reference_no"));

		// When the task already sits with boss there is no higher holder, so it stays and a
		// comment explains why.
		run(P0044SendToSuperior.class, "reference_no_username=boss");
		assertEquals("boss", variable("reference_no_username"));
		assertTrue(StandInDatabase.jdbc().queryForObject("SELECT comment_text FROM pm_comments", String.class)
				.endsWith("by Ola Szef but was not redirected to superior, becouse superior is not defined in system"));
	}

	@Test
	void aLateTaskStaysWithItsUserWhenTheHigherPositionIsVacant() throws Exception {
		// Clearing the CFO position's holder leaves the task with jkowal and produces the same
		// comment.
		Jobs.run("--sql", "examples/p0044.sql", "--sql", Jobs.sql(directory, "UPDATE pm_positions SET user_name = NULL WHERE symbol = 'CFO'"),
				"--process", "1_ko_fakt", "appparameter", P0044SendToSuperior.class.getName(), "processId=1_ko_fakt", "activityId=1_ko_fakt_approval");
		assertEquals("jkowal", variable("reference_no_username"));
		assertTrue(StandInDatabase.jdbc().queryForObject("SELECT comment_text FROM pm_comments", String.class)
				.endsWith("but was not redirected to superior, becouse superior is not defined in system"));
	}

	@Test
	void theFilledTemplateIsArchivedAsAPdfOfTheProcess() throws Exception {
		// Fills template posting_note and archives it as posting_note.pdf on the activity; the
		// first page's text is checked. An unknown template name fails with 'docTemplate does not
		// exist'.
		run(P0044GenerateDocument.class, "doccclassName=Invoice documents", "templateName=posting_note");

		byte[] pdf = StandInDatabase.jdbc().queryForObject("SELECT f.content FROM pm_files f JOIN pm_activity_documents d ON d.file_id = f.id"
				+ " WHERE f.file_name = 'posting_note.pdf' AND d.process_id = '1_ko_fakt' AND d.activity_id = '1_ko_fakt_approval'", byte[].class);
		String text = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
		assertTrue(text.contains("Posting note of invoice FV/1/2024 of 2024-01-15"), text);
		assertTrue(text.contains("Accounting: Jan Kowalski; registered by Anna Nowak"), text);

		assertTrue(run(P0044GenerateDocument.class, "doccclassName=Invoice documents", "templateName=none")
				.contains("error: java.lang.Exception: docTemplate does not exist:none"));
	}

	@Test
	void theLimitsOfTheFormReplaceTheUsersAuthorisationsAndAreClearedAfter() throws Exception {
		// Existing limits for jkowal and boss, so the test can see which user's rows are replaced.
		String data = Jobs.sql(directory, "INSERT INTO pm_cust_authorization (user_name, invoice_limit) VALUES ('jkowal', 1), ('boss', 2)");
		Jobs.run("--sql", "examples/p0044.sql", "--sql", data, "appparameter", UpdateDB.class.getName(), "processId=run", "activityId=run/1",
				"uzytkownik=jkowal", "zastepca=boss;anna", "limit_akceptacji=10000PLN;unlimited", "konto_od=400000;*", "konto_do=499999;*",
				"centrum_kosztow_od=*;notapplicable", "centrum_kosztow_do=x;notapplicable", "centrum_zyskow_od=*;P100", "centrum_zyskow_do=*;P200",
				"rodzaj_faktury=Cost;All");

		// Each ';' position of the form becomes one jkowal row, and jkowal's old limit of 1 is
		// gone. 10000PLN becomes 10000 and unlimited becomes 999999999999. Account * becomes
		// 0-999999999, every cost centre becomes 0-0, and profit-centre * stays *-*. boss keeps
		// its row; its null ranges make the whole concatenation null, which COALESCE prints as
		// 'null'.
		assertEquals(Arrays.asList("boss 2 null", "jkowal 10000 400000-499999 0-0 *-*", "jkowal 999999999999 0-999999999 0-0 P100-P200"),
				StandInDatabase.jdbc().queryForList("SELECT user_name || ' ' || invoice_limit || ' ' || COALESCE(account_from || '-' || account_to"
						+ " || ' ' || cc_from || '-' || cc_to || ' ' || profit_center_from || '-' || profit_center_to, 'null') FROM pm_cust_authorization"
						+ " ORDER BY 1", String.class));

		// ClearProcessData afterwards empties the uzytkownik variable of process run.
		Jobs.run("appparameter", ClearProcessData.class.getName(), "processId=run", "activityId=run/1", "uzytkownik=jkowal");
		assertEquals("", StandInDatabase.jdbc().queryForObject("SELECT var_value FROM pm_variables WHERE process_id = 'run' AND name = 'uzytkownik'",
				String.class));
	}

	@Test
	void aKrInvoiceIsPostedInSapAndItsScanRegisteredThereOrSapsMessageIsTheError() throws Exception {
		Jobs.run("--sql", "examples/p0044.sql", "--process", "3_ko_fakt", "appparameter", P0044ExportDataToSap.class.getName(),
				"processId=3_ko_fakt", "activityId=3_ko_fakt_posting");

		// Posting 3_ko_fakt writes one KR document of 1230.00 to account 100200 and registers scan
		// KR0000003. The process then gets akcja ok, the voucher number, status Waiting for
		// payment and the doc_id.
		assertEquals(List.of("PLBA 1900000001 2024 KR 100200 1230.00"), StandInDatabase.jdbc().queryForList(
				"SELECT bukrs || ' ' || belnr || ' ' || gjahr || ' ' || blart || ' ' || account || ' ' || wrbtr FROM sap_documents WHERE gjahr = '2024'", String.class));
		// The archive object id joins company code, document number and year: PLBA + 1900000001 +
		// 2024.
		assertEquals(List.of("PLBA19000000012024 K1 0000000001"), StandInDatabase.jdbc().queryForList(
				"SELECT object_id || ' ' || archiv_id || ' ' || arc_doc_id FROM sap_barcodes WHERE barcode = 'KR0000003'", String.class));
		assertEquals(List.of("ok 1900000001 Waiting for payment 0000000001"), StandInDatabase.jdbc().queryForList("SELECT MAX(CASE WHEN name = 'akcja'"
				+ " THEN var_value END) || ' ' || MAX(CASE WHEN name = 'voucher_no' THEN var_value END) || ' ' || MAX(CASE WHEN name = 'invoice_status'"
				+ " THEN var_value END) || ' ' || MAX(CASE WHEN name = 'doc_id' THEN var_value END) FROM pm_variables WHERE process_id = '3_ko_fakt'",
				String.class));

		// An empty company_code makes the SAP posting fail. Its message becomes the comment, and
		// no 2024 document is written.
		Jobs.run("--sql", "examples/p0044.sql", "--process", "3_ko_fakt", "appparameter", P0044ExportDataToSap.class.getName(),
				"processId=3_ko_fakt", "activityId=3_ko_fakt_posting", "company_code=");
		assertEquals("Transaction F-43: enter the company code, the posting date and the account",
				StandInDatabase.jdbc().queryForObject("SELECT comment_text FROM pm_comments", String.class));
		assertEquals(0, StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM sap_documents WHERE gjahr = '2024'", Integer.class));
	}

	/** Posts invoice 3_ko_fakt with the variables given; the type and amount of each document of 2024 in SAP. */
	private static List<String> post(String... variables) throws Exception {
		Jobs.run(Jobs.append(new String[] { "--sql", "examples/p0044.sql", "--process", "3_ko_fakt", "appparameter",
				P0044ExportDataToSap.class.getName(), "processId=3_ko_fakt", "activityId=3_ko_fakt_posting" }, variables));
		// The result holds the document type and amount of each 2024 document in sap_documents.
		return StandInDatabase.jdbc().queryForList("SELECT blart || ' ' || wrbtr FROM sap_documents WHERE gjahr = '2024'", String.class);
	}

	@Test
	void aYiInvoicesTotalGoesToSapInSapsNumberFormat() throws Exception {
		// Amounts go to SAP with two decimals: 1234.5 becomes 1234.50.
		assertEquals(List.of("YI 1234.50"), post("invoice_type_id=YI", "gross_value:float=1234.5", "reversal_date=2024-02-01"));
	}

	@Test
	void aRowNetAmountThatDoesNotParseIsNotPosted() throws Exception {
		// The net amount 1000,00 with a decimal comma does not parse, so nothing is posted, either
		// for a DR invoice or for the example type.
		assertEquals(List.of(), post("invoice_type_id=DR", "t1_net_amount=1000,00"));
		assertEquals(List.of(), post("t1_net_amount=1000,00"));
	}

	@Test
	void anReOrYrHeaderWithADateThatDoesNotParseIsAnErrorNotAHalfHeader() {
		// The HashMap copy makes the context mutable, since Map.of gives an immutable map. The
		// dd.MM.yyyy date fails to parse, and both builders must throw ParseException rather than
		// return a partial header.
		Map<String, Object> context = new HashMap<>(Map.of("gross_value", 100.0, "invoice_date", "15.01.2024"));
		assertThrows(ParseException.class, () -> P0044InvoiceRE.RE_InvoiceHeaderParameters(context));
		assertThrows(ParseException.class, () -> P0044InvoiceYR.YR_InvoiceHeaderParameters(context));
	}
}
