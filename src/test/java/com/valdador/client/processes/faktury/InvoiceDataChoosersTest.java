/*
 * Runs the invoice form's data choosers on examples/faktury.sql and compares each whole printed
 * page: a total, then one row per entry. Arguments after the class are --search text, --key
 * settings or form values as name=value. Each assertion picks the filter that selects a different
 * set of rows.
 */
package com.valdador.client.processes.faktury;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

public class InvoiceDataChoosersTest {

	/** The chooser's page on examples/faktury.sql, as Run prints it. */
	public static String choose(Class<?> chooser, String... arguments) throws Exception {
		// Jobs.append puts the caller's arguments after the fixed ones, so they reach the chooser
		// as its search, keys and form values.
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/faktury.sql", "datachooser", chooser.getName() }, arguments));
	}

	@Test
	void theCompaniesOfMeritPersonsByTheTextTyped() throws Exception {
		assertEquals("total: 2\n  {ou_name=Spółka Alfa, ou_symbol=ALFA}\n  {ou_name=Spółka Beta, ou_symbol=BETA}\n", choose(DCSpolka.class));
		// The search ignores case: 'bet' finds Beta.
		assertEquals("total: 1\n  {ou_name=Spółka Beta, ou_symbol=BETA}\n", choose(DCSpolka.class, "--search", "bet"));
	}

	@Test
	void theMeritPersonsOfTheCompanyByFirstName() throws Exception {
		assertEquals("total: 2\n  {email=null, firstName=Anna, fullName=Anna Nowak, lastName=Nowak, reverseName=Nowak Anna, userName=anowak}\n"
				+ "  {email=null, firstName=Jan, fullName=Jan Kowalski, lastName=Kowalski, reverseName=Kowalski Jan, userName=jkowal}\n",
				choose(DCOsobaMerytoryczna.class, "spolka_symbol=ALFA"));
		// A company symbol of a single space returns no persons.
		assertEquals("total: 0\n", choose(DCOsobaMerytoryczna.class, "spolka_symbol= "));
	}

	@Test
	void theAcceptersOfTheCostCarrier() throws Exception {
		assertEquals("total: 1\n  {username=jkowal}\n", choose(DCAkceptujacyFakture.class, "konto=19", "numer_mpk=MPK1"));
		// Account 20 on MPK1 has two accepters. With numer_mpk empty, 'ZIE' still finds pziel;
		// with both fields empty there are none.
		assertEquals("total: 2\n  {username=pziel}\n  {username=ewis}\n", choose(DCAkceptujacyFakture.class, "konto=20", "numer_mpk=MPK1"));
		assertEquals("total: 1\n  {username=pziel}\n", choose(DCAkceptujacyFakture.class, "--search", "ZIE", "konto=20", "numer_mpk="));
		assertEquals("total: 0\n", choose(DCAkceptujacyFakture.class, "konto=", "numer_mpk="));
	}

	@Test
	void currenciesTakeTheLastRateBeforeTheIssueDate() throws Exception {
		// Each currency shows its last rate before 2024-03-05, and PLN is fixed at 1. An empty
		// issue date gives no rows.
		assertEquals("total: 3\n  {kurs_waluty=4.320000, nazwa=euro, waluta=EUR}\n  {kurs_waluty=1, nazwa=złoty, waluta=PLN}\n"
				+ "  {kurs_waluty=3.980000, nazwa=dolar amerykański, waluta=USD}\n",
				choose(DCWaluta.class, "--key", "NameForQuery=waluty", "data_wystawienia_dokume=2024-03-05"));
		assertEquals("total: 0\n", choose(DCWaluta.class, "--key", "NameForQuery=waluty", "data_wystawienia_dokume="));
	}

	@Test
	void thePaymentDateIsTheIssueDateAndTheTermsDaysElseTheSaleDate() throws Exception {
		// The issue date plus the days gives 2024-03-05 + 14 = 2024-03-19 and + 30 = 2024-04-04.
		// Gotówka, with no days, and the non-numeric 'x' both fall back to the sale date
		// 2024-03-04.
		assertEquals("total: 4\n  {data_platnosci=2024-03-04, warunek_platnosci=Gotówka, warunek_platnosci_liczba=}\n"
				+ "  {data_platnosci=2024-03-19, warunek_platnosci=Przelew 14 dni, warunek_platnosci_liczba=14}\n"
				+ "  {data_platnosci=2024-04-04, warunek_platnosci=Przelew 30 dni, warunek_platnosci_liczba=30}\n"
				+ "  {data_platnosci=2024-03-04, warunek_platnosci=Przelew 45 dni, warunek_platnosci_liczba=x}\n",
				choose(DCWarunkiPlatnosci.class, "--key", "NameForQuery=warunki_platnosci", "data_wystawienia_dokume=2024-03-05",
						"data_sprzedazy=2024-03-04"));
	}
}
