/*
 * Tests that run the invoice data choosers with Jobs.run's "datachooser" command on example data
 * and check the page that is printed: a "total: N" line followed by one indented row per entry.
 * Choosers that read process definitions get the KEYS options, and the typed text goes in
 * --search, with --start and --limit for paging. Tests that need extra rows write SQL into the
 * temporary directory through Jobs.sql and pass the file it returns as another --sql.
 */
package com.valdador.client.invoices.datachoosers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The data choosers of part 005, each giving one page for the text typed. */
class InvoiceDataChoosersTest {

	/**
	 * Two --key options, passed element by element, that give the package and process definition
	 * ids.
	 */
	private static final String[] KEYS = { "--key", "packageId=proces_obiegu_faktur", "--key", "processDefId=proc_ob_fak" };

	/**
	 * JUnit supplies a new directory for each test; it holds the SQL files written by Jobs.sql.
	 */
	@TempDir
	Path directory;

	/**
	 * Takes expected first and printed second, the reverse of the other test classes' helpers.
	 */
	private static void assertPrinted(String expected, String printed) {
		assertTrue(printed.contains(expected), printed);
	}

	@Test
	void approversOutsideTheHierarchyOfTheCompany() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", ApproverOutsideHierarchy.class.getName(), KEYS[0], KEYS[1],
				KEYS[2], KEYS[3], "--search", "wiś", "sTaskUserName=jkowalski", "symbol_spolki=71");
		// The typed "wiś" matches "Wiśniewski", so the search ignores case.
		assertPrinted("total: 1\n  {akceptujacy=Piotr Wiśniewski, akceptujacy_login=dyrektor}\n", printed);
	}

	@Test
	void departmentsOfTheSelectedCompanyFirst() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", Departments.class.getName(), "--search", "",
				"spolka_grupy_pip=Acme Serwis");
		// With an empty search, the first row is blank and counts in the total of 5. The
		// departments of the selected company come before those of other companies.
		assertPrinted("total: 5\n  {departament=, departament_symbol=, spolka=}\n"
				+ "  {departament=Serwis techniczny, departament_symbol=1847101, spolka=Acme Serwis}", printed);
		assertPrinted("{departament=Zakupy, departament_symbol=7102, spolka=Acme Polska}", printed);
	}

	@Test
	void describingPersonsOfTheDepartmentCompanyUsersFirst() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", DescribingPerson.class.getName(), KEYS[0], KEYS[1], KEYS[2],
				KEYS[3], "--search", "", "symbol_spolki=7102", "departament_symbol=71", "departament=Acme Polska");
		// The blank row counts in the total of 3, and it sits at offset 0 ahead of the two
		// persons.
		assertPrinted("total: 3\n  {opisujacy_meryt=, opisujacy_meryt_login=}\n  {opisujacy_meryt=Jan Kowalski, opisujacy_meryt_login=jkowalski}\n"
				+ "  {opisujacy_meryt=Ewa Lis, opisujacy_meryt_login=ksiegowa}\n", printed);
	}

	@Test
	void otherDocumentsOfTheSupplier() throws Exception {
		// The invoice itself, FV/1/2024, is not among the two rows.
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", DocumentsFromSupplier.class.getName(), "--search", "FV",
				"nip=5260000001", "numer_faktury=FV/1/2024");
		assertPrinted("total: 2\n  {nr_faktury_korygowanej=FV/7/2024}\n  {nr_faktury_korygowanej=FV/9/2024}\n", printed);
	}

	@Test
	void aPageHoldsOnlyItsRowsAndNoMissingNumber() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", DescribingPerson.class.getName(), KEYS[0], KEYS[1], KEYS[2],
				KEYS[3], "--search", "", "--start", "1", "--limit", "1", "symbol_spolki=7102", "departament_symbol=71", "departament=Acme Polska");
		// Start 1 and limit 1 skip the blank row at offset 0 and keep only Jan Kowalski, while the
		// total still counts all 3 rows.
		assertPrinted("total: 3\n  {opisujacy_meryt=Jan Kowalski, opisujacy_meryt_login=jkowalski}\n", printed);
		assertFalse(printed.contains("Ewa Lis"), printed);
		// Another document of the same supplier, waiting for acceptance.
		String uncorrected = Jobs.sql(directory, "INSERT INTO pm_idx_proc_ob_fak (processid, status, nip, numer_faktury) "
				+ "VALUES ('proc_ob_fak_4', 'Oczekuje na akceptacje', '5260000001', 'FV/11/2024')");
		printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "--sql", uncorrected, "datachooser", DocumentsFromSupplier.class.getName(),
				"--search", "", "nip=5260000001", "numer_faktury=FV/1/2024");
		// The added FV/11/2024 is not offered, and the total stays at 2.
		assertPrinted("total: 2\n  {nr_faktury_korygowanej=FV/7/2024}\n  {nr_faktury_korygowanej=FV/9/2024}\n", printed);
		printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", DocumentsFromSupplier.class.getName(), "--search", "FV",
				"--start", "5", "nip=5260000001", "numer_faktury=FV/1/2024");
		// A start past the end keeps the total but prints no rows.
		assertPrinted("total: 2\n", printed);
		assertFalse(printed.contains("nr_faktury_korygowanej"), printed);
	}

	@Test
	void exchangeRatesBeforeTheIssuingDayNewestFirst() throws Exception {
		// A lower-case currency still finds the rates, and no --search is given. For issuing day
		// 2024-01-15, the rates of 2024-01-12 and 2024-01-11 come out newest first.
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", "com.valdador.client.datachoosers.ExchangeRateDataChooser",
				"waluta=eur", "data_wystawienia_dokume=2024-01-15");
		assertPrinted("total: 2\n  {data_kursu=2024-01-12, kurs=4,3125}\n  {data_kursu=2024-01-11, kurs=4,301}\n", printed);
	}

	@Test
	void storedQueriesOnThePlatformsAndOnAnExternalDatabase() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "--db", "cdn_db_71", "--sql", "examples/cdn_db_71.sql", "datachooser",
				"com.valdador.client.datachoosers.MultiDBConnectionExecuteQueryDataChooser", "--key", "NameForQuery=dostawcy;waluty", "--search", "E%",
				"symbol_spolki=71", "nazwa=%max%");
		// Two stored queries named in one key, separated by a semicolon; their rows appear
		// together on one page with a total of 2.
		assertPrinted("total: 2\n  {akronim=BIUROMAX, nazwa=Biuromax Sp. z o.o.}\n  {waluta=EUR}\n", printed);
		// With no data and no key, the chooser prints "no rows (null)".
		assertPrinted("no rows (null)", Jobs.run("datachooser", "com.valdador.client.datachoosers.MultiDBConnectionExecuteQueryDataChooser"));
	}

	@Test
	void aStoredQueryThatPagesItselfGivesThePageAskedFor() throws Exception {
		// This stored query pages itself with LIMIT and OFFSET placeholders. parameters gives
		// their order: limit, startItem, then the typed text. count_query supplies the total.
		String paged = Jobs.sql(directory, "INSERT INTO pm_querydatachooser (name, query, count_query, parameters, externaldb) VALUES ('waluty_strona', "
				+ "'SELECT waluta FROM (SELECT DISTINCT code AS waluta FROM pm_cuf_currencyexchangerate ORDER BY code LIMIT ? OFFSET ?) WHERE waluta LIKE ?', "
				+ "'SELECT COUNT(DISTINCT code) FROM pm_cuf_currencyexchangerate WHERE code LIKE ?', 'limit,startItem,DCKEY', 'FALSE')");
		// With 2 distinct codes ordered by code, offset 1 and limit 1 leave only USD.
		assertPrinted("total: 2\n  {waluta=USD}\n", Jobs.run("--sql", "examples/proc_ob_fak.sql", "--sql", paged, "datachooser",
				"com.valdador.client.datachoosers.MultiDBConnectionExecuteQueryDataChooser", "--key", "NameForQuery=waluty_strona", "--search", "%",
				"--start", "1", "--limit", "1"));
	}
}
