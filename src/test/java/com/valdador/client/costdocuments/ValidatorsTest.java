/*
 * Runs the form validators of the cost-document package through the stub job runner and compares
 * the printed verdict: "valid", one "error: ..." line per failure, or a "confirmation: ..." line.
 * run builds the command line used here and by the sibling test classes; validate adds the
 * cost-acceptance example and the validators package. ERP points the external data source at a
 * local example database. INVOICE is a two-position invoice in the shape the booking expects.
 */
package com.valdador.client.costdocuments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/**
 * The cost-document form validators, called as an activity's action calls them; "context" is
 * Run's options of the form (user, process, activity, action).
 */
class ValidatorsTest {

	/**
	 * Prepended to the simple validator names in validate.
	 */
	private static final String PACKAGE = "com.valdador.client.costdocuments.validators.";

	/**
	 * JUnit gives each test a fresh directory; the comment test writes its extra SQL file here.
	 */
	@TempDir
	Path dir;

	/**
	 * The order matters: data file, context options, kind, job name, then the job's own arguments;
	 * callers rely on the context sitting between data and kind to add more --sql files, queries
	 * or a user.
	 */
	static String run(String data, String[] context, String kind, String job, String... arguments) throws Exception {
		// A new ArrayList is needed because the list from Arrays.asList has a fixed size and would
		// reject addAll.
		List<String> args = new ArrayList<>(Arrays.asList("--sql", data));
		args.addAll(Arrays.asList(context));
		args.add(kind);
		args.add(job);
		args.addAll(Arrays.asList(arguments));
		return Jobs.run(args.toArray(new String[0]));
	}

	/** The ERP's database (its replacement) with the data of examples/egeria.sql. */
	static final String[] ERP = { "--db", "java:comp/env/JASExternal", "--sql", "examples/egeria.sql" };
	/** An invoice of two positions as the booking takes it; the second's vehicle is not in the ERP's V_POJAZDY. */
	static final String[] INVOICE = { "kategoria_dokumentu=Faktury spedycyjne", "rodzaj_dokumentu=SPE", "numer_wlasny=", "numer_obcy=fv/7/2024",
			"kod_klienta=143557", "dokument_korygujacy=NIE", "nr_dokumentu_pierwotneg=", "rezerwa=", "opis_dokumentu=Fracht", "waluta=PLN",
			"kurs_waluty=1", "data_wystawienia=2024-05-10", "data_sprzedazy=2024-05-08", "data_wplywu=2024-05-12", "termin_zaplaty=2024-06-09",
			"data_obowiazku_vat=2024-05-10", "miesiac_ksiegowania=05.2024", "identyfikator_adresu=1", "sekcja_rejestru=ZPOZ;ZPOZ",
			"kwota_netto_pozycji_w_p=100;50", "kwota_vat=23;11.5", "kwota_brutto_pozycji_w=123;61.5", "kwota_netto_pozycji=100;50",
			"opis_pozycji=Fracht;Paliwo", "stawka_vat=23;23", "typ_pozycji=U;T", "data_obowiazku_vat_pozy=2024-05-10;2024-05-10",
			"nr_pojazdu=WX1234;WW0000" };

	/**
	 * All validator calls load the cost-acceptance example, with the context placed before the
	 * kind.
	 */
	private static String validate(String[] context, String validator, String... arguments) throws Exception {
		return run("examples/cost-acceptance.sql", context, "validator", PACKAGE + validator, arguments);
	}

	/**
	 * Shorthand for validators that need no user, process or activity.
	 */
	private static String validate(String validator, String... arguments) throws Exception {
		return validate(new String[0], validator, arguments);
	}

	@Test
	void theInvoiceIsBookedInTheErpWithTheNextNumberOfItsKind() throws Exception {
		// Two queries after the booking read back the ERP header and positions: the own number
		// continues the sequence as SPE/2, the foreign number is upper-cased, and the amount is
		// the gross sum 123 + 61.5 = 184.5.
		String printed = validate(Jobs.append(ERP, "--query", "SELECT dok_numer_wlasny, dok_numer_obcy, dok_kwota FROM dokumenty", "--query",
				"SELECT pd_dok_id, pd_lp, def_4 FROM pozycje"), "BookingWalidator", INVOICE);
		// def_4 is 101.0 for the first position and null for the second, matching the vehicle
		// found in V_POJAZDY and the one that is not.
		Jobs.assertPrinted(printed, "valid\n", "{dok_numer_wlasny=SPE/2, dok_numer_obcy=FV/7/2024, dok_kwota=184.5}",
				"{pd_dok_id=2, pd_lp=1, def_4=101.0}\n  {pd_dok_id=2, pd_lp=2, def_4=null}");
	}

	@Test
	void acceptorsMustDiffer() throws Exception {
		// The two --param names tell the validator which fields to compare.
		String[] params = { "--param", "akceptujacy_i_login", "--param", "akceptujacy_ii_login" };
		assertTrue(validate("AcceptationPersonLoginsValidator", Jobs.append(params, "akceptujacy_i_login=anowak", "akceptujacy_ii_login=anowak"))
				.contains("error: Pola Akceptujący I i Akceptujący II nie mogą zawierać tych samych wartości."));
		assertEquals("valid\n", validate("AcceptationPersonLoginsValidator", Jobs.append(params, "akceptujacy_i_login=anowak", "akceptujacy_ii_login=mlis")));
	}

	@Test
	void theAccountantMustBeTheUserWhoRegisters() throws Exception {
		// When registering, the chosen accountant must be the logged-in user; when passing to
		// another accountant whose login matches, the validator asks for confirmation instead of
		// answering valid.
		String printed = validate(new String[] { "--user", "jkowalski", "--action", "rejestruj_w_systemie_ks" }, "AccuntantValidator",
				"inna_osoba_ksiegujaca=Maria Lis");
		assertTrue(printed.contains("error: inna_osoba_ksiegujaca: Proszę wybrać aktualnie zalogowanego użytkownika."), printed);
		printed = validate(new String[] { "--user", "mlis", "--action", "przekaz_do_innej_osoby_ksiegujacej" }, "AccuntantValidator",
				"inna_osoba_ksiegujaca=Maria Lis", "ksiegujacy_login=mlis");
		assertTrue(printed.startsWith("confirmation: Osoba księgująca Wybrana"), printed);
	}

	@Test
	void aCommentOfThisActivityIsRequired() throws Exception {
		String[] context = { "--process", "P1", "--activity", "P1/3" };
		assertTrue(validate(context, "AddedCommentValidator").contains("error: Przy tej akcji wymagane jest dodanie komentarza !"));
		// Jobs.sql takes the temporary directory and an INSERT; its result is then loaded through
		// an extra --sql ahead of the context, so the comment exists for P1/3.
		String comment = Jobs.sql(dir, "INSERT INTO pm_comments (process_id, activity_id, comment_text, comment_time) VALUES ('P1', 'P1/3', 'ok', 0)");
		assertEquals("valid\n", validate(Jobs.append(new String[] { "--sql", comment }, context), "AddedCommentValidator"));
	}

	@Test
	void theDecreeColumnsThatTheCategoryShowsAreRequiredInEachRow() throws Exception {
		// The only error is the empty mpk of row index 1; procent is empty in both rows but not
		// reported, so it is not a required column for this category and label.
		String printed = validate("CheckDecreeValues", "kategoria_dokumentu=Faktury spedycyjne", "identyfikator_z_etykiet=EKT1",
				"opis_pozycji=Fracht;Cło", "mpk=100;", "procent=;", "stawka_vat=23;23", "nr_teczki=T1;T2");
		assertEquals("error: tabela_dekretacji[1].mpk: Uzupełnij pola dekretu uzupełnione na czerwono\n", printed);
	}

	@Test
	void anAmountOverTheAcceptorsLimitNeedsAComment() throws Exception {
		String[] context = { "--user", "anowak", "--process", "P1", "--activity", "P1/2" };
		String[] form = { "kategoria_dokumentu=Faktury spedycyjne", "rodzaj_dokumentu=SPE", "akceptujacy_i_login=anowak", "dodano_komentarz_pierws=NIE" };
		// 6000 exceeds the first acceptor's limit when no first-level comment was added and fails;
		// 5000 passes.
		assertTrue(validate(context, "CheckLimitComment", Jobs.append(form, "kwota_netto=6000"))
				.contains("error: Zadeklarowana kwota faktury przekracza limit"));
		assertEquals("valid\n", validate(context, "CheckLimitComment", Jobs.append(form, "kwota_netto=5000")));
	}

	@Test
	void theSecondLevelAndADelegateWithAHigherLimitPass() throws Exception {
		String[] form = { "kategoria_dokumentu=Faktury spedycyjne", "rodzaj_dokumentu=SPE", "kwota_netto=90000", "dodano_komentarz_druga=NIE",
				"dodano_komentarz_pierws=NIE" };
		// At P1/3 the second acceptor's limit covers 90000, and at P1/2 a user other than the
		// named first acceptor also passes with 90000.
		assertEquals("valid\n", validate(new String[] { "--user", "pzielinski", "--process", "P1", "--activity", "P1/3" }, "CheckLimitComment",
				Jobs.append(form, "akceptujacy_ii_login=pzielinski")));
		assertEquals("valid\n", validate(new String[] { "--user", "pzielinski", "--process", "P1", "--activity", "P1/2" }, "CheckLimitComment",
				Jobs.append(form, "akceptujacy_i_login=anowak")));
	}

	@Test
	void theLimitOfTheMeritDescriberIsCheckedOnlyWhenTheyAcceptFirst() throws Exception {
		String[] context = { "--user", "anowak", "--process", "P1", "--activity", "P1/1" };
		String[] form = { "kategoria_dokumentu=Faktury spedycyjne", "rodzaj_dokumentu=SPE", "akceptujacy_i_login=anowak", "kwota_netto=6000",
				"dodano_komentarz_pierws=NIE" };
		// The limit is checked only when the merit describer is also the first acceptor.
		assertTrue(validate(context, "CheckOtherLimitComment", Jobs.append(form, "osoba_opis_mer_login=anowak")).startsWith("error: Zadeklarowana kwota"));
		assertEquals("valid\n", validate(context, "CheckOtherLimitComment", Jobs.append(form, "osoba_opis_mer_login=jkowalski")));
	}

	@Test
	void aChosenPersonIsRequired() throws Exception {
		// A single space counts as empty for the dispatcher field, while the same empty value
		// under another parameter name is valid.
		assertTrue(validate("CheckRequiredPerson", "--param", "dysponent_login", "dysponent_login= ").startsWith("error: Nie wybrano dysponenta."));
		assertEquals("valid\n", validate("CheckRequiredPerson", "--param", "inny_login", "inny_login="));
	}

	@Test
	void requiredFieldsDependOnTheCategoryTheActivityAndTheButton() throws Exception {
		String[] context = { "--process", "P1", "--activity", "P1/1" };
		// For button zatwierdz at P1/1 with a reserve, two errors come out in order, each on its
		// own line: the missing posting month and the missing client tax number.
		String printed = validate(context, "CommonInvoiceValidator", "--param", "zatwierdz", "kategoria_dokumentu=Rezerwy kosztowe", "numer_obcy=R/1",
				"kod_klienta=1", "nazwa_klienta=A", "adres_klienta=B", "kraj_klienta=PL");
		assertEquals("error: miesiac_ksiegowania: Pole jest wymagane dla Kategorii dokumentu=Rezerwy kosztowe.\nerror: nip_klienta: Uzupełnij pole \"NIP klienta\".\n",
				printed);
		// Another button at P2/1 requires none of those fields.
		assertEquals("valid\n", validate(new String[] { "--process", "P2", "--activity", "P2/1" }, "CommonInvoiceValidator", "--param",
				"przekaz_do_zalozenia_ko", "kategoria_dokumentu=Rezerwy kosztowe"));
	}

	@Test
	void theHeaderNetValueMustBeTheSumOfTheDecree() throws Exception {
		String[] params = { "--param", "kwota_netto", "--param", "kwota_netto_pozycji" };
		// A decimal comma in the header and either separator in the positions are accepted: 60.25
		// + 40.25 = 100.50 matches 100,50.
		assertEquals("valid\n", validate("CompareNetValuesValidator", Jobs.append(params, "kwota_netto=100,50", "kwota_netto_pozycji=60,25;40.25")));
		// 60 + 40.01 = 100.01 differs from 100 and gives the mismatch error, while an unparsable
		// "x" gives the general validation error instead.
		assertTrue(validate("CompareNetValuesValidator", Jobs.append(params, "kwota_netto=100", "kwota_netto_pozycji=60;40.01"))
				.startsWith("error: Wartość netto z nagłówka różni się"));
		assertTrue(validate("CompareNetValuesValidator", Jobs.append(params, "kwota_netto=1", "kwota_netto_pozycji=x"))
				.startsWith("error: Błąd walidacji:"));
	}

	@Test
	void blockedButtons() throws Exception {
		// TAK blocks the buttons; NIE or a missing field is valid.
		assertTrue(validate("FormButtonsValidator", "blokada_przyciskow=TAK").startsWith("error: Sprawdź daty"));
		assertEquals("valid\n", validate("FormButtonsValidator", "blokada_przyciskow=NIE"));
		assertEquals("valid\n", validate("FormButtonsValidator"));
	}
}
