/*
 * Runs P0063 data choosers and validators as jobs over examples/p0063.sql, within process W1 and
 * activity W1/2, and compares what they print. A chooser prints a total line followed by one map
 * per row. A validator prints a line starting with "valid" or with "error:" and its message. The
 * paging test adds a row through Jobs.sql, so the extra statement is seen only by that run.
 */
package com.talrarex.util.extension.P0063.archwyc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The P0063 archives of bank statements and customs documents: data choosers and validators, on examples/p0063.sql. */
class ArchiveOfStatementsTest {

	/**
	 * Puts the data file, process, activity, the job kind ("datachooser" or "validator") and the
	 * class name first, then appends the job's own arguments. Every test except the paging one
	 * shares this context.
	 */
	private static String run(String kind, Class<?> job, String... arguments) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/p0063.sql", "--process", "W1", "--activity", "W1/2", kind, job.getName() },
				arguments));
	}

	@Test
	void theChoosersFindWhatIsTypedInTheirTablesAndTheArchive() throws Exception {
		// A lower-case search still finds the stored account, so the chooser's match ignores case.
		// The row carries both the number and its description.
		assertEquals("total: 1\n  {numer_rachunku=11 1020 0000 0001, numer_rachunku_opis=PKO - rachunek główny}\n",
				run("datachooser", DCNumerRachunku.class, "--search", "pko"));
		assertEquals("total: 2\n  {rodzaj_dokumentu=Nota odsetkowa}\n  {rodzaj_dokumentu=Potwierdzenie przelewu}\n",
				run("datachooser", DCRodzajDokumentu.class, "--search", "O"));
		// Only the total and the two numbers are checked, because the order of the rows and their
		// other columns are not pinned here.
		String numbers = run("datachooser", DCNumerWlasnyWyciagu.class, "--search", "wb/2024/1");
		assertTrue(numbers.startsWith("total: 2\n") && numbers.contains("numer_wlasny_wyciagu=WB/2024/12")
				&& numbers.contains("numer_wlasny_wyciagu=WB/2024/13"), numbers);
	}

	@Test
	void theStatementNumbersArePagedInTheirOrder(@TempDir Path directory) throws Exception {
		// Adds one archived statement, file 604, numbered WB/2024/10, so three numbers now match
		// the search. Its index ids 301 to 306 and class 30 must agree with the example data.
		String statement = Jobs.sql(directory, "INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES (604, 30, 'wyciag-10.pdf', 'admin')",
				"INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (604, 301, '22 1140 0000 0002'), (604, 302, 'WB/2024/10'), "
				+ "(604, 303, '2024-02-20'), (604, 304, 'mBank - rachunek walutowy'), (604, 305, 'Zarchiwizowany'), (604, 306, 'Wyciąg')");
		String firstPage = Jobs.run("--sql", "examples/p0063.sql", "--sql", statement, "datachooser", DCNumerWlasnyWyciagu.class.getName(),
				"--search", "wb/2024/1", "--limit", "2");
		// With a limit of 2 the total still counts all three matches, but the page holds 10 and 12
		// and not 13. The numbers are therefore paged in ascending order of their text.
		assertTrue(firstPage.startsWith("total: 3\n") && firstPage.contains("WB/2024/10") && firstPage.contains("WB/2024/12")
				&& !firstPage.contains("WB/2024/13"), firstPage);
	}

	@Test
	void theCustomsDocumentTypesAreThoseOfTheActivityType() throws Exception {
		// Only the document types of the given activity type are offered. An empty activity type
		// gives a total of 0 rather than every type.
		assertEquals("total: 2\n  {typ_dokumentu=Dokument główny}\n  {typ_dokumentu=Komunikat IE599}\n",
				run("datachooser", com.talrarex.util.extension.P0063.archDokCel.P0063DCTypDokumentu.class, "typ_czynnosci=Dokumenty WYWÓZ"));
		assertEquals("total: 0\n", run("datachooser", com.talrarex.util.extension.P0063.archDokCel.P0063DCTypDokumentu.class, "typ_czynnosci="));
	}

	@Test
	void anArchivedStatementOfTheSameNumberOrAccountAndDayIsRefused() throws Exception {
		// The same array is reused below with its fourth entry replaced, so the second check
		// differs from the first only in the own number.
		String[] statement = { "rodzaj_dokumentu=Wyciąg", "numer_rachunku=22 1140 0000 0002", "data_wyciagu=2024-03-04", "numer_wlasny_wyciagu=WB/2024/12" };
		// The own number WB/2024/12 already belongs to a current statement, so the number rule
		// fails first.
		assertTrue(run("validator", ValidateArchive.class, statement).startsWith("error: W systemie jest aktualny wyciąg o tym samym numerze własnym\n"));
		statement[3] = "numer_wlasny_wyciagu=WB/2024/14";
		// With a new own number, the account and statement day still match a current statement, so
		// the second rule refuses it.
		assertTrue(run("validator", ValidateArchive.class, statement).startsWith("error: W systemie jest aktualny wyciąg o o tym samym numerze rachunku"));
		// Another account, day and number meet neither rule, so the statement passes.
		assertTrue(run("validator", ValidateArchive.class, "rodzaj_dokumentu=Wyciąg", "numer_wlasny_wyciagu=WB/2024/7",
				"numer_rachunku=11 1020 0000 0001", "data_wyciagu=2024-02-01").startsWith("valid"));
	}

	@Test
	void aDocumentOfTheClassMustBeAddedInTheActivityOrTheProcess() throws Exception {
		// The first parameter turns the check on. With "true" a missing document of the named
		// class is reported, and with "false" the same call passes.
		assertTrue(run("validator", ValidateDocument.class, "--param", "true", "--param", "Wyciągi")
				.startsWith("error: Należy dodać dokument do klasy dokumentów: Wyciągi"));
		assertTrue(run("validator", ValidateDocument.class, "--param", "false", "--param", "Wyciągi").startsWith("valid"));
	}

	@Test
	void aDocumentIsRequiredWhenTheFieldIsOrIsNotTheValue() throws Exception {
		// Parameters in order are a flag, the document class, the field name, a second flag and
		// the compared value. The field's own value follows as a variable. Here the field equals
		// the value, the second flag is true, and no Umowy document is found, so the run fails.
		assertTrue(run("validator", ValidateDocumentByCriteria.class, "--param", "false", "--param", "Umowy", "--param", "rodzaj", "--param", "true",
				"--param", "Umowa", "rodzaj=Umowa").startsWith("error: Dla wartości  równej 'Umowa' w polu rodzaj należy dodać dokument do klasy Umowy"));
		// Turning the second flag to false lets the same equal value pass.
		assertTrue(run("validator", ValidateDocumentByCriteria.class, "--param", "false", "--param", "Umowy", "--param", "rodzaj", "--param", "false",
				"--param", "Umowa", "rodzaj=Umowa").startsWith("valid"));
		// This case and the next differ only in the first flag: with it false the statement class
		// passes, and with it true the run is refused.
		assertTrue(run("validator", ValidateDocumentByCriteria.class, "--param", "false", "--param", "Wyciągi", "--param", "rodzaj", "--param", "true",
				"--param", "Wyciąg", "rodzaj=Wyciąg").startsWith("valid"));
		assertTrue(run("validator", ValidateDocumentByCriteria.class, "--param", "true", "--param", "Wyciągi", "--param", "rodzaj", "--param", "true",
				"--param", "Wyciąg", "rodzaj=Wyciąg").startsWith("error:"));
	}
}
