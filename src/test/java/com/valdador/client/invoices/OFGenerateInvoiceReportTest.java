/*
 * Runs OFGenerateInvoiceReport for one invoice of process run and activity run/1, then reads back
 * the PDF certificate it attaches and checks its first page's text. certificate takes an extra SQL
 * script, applied after the report script, so each test can change the data. When no PDF was
 * stored, certificate returns the printed run output instead. The tests show whose names and which
 * dates the certificate prints for each combination of board and order variables.
 */
package com.valdador.client.invoices;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.valdador.client.invoices.automatictasks.OFGenerateInvoiceReport;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;
import stubs.StandInDatabase;

class OFGenerateInvoiceReportTest {

	@TempDir
	Path directory;

	/**
	 * kwota has three MPK amounts with an empty middle cell, and forma_platnosci and
	 * odliczenia_VAT carry a code before their text.
	 */
	private static final String[] INVOICE = { "i_processId=run", "i_activityId=run/1", "nr_kodu=FV/2024/00001", "kwota=1230.5;;20000",
			"forma_platnosci=001 Przelew", "Initiator=admin", "data_rejestracji=2024-03-05", "osoba_odp=jkowal", "data_merytoryczna=2024-03-06",
			"data_zarzadu=2024-03-08", "deklaracja_miesiac=03", "deklaracja_rok=2024", "odliczenia_VAT=001 Tak", "kto_akcept=anowak" };

	/** The certificate's text, after the application ran on the invoice with the variables given. */
	private String certificate(String data, String... variables) throws Exception {
		// The data script follows the report script, so it can change or delete what that script
		// set up.
		List<String> args = new ArrayList<>(Arrays.asList("--sql", "examples/invoice-report.sql", "--sql", data, "appparameter",
				OFGenerateInvoiceReport.class.getName()));
		args.addAll(Arrays.asList(INVOICE));
		args.addAll(Arrays.asList(variables));
		String printed = Jobs.run(args.toArray(new String[0]));
		// Finds the stored files of document class 20 attached to the invoice's process and
		// activity.
		List<byte[]> pdf = StandInDatabase.jdbc().queryForList("SELECT f.content FROM pm_files f JOIN pm_activity_documents d ON d.file_id = f.id "
				+ "WHERE f.document_class_id = 20 AND d.process_id = 'run' AND d.activity_id = 'run/1'", byte[].class);
		// Takes the first match's first page and strips spaces around line breaks so that lines
		// compare exactly.
		return pdf.isEmpty() ? printed : new PdfTextExtractor(new PdfReader(pdf.get(0))).getTextFromPage(1).replaceAll(" *\n *", "\n");
	}

	@Test
	void theCertificateNamesWhoHandledTheInvoiceAndIsAttachedToTheProcess() throws Exception {
		String text = certificate(Jobs.sql(directory, "SELECT 1"), "gl_ksiegowa=anowak", "data_gl_ksiegowa=2024-03-07", "czy_do_akceptacji_zarzadu=TAK",
				"czy_do_zarzadu=TAK", "akceptacja_zarzadu_lista=prezes;wiceprezes");

		assertTrue(text.contains("METRYCZKA FAKTURY FV/2024/00001"), text);
		// Each amount gets two decimals and space-grouped thousands, and the empty cell becomes
		// 0.00: 1230.5 gives 1 230.50 and 20000 gives 20 000.00.
		assertTrue(text.contains("Kwoty MPK: 1 230.50 ;0.00 ;20 000.00\n"), text);
		// The code before the payment form is dropped.
		assertTrue(text.contains("Forma płatności: Przelew"), text);
		// The declaration shows month then year, joined by a dot.
		assertTrue(text.contains("Deklaracja: 03.2024"), text);
		// Logins are shown as the users' full names, each with its date from the variables.
		assertTrue(text.contains("Zarejestrował: Administrator, 2024-03-05"), text);
		assertTrue(text.contains("Merytorycznie: Jan Kowalski, 2024-03-06"), text);
		assertTrue(text.contains("Główna księgowa: Anna Nowak, 2024-03-07"), text);
		// With the board involved, the names from the board list sign with data_zarzadu.
		assertTrue(text.contains("Zaakceptował: Piotr Prezes, Wanda Wice, 2024-03-08"), text);
	}

	@Test
	void withoutTheBoardTheAcceptorOrTheResponsiblePersonSigns() throws Exception {
		String data = Jobs.sql(directory, "SELECT 1");
		// When acceptance is needed but the board is not, kto_akcept signs with data_zarzadu.
		assertTrue(certificate(data, "czy_do_akceptacji_zarzadu=TAK", "czy_do_zarzadu=NIE").contains("Zaakceptował: Anna Nowak, 2024-03-08"));
		// Without board acceptance and without an order number, the responsible person signs with
		// no date.
		assertTrue(certificate(data, "czy_do_akceptacji_zarzadu=NIE", "nr_zamowienia=").contains("Zaakceptował: Jan Kowalski\n"));
		// An order number brings back kto_akcept with the date.
		assertTrue(certificate(data, "czy_do_akceptacji_zarzadu=NIE", "nr_zamowienia=Z/1").contains("Zaakceptował: Anna Nowak, 2024-03-08"));
		// Without gl_ksiegowa, the chief accountant line stays empty.
		assertTrue(certificate(data, "czy_do_akceptacji_zarzadu=NIE", "nr_zamowienia=").contains("Główna księgowa:\n"));
	}

	@Test
	void withoutItsTemplateNoCertificateIsMade() throws Exception {
		// With all templates deleted, the run fails, no PDF is found and certificate returns the
		// printed output.
		String printed = certificate(Jobs.sql(directory, "DELETE FROM pm_document_templates"));

		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Document template with name [OFMetryczka] not found"), printed);
	}
}
