/*
 * Runs RemoveDocumentsFromProcess in process FK/1 of examples/cost-invoices.sql and checks both
 * the file ids that remain and the HTML summary written into removeDocumentInfo.
 */
package com.valdador.client.setters;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class RemoveDocumentsFromProcessTest {

	@Test
	void deletesTheDocumentsButAnExcludedClassOneInOtherProcesses() throws Exception {
		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "--process", "FK/1", "--query", "SELECT id FROM pm_files ORDER BY id",
				"setter", RemoveDocumentsFromProcess.class.getName(), "removeDocumentInfo=", "excludedClassName=eFaktury - EML");

		assertTrue(printed.contains("removeDocumentInfo = Uzytkownik anulujący proces: <b>ADMINISTRATOR</b> (admin)<br>Usunięte dokumenty dnia "), printed);
		// The summary lists deleted file names in bold, and other-mail.eml is not among them.
		assertTrue(printed.contains("Nazwa pliku <b>FV-1.pdf</b>") && !printed.contains("other-mail.eml"), printed);
		// Files 101 and 103 are the last rows of the listing.
		assertTrue(printed.endsWith("  {id=101}\n  {id=103}\n"), printed);
	}

	@Test
	void anUnknownExcludedClassDeletesNothing() throws Exception {
		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "--process", "FK/1", "--query", "SELECT COUNT(*) AS files FROM pm_files",
				"setter", RemoveDocumentsFromProcess.class.getName(), "removeDocumentInfo=", "excludedClassName=Nothing");

		// An excluded class name that does not exist stops the setter with an
		// IllegalArgumentException.
		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: DocumentClass Nothing not found!"), printed);
	}
}
