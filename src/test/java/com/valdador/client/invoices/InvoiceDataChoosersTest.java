/*
 * Runs the invoice data choosers through Jobs.run in datachooser mode with the invoices script and
 * named criteria. Each test checks the rows printed after a total line. The buyer's CDN database
 * is loaded once for the class, because the contractor and account choosers read from it.
 * OFGetMPKDates is run with no script or criteria at all.
 */
package com.valdador.client.invoices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.invoices.datachoosers.OFGetKontrahent;
import com.valdador.client.invoices.datachoosers.OFGetMPKDates;
import com.valdador.client.invoices.datachoosers.OFGetMiejsceAkcje;
import com.valdador.client.invoices.datachoosers.OFGetNrRachunku;
import com.valdador.client.invoices.datachoosers.OFGetOsobaOdpowiedzialna;
import com.valdador.client.invoices.datachoosers.OFGetRodzajWydatku;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.Jobs;

class InvoiceDataChoosersTest {

	@BeforeAll
	static void cdn() throws Exception {
		Jobs.cdn("cdn_acme", "examples/cdn.sql");
	}

	/**
	 * Puts the script, datachooser mode and class name ahead of the criteria, keeping their order.
	 */
	private static String choose(Class<?> chooser, String... criteria) throws Exception {
		String[] args = new String[criteria.length + 4];
		args[0] = "--sql";
		args[1] = "examples/invoices.sql";
		args[2] = "datachooser";
		args[3] = chooser.getName();
		System.arraycopy(criteria, 0, args, 4, criteria.length);
		return Jobs.run(args);
	}

	@Test
	void theContractorOfANipComesFromTheBuyersCdnDatabase() throws Exception {
		String printed = choose(OFGetKontrahent.class, "nip=5260001246", "nazwa_nabywcy=ACME");

		// Newlines and the characters < and & in the contractor name come through unescaped in
		// chooser output.
		assertTrue(printed.contains("{adres=00-950 Warszawa\nProsta 1, akronim=ACME, kontrahent=101, nazwa_kontrahenta=Acme Sp. z o.o.\nDział <B&R>\n, nip=5260001246}"), printed);
		// A NIP holding quotes and an OR clause is taken as a plain value and matches nothing.
		assertTrue(choose(OFGetKontrahent.class, "nip=' OR ''='", "nazwa_nabywcy=ACME").endsWith("total: 0\n"));
		// An unknown buyer gives no rows even for a known NIP.
		assertTrue(choose(OFGetKontrahent.class, "nip=5260001246", "nazwa_nabywcy=NONE").endsWith("total: 0\n"));
	}

	@Test
	void theAccountsComeFromTheCdnDatabaseAndRreefUsesThatOfFCentrum() throws Exception {
		assertTrue(choose(OFGetNrRachunku.class, "nazwa_nabywcy=ACME")
				.contains("  {gid_nr=101, nr_rachunku=34 1020 1026 0000 0102 0000 0001, seria=FZE, waluta=EUR}\n"));
		assertTrue(choose(OFGetNrRachunku.class, "nazwa_nabywcy=RREEF").contains("seria=FZE"));
		// An unknown buyer gives no account rows.
		assertTrue(choose(OFGetNrRachunku.class, "nazwa_nabywcy=NONE").endsWith("total: 0\n"));
	}

	@Test
	void theMonthsRunFromFiveBackToElevenAhead() throws Exception {
		// Nothing but the current date decides the months.
		String printed = Jobs.run("datachooser", OFGetMPKDates.class.getName());

		Calendar month = Calendar.getInstance();
		// The first expected month is five back from now, formatted yyyy.MM like the chooser's
		// values.
		month.add(Calendar.MONTH, -5);
		assertTrue(printed.contains("total: 0\n  {data=" + new SimpleDateFormat("yyyy.MM").format(month.getTime()) + "}\n"), printed);
		// Sixteen months on from there is eleven ahead of now, the last row.
		month.add(Calendar.MONTH, 16);
		assertTrue(printed.endsWith("  {data=" + new SimpleDateFormat("yyyy.MM").format(month.getTime()) + "}\n"), printed);
		// Five back, the current month and eleven ahead make 17 rows, and splitting at {data=
		// leaves one extra leading piece.
		assertEquals(17, printed.split("\\{data=").length - 1);
	}

	@Test
	void theResponsiblePersonsOfTheBuyerAreSortedWithTheirNames() throws Exception {
		// Rows come in order of the person's full name and show the login with that name.
		assertTrue(choose(OFGetOsobaOdpowiedzialna.class, "nazwa_nabywcy=ACME")
				.endsWith("  {login=anowak, nazwa=Anna Nowak}\n  {login=jkowal, nazwa=Jan Kowalski}\n"));
	}

	@Test
	void thePlacesAndKindsNarrowByBuyerMpkAndPerson() throws Exception {
		// Each chooser narrows by the criteria before it: places by buyer, MPK and person, and
		// kinds of expense also by place.
		assertTrue(choose(OFGetMiejsceAkcje.class, "nazwa_nabywcy=ACME", "nr_mpk=MPK-100", "osoba_odp=jkowal")
				.endsWith("total: 0\n  {miejsce=Warszawa}\n"));
		assertTrue(choose(OFGetRodzajWydatku.class, "nazwa_nabywcy=ACME", "nr_mpk=MPK-100", "osoba_odp=jkowal", "miejsce=Warszawa")
				.endsWith("total: 0\n  {rodzaj=Biuro}\n  {rodzaj=Paliwo}\n"));
		// An MPK without matching kinds leaves only the total line.
		assertTrue(choose(OFGetRodzajWydatku.class, "nazwa_nabywcy=ACME", "nr_mpk=MPK-200", "osoba_odp=jkowal", "miejsce=Warszawa")
				.endsWith("total: 0\n"));
	}
}
