/*
 * Runs the SetExtraAcceptance setter through Jobs.run on an invoice whose lines form a table. The
 * table is given as --param columns with semicolon-separated cells. Each test checks how the
 * setter sets czy_do_akceptacji_zarzadu and faktura_zgodna. Both start as ?, so an unchanged ?
 * shows that the setter left them alone. The conditions and limits come from the invoices script,
 * which a per-test script can change.
 */
package com.valdador.client.invoices;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.invoices.setters.SetExtraAcceptance;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class SetExtraAcceptanceTest {

	/**
	 * JUnit gives each test a fresh directory for the scripts written by Jobs.sql.
	 */
	@TempDir
	Path directory;

	/** Sets for an invoice of the net amount with two lines (the MPKs given); the lines' conditions from the data. */
	private String set(String data, String net, String mpks) throws Exception {
		// The --param options name the table's columns, and each column has one cell per line. The
		// first description holds an apostrophe, which tests quoting.
		return Jobs.run("--sql", "examples/invoices.sql", "--sql", data, "setter", SetExtraAcceptance.class.getName(),
				"--param", "nr_mpk", "--param", "rodzaj_wydatku", "--param", "miejsce", "--param", "koszt_data", "--param", "kwota",
				"--param", "opis", "--param", "konto", "kwota_netto:float=" + net, "nr_mpk=" + mpks, "rodzaj_wydatku=Biuro;Paliwo",
				"miejsce=Warszawa;Warszawa", "koszt_data=2024.01;2024.01", "kwota=1;2", "opis=O'Neil;b", "konto=400;401",
				"czy_do_akceptacji_zarzadu=?", "faktura_zgodna=?");
	}

	private String set(String net, String mpks) throws Exception {
		// A script of SELECT 1 changes no data.
		return set(Jobs.sql(directory, "SELECT 1"), net, mpks);
	}

	@Test
	void linesThatMeetAConditionNeedTheBoardOnlyAboveTheLimitWithoutOrder() throws Exception {
		// A negative net amount counts by its size, so -15000 is above the limit and, with no
		// order, needs the board.
		assertTrue(set("-15000", "MPK-100;MPK-101").contains("  czy_do_akceptacji_zarzadu = TAK\n  faktura_zgodna = TAK\n"));
		// 10000 is below the limit, so the board is not needed but the invoice is still marked
		// TAK.
		assertTrue(set("10000", "MPK-100;MPK-101").contains("  czy_do_akceptacji_zarzadu = NIE\n  faktura_zgodna = TAK\n"));
	}

	@Test
	void aLineThatMeetsNoConditionKeepsTheVariablesAndSmallInvoicesAreNotChecked() throws Exception {
		// An MPK-200 line meets no condition, so both variables keep ?.
		assertTrue(set("15000", "MPK-100;MPK-200").contains("  czy_do_akceptacji_zarzadu = ?\n  faktura_zgodna = ?\n"));
		// A small amount gets no condition check, so even MPK-200 lines give NIE and TAK.
		assertTrue(set("500", "MPK-200;MPK-200").contains("  czy_do_akceptacji_zarzadu = NIE\n  faktura_zgodna = TAK\n"));
	}

	@Test
	void aLastLineWithoutAnMpkMeetsNoCondition() throws Exception {
		String printed = Jobs.run("--sql", "examples/invoices.sql", "setter", SetExtraAcceptance.class.getName(), "--param", "nr_mpk",
				"--param", "rodzaj_wydatku", "--param", "miejsce", "--param", "koszt_data", "--param", "kwota", "--param", "opis", "--param",
				"konto", "kwota_netto:float=15000", "nr_mpk=MPK-100;MPK-101;", "rodzaj_wydatku=Biuro;Paliwo;Biuro",
				"miejsce=Warszawa;Warszawa;Warszawa", "koszt_data=2024.01;2024.01;2024.01", "kwota=1;2;3", "opis=a;b;c", "konto=400;401;402",
				"czy_do_akceptacji_zarzadu=?", "faktura_zgodna=?");

		// The third line has an empty MPK but filled other cells, and the variables keep ? as when
		// a condition fails.
		assertTrue(printed.contains("  czy_do_akceptacji_zarzadu = ?\n  faktura_zgodna = ?\n"), printed);
	}

	@Test
	void theCellsAreLiteralsOfTheCondition() throws Exception {
		// Replaces the conditions with one that compares opis against a list holding the
		// apostrophe description, and konto with a pattern.
		String quoted = Jobs.sql(directory, "DELETE FROM pm_custom_warunki",
				"INSERT INTO pm_custom_warunki VALUES ('<opis> IN (''O''''Neil'', ''b'') AND ''<konto>'' LIKE ''40%''')");
		// TAK despite the MPK-200 line shows the condition matched, so the apostrophe reached it
		// inside the literal.
		assertTrue(set(quoted, "15000", "MPK-100;MPK-200").contains("  czy_do_akceptacji_zarzadu = TAK\n"));
	}

	@Test
	void withoutTheLimitsNothingIsSet() throws Exception {
		// Without the amount limits, the setter sets no variable at all.
		String printed = set(Jobs.sql(directory, "DELETE FROM pm_custom_of_kwota_gr"), "15000", "MPK-100;MPK-101");

		assertTrue(printed.contains("set nothing\n"), printed);
	}
}
