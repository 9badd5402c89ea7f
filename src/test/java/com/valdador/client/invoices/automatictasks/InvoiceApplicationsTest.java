/*
 * Tests that run each invoice application through Jobs.run on the proc_ob_fak.sql example data and
 * search the returned text for the expected lines. The run helper builds every command line in the
 * same way: the data file first, then the options given before a "--" marker, then "appparameter"
 * with the class name in this package, then the variables after the marker. Options such as --db,
 * --sql and --query add databases, extra data and queries whose rows are printed after the
 * application. assertPrinted only checks that each fragment occurs somewhere in the text, so order
 * and extra lines go unchecked.
 */
package com.valdador.client.invoices.automatictasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The applications of the invoice process (part 005), each in a process of the example data. */
class InvoiceApplicationsTest {

	/**
	 * Full variable set of one invoice for the export test, as name=value pairs with an optional
	 * type suffix such as ":int". Table values are separated by semicolons, and the export
	 * expectation pairs the second entries, rate 8 with net 100. ilosc_litrow is given empty.
	 */
	private static final String[] INVOICE = { "symbol_spolki=71", "kod_dokumentu=K0001", "nip=5260000001", "nazwa_dostawcy=Biuromax",
			"akronim=BIUROMAX", "identyfikator_kontrahen:int=501", "id_rachunku_bankowego:int=0", "id_formy_platnosci:int=3",
			"id_schematu_ksiegowego:int=12", "termin_platnosci=2024-01-30", "spodziewany_termin_plat=2024-02-06",
			"data_wystawienia_dokume=2024-01-09", "data_otrzymania_dokumen=2024-01-10", "data_sprzedazy=2024-01-09", "kompensata=Nie",
			"numer_faktury=FV/1/2024", "waluta=PLN", "kurs_waluty=1,00", "rodzaj_dokumentu=Faktura", "administrowanie_bezposr=Nie",
			"blokada_platnosci=Nie", "refaktura=Nie", "opis_faktury=Papier", "kod_rejestru=ZAK", "seria=APK1", "miesiac_vat=2024-01-01",
			"stawka_pod=23;8", "flaga_vat=2;2", "rodzaj_tabela_vat=Koszty;Koszty", "kwota_netto_tab_vat=900;100", "vat_tab=207;8",
			"odliczenie=Tak;Tak", "kwota_netto_dla_mpk=1000", "nr_pozycji_z_faktury=1", "rodzaj_kosztu=Materiały", "konto=401-01-001",
			"numer_rejestracyjny=WX1234", "ilosc_litrow=", "rodzaj=Koszty", "sn=N" };

	/**
	 * Example: run("X", "--db", "a", "--", "v=1") gives --sql examples/proc_ob_fak.sql --db a
	 * appparameter com.valdador.client.invoices.automatictasks.X v=1.
	 */
	private static String run(String application, String... optionsAndVariables) throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList("--sql", "examples/proc_ob_fak.sql"));
		// Without a marker, indexOf returns -1; Math.max then takes no options, and subList(0,
		// length) passes every argument as a variable.
		int kind = Arrays.asList(optionsAndVariables).indexOf("--");
		args.addAll(Arrays.asList(optionsAndVariables).subList(0, Math.max(kind, 0)));
		args.addAll(Arrays.asList("appparameter", "com.valdador.client.invoices.automatictasks." + application));
		args.addAll(Arrays.asList(optionsAndVariables).subList(kind + 1, optionsAndVariables.length));
		// An empty array lets toArray size the result itself.
		return Jobs.run(args.toArray(new String[0]));
	}

	/**
	 * The failure message is the whole printed text. Duplicate fragments are allowed, and an empty
	 * list passes.
	 */
	private static void assertPrinted(String printed, String... expected) {
		for (String line : expected) {
			assertTrue(printed.contains(line), printed);
		}
	}

	@Test
	void aScannedDocumentWithTheCodeOfAnotherIsCancelledAndOneWithoutACodeRescanned() throws Exception {
		// The input currency EUR is expected to come back as PLN, and the company symbol ACME as
		// the company name Acme Polska.
		assertPrinted(run("AdditionalData", "--", "kod_dokumentu=K0001", "miejsce_skanowania=Skanowanie Warszawa", "symbol_spolki=ACME",
				"waluta=EUR"), "Action = anuluj_zdubl_kod", "osoby_skanujace = skaner", "spolka_grupy_pip = Acme Polska", "waluta = PLN");
		// The text "Brak kodu dokumentu" takes the place of a code and marks the scan as
		// unreadable.
		assertPrinted(run("AdditionalData", "--", "kod_dokumentu=Brak kodu dokumentu", "symbol_spolki=ACME"), "status = Skan nieczytelny",
				"comment: admin: Brak kodu kreskowego lub kod kreskowy jest nieczytelny.");
	}

	@Test
	void anElectronicInvoiceGetsItsSupplierRateAndAttachments() throws Exception {
		// The nip is given with dashes, yet the Biuromax supplier is still found. Net 100 × rate
		// 4.3125 gives 431.25. VAT (123 − 100) × 4.3125 = 99.1875 rounds to 99.19. The query shows
		// file 2 attached to activity run/1.
		String printed = run("AdditionalData", "--query", "SELECT file_id, activity_id FROM pm_activity_documents WHERE process_id = 'run'", "--db",
				"cdn_db_71", "--sql", "examples/cdn_db_71.sql", "--", "faktura_elektroniczna=Tak", "nip=526-0000-001", "symbol_spolki=71",
				"waluta=EUR", "data_wystawienia_dokume=2024-01-15", "data_otrzymania_dokumen=2024-01-16", "kwota_netto_w_walucie:float=100",
				"kwota_brutto_w_walucie:float=123", "id_maila=mail-42");
		assertPrinted(printed, "kurs_waluty = 4,3125", "kwota_netto_w_pln = 431.25", "kwota_vat_w_pln = 99.19", "nazwa_dostawcy = Biuromax Sp. z o.o.",
				"termin_platnosci = 2024-01-30", "spodziewany_termin_plat = 2024-02-06", "{file_id=2, activity_id=run/1}");
		// With an empty receipt date, the supplier is still filled in, but both payment dates
		// print as null.
		assertPrinted(run("AdditionalData", "--db", "cdn_db_71", "--sql", "examples/cdn_db_71.sql", "--", "faktura_elektroniczna=Tak",
				"nip=526-0000-001", "symbol_spolki=71", "waluta=EUR", "data_wystawienia_dokume=2024-01-15", "data_otrzymania_dokumen=",
				"kwota_netto_w_walucie:float=100", "kwota_brutto_w_walucie:float=123", "id_maila=mail-42"),
				"nazwa_dostawcy = Biuromax Sp. z o.o.", "termin_platnosci = null", "spodziewany_termin_plat = null");
	}

	@Test
	void approversAreTheSuperiorsOfTheDescribingPerson() throws Exception {
		assertPrinted(run("DeterminingOfApprover", "--", "symbol_spolki=71", "opisujacy_meryt_login=jkowalski"), "akceptujacy_i_st_login = dyrektor",
				"osoby_ksiegujace = ksiegowa", "wymagana_akc_ii = true");
		// An approver given in osoba_akceptujaca is used as it stands, and no second acceptance is
		// required.
		assertPrinted(run("DeterminingOfApprover", "--", "symbol_spolki=71", "osoba_akceptujaca=prezes"), "akceptujacy_i_st_login = prezes",
				"wymagana_akc_ii = false");
	}

	@Test
	void costDocumentsAreMailedToTheFranchisee() throws Exception {
		// Two cost centres are passed; two mails are expected, one to the franchisee and one to
		// the office address, each with the invoice attached. The leading spaces in "  action" are
		// part of the match.
		assertPrinted(run("DocumentSendingByDE", "--process", "proc_ob_fak_1", "--", "nip=5260000001", "mpk=100;200",
				"data_otrzymania_dokumen=2024-01-16"), "  action = wyslano",
				"mail to franczyza@sklep.example: Administrowanie bezpośrednie – płatność przez franczyzobiorcę", "mail to biuro@sklep.example",
				"otrzymany 2024-01-16", "attachment FV-1-2024.pdf");
		// A supplier with no mail address on file is not mailed, and the reason goes into an admin
		// comment.
		assertPrinted(run("DocumentSendingByDE", "--process", "proc_ob_fak_1", "--", "nip=1111111111", "mpk=100"), "  action = nie_wyslano",
				"comment: admin: Wiadomość nie została wysłana. Brak adresu mailowego na kartotece kontrahenta");
	}

	@Test
	void anUnfoundedDocumentIsMailedBackToItsIssuer() throws Exception {
		assertPrinted(run("UnfoundedDocumentSending", "--process", "proc_ob_fak_1", "--", "adres_email_wystawcy=wystawca@dostawca.example",
				"opisujacy_merytorycznie=Jan Kowalski", "rodzaj_dokumentu=Faktura", "numer_faktury=FV/1/2024"), "  action = wyslano",
				"mail to wystawca@dostawca.example: Dokument niezasadny", "dokument Faktura nr FV/1/2024", "attachment FV-1-2024.pdf");
		// Without --process there is no document to attach, so nothing is sent.
		assertPrinted(run("UnfoundedDocumentSending", "--", "adres_email_wystawcy=wystawca@dostawca.example"), "  action = nie_wyslano",
				"comment: admin: Wiadomość nie została wysłana. Brak dokumentu w Archiwum.");
	}

	@Test
	void aRescannedDocumentEndsWhenANewerProcessHasItsCode() throws Exception {
		// Code K0002 from proc_ob_fak_1 leads to cancelling the unreadable scan.
		assertPrinted(run("VeryficationOfNewScanedDocument", "--process", "proc_ob_fak_1", "--", "kod_dokumentu=K0002", "Action=ponowne_skanowanie"),
				"  action = anuluj_skan_niecz");
		// From proc_ob_fak_2 no newer process is found, so the action stays at rescanning.
		String printed = run("VeryficationOfNewScanedDocument", "--process", "proc_ob_fak_2", "--", "kod_dokumentu=K0002", "Action=brak_dokumentu");
		assertPrinted(printed, "  action = ponowne_skanowanie", "comment: admin: Nie odnaleziono nowego procesu dla tego dokumentu.");
	}

	@Test
	void anInvoiceIsExportedToTheCdnInOneTransaction() throws Exception {
		// Two databases: cdn_db_71 with its example data, and cdn_db_eksport, filled only by the
		// export and read by the three queries.
		List<String> args = new ArrayList<>(Arrays.asList("--process", "proc_ob_fak_1", "--db", "cdn_db_71", "--sql", "examples/cdn_db_71.sql", "--db",
				"cdn_db_eksport", "--query", "SELECT KodDokumentu, KursMianownik, RodzajDokumentu, NazwaSpolki FROM [dbo].[PROFI_SUN_DokNag]",
				"--query", "SELECT StawkaPodatku, DeklaracjaMiesiac, Wartosc FROM [dbo].[PROFI_SUN_DokVat]", "--query",
				"SELECT KodWymiaru, IdWymiaru FROM [dbo].[PROFI_SUN_DokOA]", "--"));
		args.addAll(Arrays.asList(INVOICE));
		// A copy, so mpk=100 goes only to the first run and the later mpk=999 only to the second.
		List<String> exported = new ArrayList<>(args);
		exported.add("mpk=100");
		assertPrinted(run("InvoiceDataExport", exported.toArray(new String[0])), "  action = zatwierdz", "status_eksportu = wyeksportowano",
				"{KODDOKUMENTU=K0001, KURSMIANOWNIK=100.0, RODZAJDOKUMENTU=1, NAZWASPOLKI=CDN_ACME}",
				"{StawkaPodatku=8, DeklaracjaMiesiac=1, Wartosc=100.0}", "{KodWymiaru=Centrum, IdWymiaru=11}", "{KodWymiaru=SN, IdWymiaru=7}",
				"{KodWymiaru=POJ.Numery, IdWymiaru=31}");
		args.add("mpk=999");
		// An unknown cost centre makes the export fail with "Brak danych w CDN".
		String failed = run("InvoiceDataExport", args.toArray(new String[0]));
		assertPrinted(failed, "  action = blad", "comment: admin: Wystąpił błąd: Brak danych w CDN");
		// No header row for K0001 may be left behind by the failed run.
		assertFalse(failed.contains("KODDOKUMENTU=K0001"), failed);
	}

	@Test
	void thePaymentIsReleasedInTheCdn() throws Exception {
		assertPrinted(run("UpdateDataInCDN", "--db", "cdn_db_eksport", "--sql", "examples/cdn_db_eksport.sql", "--query",
				"SELECT KodDokumentu, ZadanieZwolnienia, DataZadaniaZwolnienia IS NOT NULL AS zwolniono FROM [dbo].[PROFI_SUN_DokNag]", "--",
				"kod_dokumentu=K0001"), "{KODDOKUMENTU=K0001, ZADANIEZWOLNIENIA=1, ZWOLNIONO=true}");
	}

	@Test
	void theIndexesOfTheLastCertificateComeFromTheProcess() throws Exception {
		// Jobs.run is called directly because CopyIndexes lives outside the package that run
		// prefixes. There is no "--" marker here. The query shows index rows above id 6 for file
		// 4.
		List<String> args = new ArrayList<>(Arrays.asList("--sql", "examples/proc_ob_fak.sql", "--process", "proc_ob_fak_1", "--query",
				"SELECT file_id, index_id, index_value FROM pm_file_indexes WHERE index_id > 6", "appparameter",
				"com.valdador.client.automatictask.CopyIndexes", "numer_faktury=FV/1/2024"));
		assertPrinted(Jobs.run(args.toArray(new String[0])), "{file_id=4, index_id=7, index_value=K0001}",
				"{file_id=4, index_id=8, index_value=FV/1/2024}");
	}
}
