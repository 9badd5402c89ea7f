/*
 * Runs the PZ closing extension on the qad example script, giving one argument per record with its
 * fields joined by "&". It checks the printed success flag and message.
 */
package com.valdador.client.pz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class ClosePZModuleVeryfierTest {

	@Test
	void savesRecordsWithAllowedRates() throws Exception {
		// Rates 23 and 0 are both accepted, and extra fields such as pz_nazwa do not matter.
		String printed = Jobs.run("--sql", "examples/qad.sql", "extension", ClosePZModuleVeryfier.class.getName(), "pz_vat=23&pz_nazwa=Paper", "pz_vat=0");

		assertTrue(printed.contains("success: true"), printed);
	}

	@Test
	void refusesOtherRatesNamingThemAndTheAllowedOnes() throws Exception {
		String printed = Jobs.run("--sql", "examples/qad.sql", "extension", ClosePZModuleVeryfier.class.getName(), "pz_vat=23", "pz_vat=7", "pz_vat=8.0");

		// Refused rates are listed in bold, in the order given, and 8.0 is refused as written.
		assertTrue(printed.contains("success: false\nmessage: Stawki VAT <b>7</b>, <b>8.0</b> są nieprawidłowe."), printed);
		// The message also lists the allowed rates, among them 23 and 5.
		assertTrue(printed.contains("<b>23</b>") && printed.contains("<b>5</b>"), printed);
	}

	@Test
	void aRecordWithoutARateFailsTheSave() throws Exception {
		String printed = Jobs.run("--sql", "examples/qad.sql", "extension", ClosePZModuleVeryfier.class.getName(), "pz_nazwa=Paper");

		// A record without pz_vat fails with the general verification message, not a list of
		// rates.
		assertTrue(printed.contains("success: false\nmessage: Błąd podczas weryfikacji stawek VAT"), printed);
	}
}
