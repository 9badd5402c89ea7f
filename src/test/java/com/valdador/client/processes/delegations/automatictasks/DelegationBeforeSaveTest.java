/*
 * Runs DelegationBeforeSave on trip D/7 with form columns given as ';'-separated values, one entry
 * per line, plus a hotel expense passed through --spending. It checks the fields printed after the
 * run. The expense is appended to each column, PLN amounts and their total are computed, the
 * advance is deducted only if confirmed, and accounting amounts use the NBP rate of the day before
 * settlement.
 */
package com.valdador.client.processes.delegations.automatictasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class DelegationBeforeSaveTest {

	@TempDir
	Path dir;

	/** A trip settled on 2024-01-16 with two form lines and a hotel expense in EUR. */
	private String run(String advanceTaken) throws Exception {
		// Only the 2024-01-15 rate of 4.38 is used by the expected values: 10.50 × 4.38 = 45.99
		// and 100 × 4.38 = 438.0. Neither the settlement day's rate nor the older one is used.
		String rates = Jobs.sql(dir, "INSERT INTO nbp_rates (code, effective_date, mid) VALUES ('EUR', '2024-01-12', 4.37), ('EUR', '2024-01-15', 4.38), ('EUR', '2024-01-16', 4.40)");
		// The --spending fields are description, amount, currency, rate, PLN amount and date: 100
		// EUR at 4.35 = 435 PLN. Form amounts and rates use decimal commas.
		return Jobs.run("--sql", rates, "businesstrip", DelegationBeforeSave.class.getName(), "--trip-no", "D/7",
				"--spending", "Hotel;100;EUR;4.35;435;2024-01-14", "opis_linii=Dieta;Taxi", "kwota_brutto_w_walucie=10,50;20",
				"waluta_kosztu=EUR;USD", "kurs_waluty_kosztu=4,3;4", "kwota_brutto_w_pln=", "data_rozliczenia=2024-01-16",
				"id_delegacji_tko=T1", "data_kosztu=;2024-01-14", "kwota_zaliczki:float=100", "potwierdzam_pobranie_za=" + advanceTaken);
	}

	@Test
	void addsTheExpensesAndTheRatesOfTheDayBeforeSettlement() throws Exception {
		String printed = run("TAK");

		assertTrue(printed.contains("opis_linii = Dieta;Taxi;Hotel"), printed);
		// 10,50 × 4,3 = 45.15 and 20 × 4 = 80.0 use the form's own rates, and the hotel keeps
		// 435.0. Their sum 560.15 less the advance of 100 gives 460.15.
		assertTrue(printed.contains("kwota_brutto_w_pln = 45.15;80.0;435.0"), printed);
		// The first line's empty date becomes the settlement date.
		assertTrue(printed.contains("data_kosztu = 2024-01-16;2024-01-14;2024-01-14"), printed);
		assertTrue(printed.contains("id_delegacji_tko = T1;D/7"), printed);
		assertTrue(printed.contains("kurs_waluty_kosztu = 4,3;4;4.3500"), printed);
		assertTrue(printed.contains("podsumowanie_kosztow = 560.15"), printed);
		assertTrue(printed.contains("kwota_do_zwrotu = 460.15"), printed);
		// USD has no NBP rate: its rate and amount count 0
		assertTrue(printed.contains("kurs_ksiegowy = 4.3800;0.0000;4.38"), printed);
		assertTrue(printed.contains("kwota_wg_kursu = 45.99;0.0;438.0"), printed);
	}

	/** The same trip with the form lines given (columns separated by ';') and only the EUR rate of 2024-01-15. */
	private String lines(String descriptions, String amounts, String currencies, String rates, String dates) throws Exception {
		return Jobs.run("--sql", Jobs.sql(dir, "INSERT INTO nbp_rates (code, effective_date, mid) VALUES ('EUR', '2024-01-15', 4.38)"),
				"businesstrip", DelegationBeforeSave.class.getName(), "--trip-no", "D/7", "--spending", "Hotel;100;EUR;4.35;435;2024-01-14",
				"opis_linii=" + descriptions, "kwota_brutto_w_walucie=" + amounts, "waluta_kosztu=" + currencies, "kurs_waluty_kosztu=" + rates,
				"kwota_brutto_w_pln=", "data_rozliczenia=2024-01-16", "id_delegacji_tko=T1", "data_kosztu=" + dates,
				"kwota_zaliczki:float=100", "potwierdzam_pobranie_za=TAK");
	}

	@Test
	void aLastLineWithoutCurrencyAndRateCountsNothing() throws Exception {
		// The second line has no currency or rate, so its PLN place stays empty, yet the hotel's
		// 435.0 stays third.
		String printed = lines("Dieta;Taxi", "10,50;20", "EUR;", "4,3;", ";2024-01-14");
		assertTrue(printed.contains("kwota_brutto_w_pln = 45.15;;435.0") && printed.contains("kwota_wg_kursu = 45.99;0.0;438.0"), printed);
	}

	@Test
	void aLastLineWithoutAmountKeepsItsPlnPlace() throws Exception {
		// The empty third amount leaves an empty PLN place and adds nothing: 45.15 + 20.0 + 435.0
		// = 500.15.
		String printed = lines("Dieta;Taxi;Bilet", "10,50;20;", "EUR;PLN;", "4,3;1;", ";2024-01-14;");
		assertTrue(printed.contains("kwota_brutto_w_pln = 45.15;20.0;;435.0") && printed.contains("podsumowanie_kosztow = 500.15"), printed);
	}

	@Test
	void anAdvanceNotTakenIsNotDeducted() throws Exception {
		// With NIE, the advance of 100 is not deducted, so the refund equals the whole 560.15.
		assertTrue(run("NIE").contains("kwota_do_zwrotu = 560.15"));
	}
}
