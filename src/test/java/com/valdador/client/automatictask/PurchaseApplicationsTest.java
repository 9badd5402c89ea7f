/*
 * Runs the purchase request tasks through the appparameter job over examples/purchases.sql. The
 * tasks build a request id, find a user's highest unit, choose the acceptance level and accepters,
 * save a request with its items, and record invoices against items. Tests that need more data add
 * rows with Jobs.sql and load them as a second --sql source. --query arguments print tables so
 * that the task's writes can be checked, and typed inputs are written as name:type=value.
 */
package com.valdador.client.automatictask;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Year;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class PurchaseApplicationsTest {

	/**
	 * Static, so JUnit creates a single directory for the whole class, shared by the tests that
	 * write SQL into it.
	 */
	@TempDir
	static Path dir;

	private static String run(Class<?> application, String... variables) throws Exception {
		// Four fixed arguments (data file, job kind and class name) come first, then the
		// variables.
		String[] args = new String[variables.length + 4];
		System.arraycopy(new String[] { "--sql", "examples/purchases.sql", "appparameter", application.getName() }, 0, args, 0, 4);
		System.arraycopy(variables, 0, args, 4, variables.length);
		return Jobs.run(args);
	}

	@Test
	void aPurchaseIdIsTheCompanyTheUsersFirstUnitTheYearAndTheYearsNumber() throws Exception {
		// The expected id depends on the current year. Its last two digits appear in the id, and
		// the sequence is named after the full year.
		String year = String.valueOf(Year.now().getValue());
		// With no sequence row the number is 1, padded to four digits.
		assertTrue(run(SetPurchaseId.class, "companySymbol=SYM", "petitioner=jan").contains("  id = SYM/DZ/" + year.substring(2) + "/0001\n"));
		// A sequence already at 12345 gives 12346, printed in full since it needs five digits.
		String data = Jobs.sql(dir, "INSERT INTO pm_sequences (name, current_value, increment) VALUES ('purchase_sequence_" + year + "', 12345, 1)");
		assertTrue(Jobs.run("--sql", "examples/purchases.sql", "--sql", data, "appparameter", SetPurchaseId.class.getName(), "companySymbol=SYM",
				"petitioner=jan").contains("/12346\n"));
	}

	@Test
	void theHighestUnitIsTheOneWithoutAHigherUnit() throws Exception {
		assertTrue(run(FindHighestOUForUser.class, "userName=jan").contains("  highestOU = GDY\n"));
		// The second user gets null as the highest unit rather than an empty value.
		assertTrue(run(FindHighestOUForUser.class, "userName=ewa").contains("  highestOU = null\n"));
	}

	@Test
	void theAcceptanceLevelIsThatOfTheLastThresholdReached() throws Exception {
		// A net value of 15000 over two cost centres reaches level 2, with two first-level
		// accepters and one at the second level.
		String printed = run(GetAcceptersAndAcceptanceLevel.class, "netValue:float=15000", "purchaseId=W/1", "mpk=MPK1;MPK2");
		assertTrue(printed.contains("  acceptanceLevel = 2\n"), printed);
		assertTrue(printed.contains("  secondLevelAcceptance = piotr\n  success = tak\n"), printed);
		// The test accepts the two first-level accepters in either order.
		assertTrue(printed.contains("  firstLevelAcceptance = anna;ewa\n") || printed.contains("  firstLevelAcceptance = ewa;anna\n"), printed);
		// A negative value of -5000 still gets level 1, with one first-level accepter and none at
		// the second level.
		assertTrue(run(GetAcceptersAndAcceptanceLevel.class, "netValue:float=-5000", "purchaseId=W/1", "mpk=MPK1")
				.contains("  acceptanceLevel = 1\n  firstLevelAcceptance = anna\n  secondLevelAcceptance = null\n"));
		// A value of 50000 reaches level 3, with its own pair of accepters.
		assertTrue(run(GetAcceptersAndAcceptanceLevel.class, "netValue:float=50000", "purchaseId=W/1", "mpk=MPK1")
				.contains("  acceptanceLevel = 3\n  firstLevelAcceptance = zarzad\n  secondLevelAcceptance = prezes\n"));
		// An unknown request gives a null level, null accepters and success "nie".
		assertTrue(run(GetAcceptersAndAcceptanceLevel.class, "netValue:float=100", "purchaseId=W/9", "mpk=MPK1")
				.contains("  acceptanceLevel = null\n  firstLevelAcceptance = null\n  secondLevelAcceptance = null\n  success = nie\n"));
		// An unknown cost centre keeps the level that comes from the value, but leaves the
		// accepters empty rather than null, and success is "nie".
		assertTrue(run(GetAcceptersAndAcceptanceLevel.class, "netValue:float=15000", "purchaseId=W/1", "mpk=MPK9")
				.contains("  acceptanceLevel = 2\n  firstLevelAcceptance = \n  secondLevelAcceptance = \n  success = nie\n"));
		// A stored path row for W/8, with an amount of 1000 and level 1.
		String data = Jobs.sql(dir, "INSERT INTO pm_cust_wnioski_sciezka (id_wniosku, kwota, sciezka, poziom_akceptacji, akceptujacy1, akceptujacy2)"
				+ " VALUES ('W/8', 1000, 'kwota', 1, 'anna', NULL)");
		String below = Jobs.run("--sql", "examples/purchases.sql", "--sql", data, "appparameter", GetAcceptersAndAcceptanceLevel.class.getName(),
				"netValue:float=500", "purchaseId=W/8", "mpk=MPK1");
		// A net value of 500, below the stored amount, reaches no level: everything is null and
		// success is "nie".
		assertTrue(below.contains("  acceptanceLevel = null\n  firstLevelAcceptance = null\n  secondLevelAcceptance = null\n  success = nie\n"), below);
	}

	@Test
	void aRequestIsSavedWithANewSetOfItems() throws Exception {
		// purchaseIds and itemsIds name, separated by spaces, the variables that make up the
		// header and the item rows. Item values are ';'-separated, one per row. The two queries
		// print the items and the request header.
		String saved = Jobs.run("--sql", "examples/purchases.sql", "--query", "SELECT id, nazwa, ilosc, odbior_calkowity, status FROM pm_cust_wnioski_pozycje",
				"--query", "SELECT nazwa_wniosku, laczna_wart_netto, status FROM pm_cust_wnioski WHERE id_wniosku = 'W/1'", "appparameter",
				ExportPurchaseWithItems.class.getName(), "processId=run",
				"purchaseIds=id_wniosku nazwa_wniosku lacznie_netto_pln data_wniosku wnioskujacy_o_zakup nr_dostawcy nr_zlecenia",
				"id_wniosku=W/1", "nazwa_wniosku=Regały", "lacznie_netto_pln:float=1600", "data_wniosku:date=2024-02-01", "wnioskujacy_o_zakup=jan",
				"nr_dostawcy=100200", "nr_zlecenia=Z/9", "itemsIds=nr_linii nazwa ilosc cena_jednostkowa_netto wartosc_netto odbior_calkowity",
				"nr_linii=10;20", "nazwa=Regał;Półka", "ilosc=10;6", "cena_jednostkowa_netto=100;100", "wartosc_netto=1000;600",
				"odbior_calkowity=nie;TAK");
		// Items 1 and 2 were already on the request and keep the status pierwotna pozycja. Item 2
		// keeps its quantity of 5.0 rather than the new 6. The new set is added as items 3 and 4
		// with an empty status. odbior_calkowity is stored as Nie or Tak, whatever the case of the
		// input.
		assertTrue(saved.contains("{id=1, nazwa=Regał, ilosc=10.0, odbior_calkowity=Nie, status=pierwotna pozycja}\n"
				+ "  {id=2, nazwa=Półka, ilosc=5.0, odbior_calkowity=Nie, status=pierwotna pozycja}\n"
				+ "  {id=3, nazwa=Regał, ilosc=10.0, odbior_calkowity=Nie, status=}\n  {id=4, nazwa=Półka, ilosc=6.0, odbior_calkowity=Tak, status=}\n"), saved);
		// The header takes the new name and total and becomes aktywny.
		assertTrue(saved.contains("{nazwa_wniosku=Regały, laczna_wart_netto=1600.0, status=aktywny}"), saved);
	}

	@Test
	void anInvoiceIsRecordedAgainstItsItemsAndAddsToTheirRealization() throws Exception {
		// The three queries show the invoice row, its links to items, and item 2's realization.
		String printed = Jobs.run("--sql", "examples/purchases.sql", "--query", "SELECT * FROM pm_cust_faktury_wnioskow", "--query",
				"SELECT id_pozycji, id_faktury, ilosc, wartosc FROM pm_cust_pozycje_faktur", "--query",
				"SELECT id, realizacja_ilosc, realizacja_wartosc, odbior_calkowity FROM pm_cust_wnioski_pozycje WHERE id = 2", "appparameter",
				ExportInvoicesUpdateItems.class.getName(), "processId=run", "invoiceNumber=FV/1",
				"tableIds=id_linii ilosc_z_faktury wartosc_z_faktury odbior_calkowity", "invoiceDate=2024-02-10", "vendor=100200", "id_linii=2",
				"ilosc_z_faktury=1", "wartosc_z_faktury=100", "odbior_calkowity=Tak");

		// The invoice gets id 1 and records the invoiced quantity and value of its single line, 1
		// and 100.
		assertTrue(printed.contains("{id=1, nr_faktury=FV/1, data_faktury=2024-02-10, dostawca=100200, id_procesu=run, zafakturowana_ilosc=1.0,"
				+ " zafakturowana_wartosc=100.0}"), printed);
		assertTrue(printed.contains("{id_pozycji=2, id_faktury=1, ilosc=1.0, wartosc=100.0}"), printed);
		// Item 2's realization reaches 6.0 and 620.0 once the line's 1 and 100 are added.
		assertTrue(printed.contains("{id=2, realizacja_ilosc=6.0, realizacja_wartosc=620.0, odbior_calkowity=Tak}"), printed);
	}

	@Test
	void anInvoiceRecordedAgainReplacesItsEarlierAmounts() throws Exception {
		// Sets up the state a first recording leaves: invoice FV/1 with 1 and 100, its link to
		// item 2, and the item's realization at 6 and 620.
		String earlier = Jobs.sql(dir, "INSERT INTO pm_cust_faktury_wnioskow (nr_faktury, data_faktury, dostawca, id_procesu, zafakturowana_ilosc,"
				+ " zafakturowana_wartosc) VALUES ('FV/1', '2024-02-10', '100200', 'run', 1, 100)",
				"INSERT INTO pm_cust_pozycje_faktur (id_pozycji, id_faktury, ilosc, wartosc) VALUES (2, 1, 1, 100)",
				"UPDATE pm_cust_wnioski_pozycje SET realizacja_ilosc = 6, realizacja_wartosc = 620 WHERE id = 2");
		String printed = Jobs.run("--sql", "examples/purchases.sql", "--sql", earlier, "--query", "SELECT id_pozycji, id_faktury, ilosc, wartosc FROM pm_cust_pozycje_faktur",
				"--query", "SELECT id, realizacja_ilosc, realizacja_wartosc FROM pm_cust_wnioski_pozycje WHERE id = 2", "appparameter",
				ExportInvoicesUpdateItems.class.getName(), "processId=run", "invoiceNumber=FV/1",
				"tableIds=id_linii ilosc_z_faktury wartosc_z_faktury odbior_calkowity", "invoiceDate=2024-02-10", "vendor=100200", "id_linii=2",
				"ilosc_z_faktury=2", "wartosc_z_faktury=200", "odbior_calkowity=Tak");

		// The link table prints exactly one row, followed directly by the next query's SELECT. The
		// earlier link was therefore replaced rather than kept beside the new one.
		assertTrue(printed.contains("pm_cust_pozycje_faktur:\n  {id_pozycji=2, id_faktury=1, ilosc=2.0, wartosc=200.0}\nSELECT"), printed);
		// Realization drops the earlier amounts and adds the new ones: 6 − 1 + 2 = 7 and 620 − 100
		// + 200 = 720.
		assertTrue(printed.contains("{id=2, realizacja_ilosc=7.0, realizacja_wartosc=720.0}"), printed);
	}

	@Test
	void anInvoiceDateNotInTheIsoFormatFailsTheTask() throws Exception {
		String printed = Jobs.run("--sql", "examples/purchases.sql", "--query", "SELECT * FROM pm_cust_faktury_wnioskow", "appparameter",
				ExportInvoicesUpdateItems.class.getName(), "processId=run", "invoiceNumber=FV/1",
				"tableIds=id_linii ilosc_z_faktury wartosc_z_faktury odbior_calkowity", "invoiceDate=10.02.2024", "vendor=100200", "id_linii=2",
				"ilosc_z_faktury=1", "wartosc_z_faktury=100", "odbior_calkowity=Tak");

		// A date with dots instead of the ISO form is refused with an IllegalArgumentException
		// naming the value, and the job prints it as an error line.
		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Invalid invoice date: 10.02.2024\n"), printed);
	}
}
