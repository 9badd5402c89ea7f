/*
 * Runs four automatictasks applications through Jobs.run against the invoices script, passing
 * process variables after the class name. Each test checks the variables the application prints as
 * indented name = value lines. The run helper builds the fixed leading arguments. The export test
 * also reads back the row written to an H2 database it opens itself, so Jobs.cdn must prepare that
 * database before the run.
 */
package com.valdador.client.invoices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.invoices.automatictasks.OFExportInvoiceData;
import com.valdador.client.invoices.automatictasks.OFGenerateInvoiceBarcode;
import com.valdador.client.invoices.automatictasks.OFGetInvoiceData;
import com.valdador.client.invoices.automatictasks.OFSetUsersForAcceptance;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.Year;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class InvoiceApplicationsTest {

	/**
	 * Reserves four leading slots for the script and mode arguments and copies the variables after
	 * them in their given order.
	 */
	private static String run(Class<?> application, String... variables) throws Exception {
		String[] args = new String[variables.length + 4];
		args[0] = "--sql";
		args[1] = "examples/invoices.sql";
		args[2] = "appparameter";
		args[3] = application.getName();
		System.arraycopy(variables, 0, args, 4, variables.length);
		return Jobs.run(args);
	}

	@Test
	void theBarcodeNumbersTheYearsInvoicesAndTheBuyersAreListed(@TempDir Path directory) throws Exception {
		String printed = run(OFGenerateInvoiceBarcode.class);

		// The number is the first of the current year, zero-padded to five digits, and the buyers
		// list holds one name per line.
		assertTrue(printed.contains("  o_barcoreNumber = FV/" + Year.now() + "/00001\n  o_listaNabywcow = ACME\nF.CENTRUM\n"), printed);
		// Dropping the buyers table must turn the run into a printed error rather than an
		// exception out of Jobs.run.
		assertTrue(Jobs.run("--sql", Jobs.sql(directory, "DROP TABLE pm_custom_nabywca"), "appparameter", OFGenerateInvoiceBarcode.class.getName())
				.contains("error: "));
	}

	@Test
	void theInvoiceDataOfTheBuyerAndPerson() throws Exception {
		String printed = run(OFGetInvoiceData.class, "i_nabywca=ACME", "i_osobaMerytoryczna=jkowal", "i_dataWplywu=2024-03-05");

		// List variables hold one entry per line, and the declaration year and month are split out
		// of i_dataWplywu.
		assertTrue(printed.contains("  o_listaOpisow = Usługi IT\nMateriały biurowe\n  o_listaMPK = MPK-100\n  o_ksiegujacy = Księgowa A\n"
				+ "  o_kodOperatora = op1\n  o_nazwaBazy = CDN_ACME\n  o_listaSerii = FZ\nFZE\n  i_dataWplywu = 2024-03-05\n"
				+ "  o_deklRok = 2024\n  o_deklmiesiac = 03\n"), printed);
		// An unknown buyer gives empty lists rather than null.
		assertTrue(run(OFGetInvoiceData.class, "i_nabywca=NONE", "i_dataWplywu=2024-03-05").contains("  o_listaOpisow = \n  o_listaMPK = \n"));
	}

	@Test
	void theBoardAcceptsInvoicesAboveTheLimit() throws Exception {
		// Only amounts strictly above 20000 go to the board: 0.01 more gives the two board logins
		// and TAK.
		assertTrue(run(OFSetUsersForAcceptance.class, "i_kwotaNetto:float=20000.01")
				.contains("  o_zarzad_lista = prezes;wiceprezes\n  o_czy_do_zarzadu = TAK\n"));
		// Exactly 20000 stays below the limit: no list, printed as null, and NIE.
		assertTrue(run(OFSetUsersForAcceptance.class, "i_kwotaNetto:float=20000").contains("  o_zarzad_lista = null\n  o_czy_do_zarzadu = NIE\n"));
	}

	@Test
	void theInvoiceIsExportedToTheCdnTable() throws Exception {
		// Prepares the export database from its script before the run, since the application
		// writes into it.
		Jobs.cdn("export", "examples/cdn-export.sql");
		String printed = run(OFExportInvoiceData.class, "i_processId=run", "i_activityId=run/1", "nr_kodu=FV/2024/00001",
				"data_wystawienia=2024-03-01", "data_zakupu=2024-02-28", "data_wplywu=2024-03-05", "typ_dokumentu=Faktura",
				"nr_faktury=F/123", "rodzaj_zakupu=1-Towary", "odliczenia_VAT=1-Tak", "rozliczac=0-Nie", "deklaracja_rok=2024",
				"deklaracja_miesiac=03", "kontrahent=101", "opis=Usługi", "nr_zamowienia=Z1;Z2", "forma_platnosci=3-Przelew",
				"data_platnosci=2024-03-20", "kwota_brutto=1230", "kod_operatora=op1", "seria_dokumentu=FZ", "stawka_podatku=23%;NP",
				"netto_stawki=1 000;0", "vat_stawki=230;0", "nr_mpk=MPK-100", "koszt_data=2024.03", "miejsce=Warszawa",
				"rodzaj_wydatku=Biuro", "kwota=1 230", "nazwa_bazy=CDN_ACME");

		// o_blad printed as null means the export reported no error.
		assertTrue(printed.contains("  o_blad = null\n"), printed);
		// The H2 URL in MSSQLServer mode opens the export database under target, and
		// try-with-resources closes the result set and connection.
		try (Connection cdn = DriverManager.getConnection("jdbc:h2:./target/cdn/export;MODE=MSSQLServer");
				ResultSet row = cdn.createStatement().executeQuery("SELECT ID, OPIS, TYP, KOREKTA, STAWKA_1, FLAGA_1, NETTO_1, STAWKA_2, "
						+ "FLAGA_2, STAWKA_3, WARTOSC_WYMIARU_A1, KWOTA_WYMIARU_1, WARTOSC_WYMIARU_A2, KAR_GIDNUMER FROM ImportFaktur")) {
			assertTrue(row.next());
			// The description joins opis with the order numbers, with the semicolon becoming a
			// comma. netto_stawki 1 000 loses its space and becomes 1000.00. The 23% rate gives
			// rate 23.00 with flag 1.00, the NP rate gives 0.00 with flag 2.00, and the unused
			// third rate is -1.00. kwota 1 230 becomes 1230.00, and the last column is SQL NULL,
			// printed through String.valueOf.
			assertEquals("FV/2024/00001|Usługi Z1, Z2|1.00|0.00|23.00|1.00|1000.00|0.00|2.00|-1.00|MPK-100|1230.00||null",
					String.join("|", row.getString(1), row.getString(2), row.getString(3), row.getString(4), row.getString(5),
							row.getString(6), row.getString(7), row.getString(8), row.getString(9), row.getString(10),
							row.getString(11), row.getString(12), row.getString(13), String.valueOf(row.getString(14))));
		}
		// Runs the export with only the barcode, and the check requires just that o_blad is
		// printed.
		assertTrue(run(OFExportInvoiceData.class, "i_processId=run", "i_activityId=run/1", "nr_kodu=X").contains("  o_blad = "));
	}
}
