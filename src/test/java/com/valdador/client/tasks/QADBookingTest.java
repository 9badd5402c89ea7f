/*
 * Runs the QADBooking application through the Jobs stub on the cost invoice example data and
 * checks the rows printed by the --query options that follow it. The book helper fixes the invoice
 * variables, and each test changes only the second line's net amount and any extra SQL scripts.
 * One test covers a full booking. Another covers booking over stored lines. A third covers a
 * booking that fails on a bad amount. The last covers a failing rebooking over an earlier stored
 * booking.
 */
package com.valdador.client.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class QADBookingTest {

	/**
	 * The per-line net amounts are 100 and secondNetAmount, and their sum with "50.5" matches the
	 * header's kwota_netto_w_walucie of 150.5. Passing "x" makes that second amount unparsable,
	 * which the failure tests use.
	 */
	private static String book(String secondNetAmount, String... sql) throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList("--sql", "examples/cost-invoices.sql",
				"--query", "SELECT fz_identyfikator, fz_email_ksiegujacego, fz_status_do_qad, fz_czy_fundusz_ochrony FROM pm_client_fz_zakup",
				"--query", "SELECT fzd_nr_linii, fzd_wartosc_netto_linii FROM pm_client_fzd_linie_zakupu ORDER BY 1",
				"--query", "SELECT fzp_pz_id, fzp_stawka_vat_fk FROM pm_client_fzp_linie_pz", "--query", "SELECT comment_text FROM pm_comments",
				"application", QADBooking.class.getName(), "identyfikator=FZ/2024/010", "rodzaj_faktury=Magazynowa",
				"data_ksiegowania=2024-01-31", "data_podatku_vat=2024-01-15", "data_wystawienia_faktur=2024-01-15",
				"termin_platnosci=2024-02-14", "ksiegujacy_fakt_kosz_lo=jkowal", "kwota_netto_w_walucie:float=150.5",
				"fundusz_ochrony_rolnict=tak", "lp=1;2", "konto=402;403", "wartosc_netto_na_linii=100;" + secondNetAmount,
				"wartosc_netto_w_pln_na=100;50.5", "pz_nr_linii=1", "pz_ilosc_fk=10", "pz_cena_fk=10", "pz_vat=23", "pz_id=7"));
		// Each extra script is inserted at index 0, so every one is listed before
		// examples/cost-invoices.sql. With several scripts, the last one given ends up first.
		for (String file : sql) {
			args.addAll(0, Arrays.asList("--sql", file));
		}
		return Jobs.run(args.toArray(new String[0]));
	}

	@Test
	void writesTheHeaderTheLinesAndThePzLines() throws Exception {
		// The arguments give no e-mail, so the fz_email_ksiegujacego value asserted below comes
		// from the example data for the booking user jkowal. The variable
		// fundusz_ochrony_rolnict=tak is printed as true.
		String printed = book("50.5");

		assertTrue(printed.contains("{fz_identyfikator=FZ/2024/010, fz_email_ksiegujacego=jan.kowalski@example.com, fz_status_do_qad=ACT, fz_czy_fundusz_ochrony=true}"), printed);
		// The rows are printed indented by two spaces in ORDER BY 1 order, and 100 comes back as
		// the double 100.0.
		assertTrue(printed.contains("{fzd_nr_linii=1, fzd_wartosc_netto_linii=100.0}\n  {fzd_nr_linii=2, fzd_wartosc_netto_linii=50.5}"), printed);
		// The pz_vat of 23 is stored and printed with two decimals.
		assertTrue(printed.contains("{fzp_pz_id=7, fzp_stawka_vat_fk=23.00}"), printed);
	}

	@Test
	void linesRemovedSinceAnEarlierBookingAreRemovedFromTheInterface(@TempDir Path dir) throws Exception {
		String printed = book("50.5", Jobs.sql(dir, "INSERT INTO pm_client_fzd_linie_zakupu (fzd_identyfikator_fz, fzd_nr_linii, fzd_wartosc_netto_linii)"
				+ " VALUES ('FZ/2024/010', 3, 20)", "INSERT INTO pm_client_fzp_linie_pz (fzp_identyfikator_fz, fzp_pz_id) VALUES ('FZ/2024/010', 8)"));

		assertTrue(printed.contains("{fzd_nr_linii=1, fzd_wartosc_netto_linii=100.0}\n  {fzd_nr_linii=2, fzd_wartosc_netto_linii=50.5}\nSELECT"), printed);
		assertTrue(printed.contains("{fzp_pz_id=7, fzp_stawka_vat_fk=23.00}\nSELECT"), printed);
	}

	@Test
	void aBadAmountTakesBackWhatWasWrittenAndComments() throws Exception {
		String printed = book("x");

		assertTrue(printed.contains("error: java.lang.NumberFormatException"), printed);
		// The line query's header is followed directly by the pz query, so no line rows remain
		// after the failure.
		assertTrue(printed.contains("FROM pm_client_fzd_linie_zakupu ORDER BY 1:\nSELECT fzp_pz_id"), printed);
		assertTrue(printed.contains("{comment_text=Wystąpił błąd podczas zapisu dnaych w tabeli QAD:"), printed);
	}

	@Test
	void aFailedRebookingKeepsTheEarlierBooking(@TempDir Path dir) throws Exception {
		String printed = book("x", Jobs.sql(dir, "INSERT INTO pm_client_fz_zakup (fz_identyfikator, fz_status_do_qad) VALUES ('FZ/2024/010', 'ACT')",
				"INSERT INTO pm_client_fzd_linie_zakupu (fzd_identyfikator_fz, fzd_nr_linii, fzd_wartosc_netto_linii) VALUES ('FZ/2024/010', 1, 80)"));

		// The earlier header keeps its null e-mail and fund flag, so the failed run did not
		// overwrite it with the new variables.
		assertTrue(printed.contains("{fz_identyfikator=FZ/2024/010, fz_email_ksiegujacego=null, fz_status_do_qad=ACT, fz_czy_fundusz_ochrony=null}"), printed);
		assertTrue(printed.contains("ORDER BY 1:\n  {fzd_nr_linii=1, fzd_wartosc_netto_linii=80.0}\nSELECT"), printed);
	}
}
