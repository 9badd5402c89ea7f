/*
 * Runs ValidatorRegistration on process FV/4 of examples/faktury.sql with the form values given as
 * name=value. It compares the printed result: one error line per failed rule, prefixed by the
 * field where one is tied to it, or 'valid' when none fails.
 */
package com.valdador.client.processes.faktury;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class ValidatorRegistrationTest {

	private static String validate(String... variables) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/faktury.sql", "--process", "FV/4", "validator", ValidatorRegistration.class.getName() },
				variables));
	}

	@Test
	void aDuplicateOfTheSuppliersInvoiceNumberALateSaleDateAndANetAboveTheGross() throws Exception {
		// Invoice FV/3/2024 of supplier 5260001246 is already registered, and the sale date is a
		// day after the issue date. Each of these adds its own line.
		assertEquals("error: W systemie znaleziono fakturę o Identyfikatorze F/2024/001, która dla wybranego dostawcy ma taki samym Nr faktury."
				+ " Proszę zmienić dane faktury lub anuluj rejestrację!\n"
				+ "error: data_sprzedazy: Data sprzedaży nie może być późniejsza od daty wystawienia faktury\n"
				+ "error: kwota_netto: Kwota netto nie może być większa od kwoty brutto\n",
				validate("korekta_faktury=Nie", "nuemr_faktury_korygowan=", "numer_faktury=FV/3/2024", "nip_kontrahenta=5260001246",
						"data_sprzedazy=2024-03-06", "data_wystawienia_dokume=2024-03-05", "kwota_netto=-200", "kwota_brutto=184.5"));
		// Another NIP, equal dates and a net of 150 below the gross of 184.5 pass.
		assertEquals("valid\n", validate("korekta_faktury=Nie", "nuemr_faktury_korygowan=", "numer_faktury=FV/3/2024", "nip_kontrahenta=1",
				"data_sprzedazy=2024-03-05", "data_wystawienia_dokume=2024-03-05", "kwota_netto=150", "kwota_brutto=184.5"));
	}

	@Test
	void aCorrectionNeedsTheCorrectedNumberAndNoAmountAboveTheCorrectedInvoices() throws Exception {
		// A correction of FV/1 with an empty corrected number and gross -190 fails both the amount
		// rule and the required-field rule, amount first.
		assertEquals("error: Kwota brutto jest większa od kwoty brutto korekty\nerror: nuemr_faktury_korygowan: Pole jest wymagane\n",
				validate("korekta_faktury=Tak", "nuemr_faktury_korygowan=", "processid_faktury_koryg=FV/1", "kwota_netto_w_walucie=-150.0",
						"kwota_brutto_w_walucie=-190.0"));
	}
}
