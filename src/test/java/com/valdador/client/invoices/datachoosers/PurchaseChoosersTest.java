/*
 * Tests that run the purchase choosers on the purchases.sql data and compare the printed page,
 * which starts with a "total" line followed by the rows. The choose helper fixes the data file and
 * the chooser class, and it passes the criteria as the remaining arguments.
 */
package com.valdador.client.invoices.datachoosers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class PurchaseChoosersTest {

	/**
	 * Example: one criterion makes an array of 5, with the four fixed arguments at 0 to 3 and the
	 * criterion at 4.
	 */
	private static String choose(Class<?> chooser, String... criteria) throws Exception {
		String[] args = new String[criteria.length + 4];
		System.arraycopy(new String[] { "--sql", "examples/purchases.sql", "datachooser", chooser.getName() }, 0, args, 0, 4);
		System.arraycopy(criteria, 0, args, 4, criteria.length);
		return Jobs.run(args);
	}

	@Test
	void purchaseChooserListsTheVendorsActiveRequestsWithTheirOpenItems() throws Exception {
		String printed = choose(PurchaseDataChooser.class, "nr_dostawcy=100200");

		assertTrue(printed.startsWith("total: 1\n"), printed);
		assertTrue(printed.contains("id_zamowienia=W/1, laczna_wartosc_net=1500.0, nazwa_wniosku_zakupoweg=Regały magazynowe"), printed);
		// Open items are printed as JSON with quoted values.
		assertTrue(printed.contains("\"id_linii\":\"1\"") && printed.contains("\"realizacja_wartosc\":\"520.0\""), printed);
	}

	@Test
	void purchaseChooserFiltersByTheTextTypedAndLeavesOutReceivedItems() throws Exception {
		// The typed text goes in as the GetDataChooserContentServlet_parameter_query variable, not
		// as --search.
		assertTrue(choose(PurchaseDataChooser.class, "nr_dostawcy=100200", "GetDataChooserContentServlet_parameter_query=2024-01-1")
				.startsWith("total: 1\n"));
		assertTrue(choose(PurchaseDataChooser.class, "nr_dostawcy=100200", "GetDataChooserContentServlet_parameter_query=papier")
				.equals("total: 0\n"));
		// Marks item 1 as fully received, and Jobs.sql writes this SQL file under target.
		String data = Jobs.sql(java.nio.file.Path.of("target"), "UPDATE pm_cust_wnioski_pozycje SET odbior_calkowity = 'Tak' WHERE id = 1");
		String printed = Jobs.run("--sql", "examples/purchases.sql", "--sql", data, "datachooser", PurchaseDataChooser.class.getName(),
				"nr_dostawcy=100200");
		assertFalse(printed.contains("\"id_linii\":\"1\""), printed);
	}

	@Test
	void exchangeRatesOfAnInvoiceAreThoseOfTheLastDayBeforeItCame() throws Exception {
		String printed = choose(CurrencyExchangeDataChooser.class, "processId=proces_fak/1", "data_wplywu=2024-01-14");

		assertTrue(printed.equals("total: 3\n  {data=2024-01-11, kurs=4.35, waluta=EUR}\n  {data=2024-01-11, kurs=3.98, waluta=USD}\n"
				+ "  {data=, kurs=1.0000, waluta=PLN}\n"), printed);
		// The run is aborted if it takes longer than 60 seconds.
		String before = assertTimeoutPreemptively(Duration.ofSeconds(60),
				() -> choose(CurrencyExchangeDataChooser.class, "processId=proces_fak/1", "data_wplywu=2024-01-11"));
		// No foreign rate comes before 2024-01-11, so only the fixed PLN row at 1.0000 is left.
		assertTrue(before.equals("total: 1\n  {data=, kurs=1.0000, waluta=PLN}\n"), before);
	}
}
