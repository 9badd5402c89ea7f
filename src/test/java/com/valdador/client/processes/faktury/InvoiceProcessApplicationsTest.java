/*
 * Runs invoice process applications in activity FV/1/1 on examples/faktury.sql. It checks the
 * variables they print, the rows they write to exact_imports and the comments they leave.
 * AExportFakturToCsv books a balanced invoice and refuses one whose gross differs from its lines.
 * AIntegracjaZAplikacjaWebowa refuses an invoice already in zaraki_invoices. RozpoczecieProcesu
 * marks an invoice with no document number as an e-invoice.
 */
package com.valdador.client.processes.faktury;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class InvoiceProcessApplicationsTest {

	@TempDir
	Path data;

	/** The application in the activity FV/1/1 of examples/faktury.sql, changed by the statements; prints what it booked and commented. */
	private String run(Class<?> application, String... statements) throws Exception {
		// With no statements, a plain SELECT 1 is passed so the second script changes nothing.
		return Jobs.run("--sql", "examples/faktury.sql", "--sql", Jobs.sql(data, statements.length == 0 ? new String[] { "SELECT 1" } : statements),
				"--process", "FV/1", "--query", "SELECT kod_spolki, document FROM exact_imports", "--query", "SELECT comment_text FROM pm_comments",
				"appparameter", application.getName(), "processId=FV/1", "activityId=FV/1/1");
	}

	@Test
	void theBalancedInvoiceIsBookedAndItsNumberKept() throws Exception {
		String printed = run(AExportFakturToCsv.class);

		assertTrue(printed.contains("  o_nr_dowodu_ksiegowania = PL01/1\n"), printed);
		assertTrue(printed.contains("  o_status_faktury_w_proces = Zaksięgowana\n"), printed);
		assertTrue(printed.contains("{kod_spolki=PL01, document=0;I;70;03;2024;;Usługi IT;05032024;;;K100;;184,5;"), printed);
		assertTrue(printed.contains("\n2;I;70;03;2024;;Licencje;05032024;223000;;K100;;23,00;;PLN;1,0;;;01032024;;V23;23,00;"), printed);
	}

	@Test
	void anInvoiceWhoseLinesDoNotAddUpIsNotBooked() throws Exception {
		// Gross 200 against lines totalling 184.50 stops booking. The run fails, the comment gives
		// both amounts, and nothing reaches exact_imports.
		String printed = run(AExportFakturToCsv.class, "UPDATE pm_variables SET var_value = '200' WHERE name = 'kwota_brutto'");

		assertTrue(printed.contains("error: java.lang.RuntimeException: Błąd podczas eksportu do Exact - nieudane księgowanie"), printed);
		assertTrue(printed.contains("comment_text=Błąd podczas eksportu do Exact: Dokument nie bilansuje się: brutto 200.0, pozycje 184.50}"), printed);
		assertFalse(printed.contains("kod_spolki=PL01"), printed);
	}

	@Test
	void theWebApplicationTakesTheInvoiceOnce() throws Exception {
		assertTrue(run(AIntegracjaZAplikacjaWebowa.class)
				.contains("  o_integracja_z_aplikacja = tak\n"));
		// An invoice with the same NIP and number already in zaraki_invoices is refused: the flag
		// becomes nie and a comment is left.
		String printed = run(AIntegracjaZAplikacjaWebowa.class,
				"INSERT INTO zaraki_invoices (nip, nr_faktury) VALUES ('5260001246', 'FV/3/2024')");
		assertTrue(printed.contains("  o_integracja_z_aplikacja = nie\n"), printed);
		assertTrue(printed.contains("comment_text=Błąd podczas integracji z aplikacją webową }"), printed);
	}

	@Test
	void anInvoiceWithoutADocumentNumberIsAnEInvoice() throws Exception {
		assertTrue(run(RozpoczecieProcesu.class).contains("  efaktura = tak\n"));
		// Setting nr_dokumentu to D/1 means no efaktura variable is printed.
		assertFalse(run(RozpoczecieProcesu.class, "UPDATE pm_variables SET var_value = 'D/1' WHERE name = 'nr_dokumentu'").contains("efaktura"));
	}

	@Test
	void waitingForTheBookingReadsTheIds() throws Exception {
		assertTrue(run(OczekiwanieNaKsiegowanie.class)
				.contains("parameters:\n  transaction = null\n  processId = FV/1\n  activityId = FV/1/1\n"));
	}
}
