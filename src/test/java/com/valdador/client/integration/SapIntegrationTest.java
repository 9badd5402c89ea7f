/*
 * Exercises SAP integration tasks on examples/purchases.sql: parking an invoice for process
 * proces_fak/1, synchronising currency rates, and replacing vendors per economic unit. The park
 * helper fixes one invoice's header variables and three queries printed after the task, letting
 * each test choose the module, vendor and extra variables. Parking tests assert on the printed
 * success flag and SAP document number, the rows in the parked invoice and item tables, and the
 * comment left on the activity. The synchronisation tests compare the rows printed after an
 * advanced task.
 */
package com.valdador.client.integration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class SapIntegrationTest {

	/**
	 * Static so the static park helper and the vendor test can share one directory.
	 */
	@TempDir
	static Path dir;

	/**
	 * The three queries print the parked invoices, their items and the activity comments after the
	 * task runs.
	 */
	private static String park(String module, String vendor, String... more) throws Exception {
		String[] args = { "--sql", "examples/purchases.sql", "--process", "proces_fak/1", "--query",
				"SELECT bukrs, belnr, gjahr, xblnr, lifnr, netwr, link, ebeln, grns FROM sap_parked_invoices", "--query",
				"SELECT newko, netwr, aufnr, prctr, kostl FROM sap_parked_invoice_items", "--query", "SELECT activity_id, user_id, comment_text FROM pm_comments",
				"appparameter", SAPInvoiceParkingAutomaticTask.class.getName(), "processId=proces_fak/1", "activityId=proces_fak/1/1",
				"module=" + module, "numer_faktury=FV/1", "typ_dokumentu=Faktura", "data_faktury=2024-02-10", "waluta=EUR",
				"kwota_netto_w_walucie:float=300", "kwota_brutto_w_walucie:float=369", "jednostka_gospodarcza=1000", "id_warunku_platnosci=Z030",
				"nr_dostawcy=" + vendor, "id_dokumentu=D/1" };
		// Appends the extra variables after the fixed ones by copying into a longer array.
		String[] all = java.util.Arrays.copyOf(args, args.length + more.length);
		System.arraycopy(more, 0, all, args.length, more.length);
		return Jobs.run(all);
	}

	@Test
	void anInvoiceIsParkedWithItsItemsAndTheLinkToItsFile() throws Exception {
		// Item variables are semicolon-joined, one entry per item: accounts 401 and 402 with
		// amounts 200 and 100; 'Z/7; ' leaves the second item's order blank.
		String printed = park("fi", "100200", "id_zakladu=GDY", "konto=401;402", "numer_zlecenia_dek=Z/7; ", "kwota_netto_pln_dekr=200;100",
				"mpk=MPK1;MPK2", "opis_pozycji=Regał;Półka");

		assertTrue(printed.contains("  success = tak\n  invoiceNoFromSap = 1000/5100000001/2024\n"), printed);
		// For module fi, ebeln and grns stay null.
		assertTrue(printed.contains("{bukrs=1000, belnr=5100000001, gjahr=2024, xblnr=FV/1, lifnr=100200, netwr=300.00,"
				+ " link=http://localhost:8080/ShowFile.do?fileName=NDI=, ebeln=null, grns=null}"), printed);
		assertTrue(printed.contains("{newko=401, netwr=200.00, aufnr=Z/7, prctr=GDY, kostl=MPK1}"), printed);
		// prctr takes id_zakladu GDY on every item, and kostl the item's own mpk.
		assertTrue(printed.contains("{newko=402, netwr=100.00, aufnr=, prctr=GDY, kostl=MPK2}"), printed);
		assertTrue(printed.contains("{activity_id=proces_fak/1/1, user_id=admin, comment_text=Document 5100000001 was parked}"), printed);
	}

	@Test
	void anOrderInvoiceSendsItsOrderAndReceipts() throws Exception {
		String printed = park("MM", "100200", "numer_zamowienia_sap=4500000001", "numery_pz=PZ/1;PZ/2");

		// Module MM in capitals sends the SAP order number as ebeln and the receipts as grns,
		// still semicolon-joined.
		assertTrue(printed.contains("ebeln=4500000001, grns=PZ/1;PZ/2}"), printed);
	}

	@Test
	void anInvoiceSapRefusesIsNotParkedAndItsMessageIsACommment() throws Exception {
		// Vendor 999999 is refused: success is nie, no document number, no parked row, and SAP's
		// message becomes the activity comment.
		String printed = park("mm", "999999", "numer_zamowienia_sap=4500000001", "numery_pz=PZ/1");

		assertTrue(printed.contains("  success = nie\n  invoiceNoFromSap = null\n"), printed);
		assertTrue(printed.contains("comment_text=Vendor 999999 does not exist in company code 1000}"), printed);
		assertFalse(printed.contains("belnr="), printed);
	}

	@Test
	void currentRatesOfTheCurrenciesAreAddedJapaneseYenByTheHundred() throws Exception {
		// With daysToDetract 0 the task fetches rates; the query prints only rows with id above 2,
		// where the added rates are expected.
		String printed = Jobs.run("--sql", "examples/purchases.sql", "--query", "SELECT waluta, data, kurs FROM pm_cust_kursy_walut WHERE id > 2",
				"advancedtask", SynchronizeCurrencyData.class.getName(), "daysToDetract=0");

		assertTrue(printed.contains("log DEBUG *** Otrzymane wyniki: 2\n"), printed);
		// The yen row holds 0.0271, which the test ties to a rate quoted per hundred yen.
		assertTrue(printed.endsWith("  {waluta=EUR, data=2024-01-12, kurs=4.37}\n  {waluta=JPY, data=2024-01-12, kurs=0.0271}\n"), printed);
	}

	@Test
	void vendorsOfEachUnitAreReplacedBySapsWhenItGivesAny() throws Exception {
		// Seeds one vendor in unit 1000 and one in 2000; after the run neither remains, since each
		// unit's list is replaced by the service's vendors.
		String data = Jobs.sql(dir, "INSERT INTO pm_cust_dostawcy (numer, nazwa, jednostka_gospodarcza) VALUES ('1', 'Stary', '1000'), ('2', 'Inny', '2000')");
		String printed = Jobs.run("--sql", "examples/purchases.sql", "--sql", data, "--query",
				"SELECT numer, nazwa, adres, jednostka_gospodarcza FROM pm_cust_dostawcy ORDER BY id", "advancedtask",
				SynchronizeVendorData.class.getName(), "economicUnits=1000 2000");

		// Rows print in id order, so the service's vendors for unit 1000 come before that for unit
		// 2000.
		assertTrue(printed.endsWith(":\n  {numer=100200, nazwa=Stalmet, adres=Portowa 1 81-001 Gdynia, jednostka_gospodarcza=1000}\n"
				+ "  {numer=100300, nazwa=Papirus, adres=Morska 5 81-002 Gdynia, jednostka_gospodarcza=1000}\n"
				+ "  {numer=200100, nazwa=Holz AG, adres=Hauptstr. 1 10115 Berlin, jednostka_gospodarcza=2000}\n"), printed);
	}
}
