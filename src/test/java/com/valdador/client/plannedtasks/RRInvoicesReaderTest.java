/*
 * Runs RRInvoicesReader on the cost-invoice and QAD example data, with rrFilesPath set to a
 * temporary folder. It checks the variables and attached file of the started process, the import
 * status left in pm_client_frr_zakup, and whether the file moved to backup/. Variants cover a
 * missing file, a file that fails as a document, an empty cost centre and an unknown document
 * class.
 */
package com.valdador.client.plannedtasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class RRInvoicesReaderTest {

	@TempDir
	Path dir;

	private String read(String docClassName) throws Exception {
		// Prints the chosen variables of proces_fak/1, the files from id 200 upward with their
		// process, and each import status. The folder holds whatever the test wrote before
		// calling.
		return Jobs.run("--sql", "examples/cost-invoices.sql", "--sql", "examples/qad.sql",
				"--query", "SELECT name, var_value FROM pm_variables WHERE process_id = 'proces_fak/1' AND name IN ('identyfikator', 'tqad_konto', 'rodzaj_faktury') ORDER BY name",
				"--query", "SELECT f.file_name, a.process_id FROM pm_files f JOIN pm_activity_documents a ON a.file_id = f.id WHERE f.id >= 200",
				"--query", "SELECT frr_status_importu_qad FROM pm_client_frr_zakup",
				"scheduledtask", RRInvoicesReader.class.getName(), "rrFilesPath=" + dir, "docClassName=" + docClassName);
	}

	@Test
	void startsAnInvoiceProcessWithTheFileOfEachReadyInvoice() throws Exception {
		Files.writeString(dir.resolve("RR-2024-001.txt"), "RR/1/2024");

		String printed = read("Faktury");

		assertTrue(printed.contains("{name=identyfikator, var_value=RR-2024-001}\n  {name=rodzaj_faktury, var_value=RR}\n  {name=tqad_konto, var_value=401;401}"), printed);
		assertTrue(printed.contains("{file_name=RR-2024-001.txt, process_id=proces_fak/1}"), printed);
		assertTrue(printed.contains("{frr_status_importu_qad=FIN}"), printed);
		// A processed file leaves the folder and reappears under backup/.
		assertTrue(Files.exists(dir.resolve("backup/RR-2024-001.txt")) && !Files.exists(dir.resolve("RR-2024-001.txt")));
	}

	@Test
	void anEmptyCostCentreInTheFirstLineKeepsTheLinesInStep() throws Exception {
		Files.writeString(dir.resolve("RR-2024-001.txt"), "RR/1/2024");

		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "--sql", "examples/qad.sql",
				"--sql", Jobs.sql(dir, "UPDATE pm_client_frrdk_dekret SET frrdk_mpk = '' WHERE frrdk_linia = 1"),
				"--query", "SELECT var_value FROM pm_variables WHERE process_id = 'proces_fak/1' AND name = 'tqad_mpk'",
				"scheduledtask", RRInvoicesReader.class.getName(), "rrFilesPath=" + dir, "docClassName=Faktury");

		assertTrue(printed.contains("{var_value=;M2}"), printed);
	}

	@Test
	void anInvoiceWithoutItsFileWaits() throws Exception {
		String printed = read("Faktury");

		// With no file written, the error names the missing file and the status stays ACT, so the
		// invoice waits.
		assertTrue(printed.contains("log ERROR Brak pliku RR-2024-001.txt"), printed);
		assertTrue(printed.contains("{frr_status_importu_qad=ACT}"), printed);
	}

	@Test
	void anInvoiceWhoseDocumentFailsWaitsWithoutAProcess() throws Exception {
		// A directory in the file's place makes the document step fail: no process variables are
		// written and the status stays ACT.
		Files.createDirectory(dir.resolve("RR-2024-001.txt"));

		String printed = read("Faktury");

		assertTrue(printed.contains("{frr_status_importu_qad=ACT}") && !printed.contains("{name=identyfikator"), printed);
	}

	@Test
	void anUnknownDocumentClassFailsTheRun() throws Exception {
		String printed = read("Nothing");

		assertTrue(printed.contains("error: java.lang.IllegalStateException: Klasa dokumentów [Nothing] nie została znaleziona."), printed);
		// The unknown class stops the run before any backup folder is created.
		assertFalse(Files.exists(dir.resolve("backup")));
	}
}
