/*
 * Drives DocTypeRecognizer through the Jobs stub on examples/costdocuments.sql, passing only a
 * label identifier and asserting on the printed output variables. An EKT identifier found in the
 * example data gives a scan point, branch, type EKT and form fields, with each table column
 * printed as one semicolon-joined value. Any other prefix gives WKT with null scan point and
 * branch and no form data. An EKT identifier absent from the data prints the exception but still
 * reports type EKT.
 */
package com.valdador.client.costdocuments.automatictasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class DocTypeRecognizerTest {

	/**
	 * All cases share the same example data and process id, so only the identifier varies between
	 * them.
	 */
	private static String recognize(String identifier) throws Exception {
		return Jobs.run("--sql", "examples/costdocuments.sql", "appparameter", DocTypeRecognizer.class.getName(),
				"in_process_id=run", "identyfikator_z_etykiet=" + identifier);
	}

	@Test
	void anEseDocumentFillsTheFormAndItsTable() throws Exception {
		String printed = recognize("EKT/1");

		assertTrue(printed.contains("out_scan_point = PS1\n  out_branch = Gdynia\n  out_doc_type = EKT\n"), printed);
		assertTrue(printed.contains("data_wystawienia = 2024-01-10\n"), printed);
		assertTrue(printed.contains("kwota_netto = 150.0\n"), printed);
		assertTrue(printed.contains("forma_platnosci = przelew"), printed);
		// Table columns pair by position across rows: the first row has type T1 and VAT 23.00, the
		// second T2 and 4.00.
		assertTrue(printed.contains("typ_pozycji = T1;T2\n"), printed);
		assertTrue(printed.contains("kwota_vat = 23.00;4.00\n"), printed);
		assertTrue(printed.contains("ese_osoba_akceptujaca = akceptant"), printed);
	}

	@Test
	void theBranchIsThatOfTheDocumentsScanPoint() throws Exception {
		// Adds a second scan point in another branch, so the branch must come from the document's
		// own scan point, PS1, and stay Gdynia.
		String data = Jobs.sql(java.nio.file.Path.of("target"), "INSERT INTO pm_jas_punkt_skanowania (kod_ps, oddzial) VALUES ('PS2', 'Gdańsk')");
		String printed = Jobs.run("--sql", "examples/costdocuments.sql", "--sql", data, "appparameter", DocTypeRecognizer.class.getName(),
				"in_process_id=run", "identyfikator_z_etykiet=EKT/1");

		assertTrue(printed.contains("out_scan_point = PS1\n  out_branch = Gdynia\n"), printed);
	}

	@Test
	void anyOtherIdentifierIsAWktDocumentWithoutData() throws Exception {
		String printed = recognize("WKT/5");

		assertTrue(printed.contains("out_scan_point = null\n  out_branch = null\n  out_doc_type = WKT\n"), printed);
		assertFalse(printed.contains("kod_klienta"), printed);
	}

	@Test
	void anEseDocumentMissingInEseFailsTheStep() throws Exception {
		String printed = recognize("EKT/9");

		// The failure is printed rather than thrown out of Jobs.run; scan point and branch stay
		// null while the type still reads EKT.
		assertTrue(printed.contains("error: java.lang.IndexOutOfBoundsException"), printed);
		assertTrue(printed.contains("out_scan_point = null\n  out_branch = null\n  out_doc_type = EKT\n"), printed);
		assertFalse(printed.contains("kod_klienta"), printed);
	}
}
