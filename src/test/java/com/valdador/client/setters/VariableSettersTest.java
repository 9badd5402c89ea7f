/*
 * Runs setters by simple class name through set, which fixes the data file, the process, the user
 * and a query of pm_cust_opisujacy, and then checks that the printed output contains an expected
 * text. The tests cover date arithmetic, copying between fields, the current-user and supplier
 * lookups, the duplicate-invoice check, describing persons and the second-level approver.
 */
package com.valdador.client.setters;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The variable setters of part 005, each as a form of the first invoice is accepted by its describing person. */
class VariableSettersTest {

	private static String set(String setter, String... parametersAndForm) throws Exception {
		// The fixed arguments come first and the setter's parameters and form values after them,
		// so every call also prints the pm_cust_opisujacy rows.
		List<String> args = new ArrayList<>(Arrays.asList("--sql", "examples/proc_ob_fak.sql", "--query", "SELECT * FROM pm_cust_opisujacy",
				"--process", "proc_ob_fak_1", "--user", "jkowalski", "setter", "com.valdador.client.setters." + setter));
		args.addAll(Arrays.asList(parametersAndForm));
		return Jobs.run(args.toArray(new String[0]));
	}

	/**
	 * The whole output is the failure message, so a failed check shows what was printed.
	 */
	private static void assertPrinted(String expected, String printed) {
		assertTrue(printed.contains(expected), printed);
	}

	@Test
	void datesAndCopies() throws Exception {
		// 2024/02/28 plus 3 days gives 2024-03-02, because February 2024 has 29 days; the date
		// written with slashes is accepted.
		assertPrinted("termin = 2024-03-02", set("AddDaysToDate", "--param", "wplyw", "--param", "dni", "--param", "termin", "wplyw=2024/02/28",
				"dni=3"));
		// An empty dni leaves termin unset, and the setter reports set nothing.
		assertPrinted("set nothing", set("AddDaysToDate", "--param", "wplyw", "--param", "dni", "--param", "termin", "wplyw=2024-02-28", "dni="));
		// w gives the value rodzaj must have, and faktura still matches Faktura, so netto is
		// copied to netto_pln and brutto to brutto_pln, by their positions in the lists separated
		// by pipes.
		String copied = set("CopyFromFieldsToFieldsForValue", "--param", "rodzaj", "--param", "w=Faktura", "--param", "z=netto|brutto",
				"--param", "do=netto_pln|brutto_pln", "rodzaj=faktura", "netto=100", "brutto=123");
		assertPrinted("brutto_pln = 123", copied);
		assertPrinted("netto_pln = 100", copied);
		assertPrinted("brutto_pln = 123", set("CopyParameterValueToVariable", "--param", "brutto", "--param", "brutto_pln", "brutto=123"));
	}

	@Test
	void currentUserAndSupplierPriority() throws Exception {
		assertPrinted("nazwa = Jan Kowalski", set("SetCurrentUser", "--param", "login", "--param", "nazwa"));
		// NIP 5260000001 gives priority 1, while 9999999999 gives 2.
		assertPrinted("priorytet = 1", set("SetSupplierPriority", "nip=5260000001"));
		assertPrinted("priorytet = 2", set("SetSupplierPriority", "nip=9999999999"));
	}

	@Test
	void anInvoiceAlreadyInTheProcessIsSentOffAsADuplicate() throws Exception {
		// The shared parameters are copied into a new list for each case, so adding or replacing
		// one value leaves the array untouched.
		String[] parameters = { "--param", "numer_faktury", "--param", "nip", "--param", "rodzaj_dokumentu", "--param", "data_wystawienia_dokume",
				"--param", "kwota_brutto_w_pln", "--param", "t=pm_idx_proc_ob_fak", "nip=5260000001", "rodzaj_dokumentu=Faktura",
				"data_wystawienia_dokume=2024-01-19", "kwota_brutto_w_pln=1" };
		List<String> duplicate = new ArrayList<>(Arrays.asList(parameters));
		duplicate.add("numer_faktury=FV/7/2024");
		// FV/7/2024 from this NIP counts as already present, so the invoice is cancelled as a
		// duplicate, whereas FV/8/2024 leads to the action dokument_niezasadny.
		assertPrinted("status = Anulowano - dokument zdublowany", set("SetActionForUnfoundedDocument", duplicate.toArray(new String[0])));
		List<String> unfounded = new ArrayList<>(Arrays.asList(parameters));
		unfounded.add("numer_faktury=FV/8/2024");
		assertPrinted("Action = dokument_niezasadny", set("SetActionForUnfoundedDocument", unfounded.toArray(new String[0])));
		List<String> noAmount = new ArrayList<>(Arrays.asList(parameters));
		// A blank gross amount still yields the duplicate status, so the blank does not prevent
		// the match.
		noAmount.set(noAmount.indexOf("kwota_brutto_w_pln=1"), "kwota_brutto_w_pln=");
		noAmount.add("numer_faktury=FV/7/2024");
		assertPrinted("status = Anulowano - dokument zdublowany", set("SetActionForUnfoundedDocument", noAmount.toArray(new String[0])));
	}

	@Test
	void describingPersons() throws Exception {
		// The default describing person for the NIP appears as row 1 of pm_cust_opisujacy, with
		// the department symbol 7101.
		assertPrinted("{id=1, nip=5260000001, describingperson=ksiegowa, department=7101}", set("SetDefaultDescribingPerson", "nip=5260000001",
				"opisujacy_meryt_login=ksiegowa", "opisujacy_merytorycznie=Ewa Lis", "departament=Finanse", "departament_symbol=7101"));
		// With a blank login the describing person comes from department symbol 7101, which gives
		// ksiegowa.
		assertPrinted("osoby_opisujace = ksiegowa", set("SetDescribingPerson", "--param", "departament_symbol", "--param", "opisujacy_meryt_login",
				"departament_symbol=7101", "opisujacy_meryt_login=", "departament=Finanse", "opisujacy_merytorycznie="));
		// Symbol 7103 yields no describing person, so the setter fails with a RuntimeException.
		assertPrinted("error: java.lang.RuntimeException: Nie mozna pobrac osob opisujacych merytorycznie", set("SetDescribingPerson",
				"--param", "departament_symbol", "--param", "opisujacy_meryt_login", "departament_symbol=7103", "opisujacy_meryt_login=",
				"departament=Administracja", "opisujacy_merytorycznie="));
	}

	@Test
	void theSecondLevelApproverIsTheNearestSuperiorWithTheRole() throws Exception {
		// The :bool and :float suffixes give the variables their types; a net amount of 5000 sets
		// prezes as approver and the waiting status, while at 1000 the second-level flag is
		// switched off.
		String printed = set("SetSecondLevelApprover", "--param", "spolka=71", "wymagana_akc_ii:bool=true", "kwota_netto_w_pln:float=5000");
		assertPrinted("akceptujacy_ii_st_login = prezes", printed);
		assertPrinted("status = Oczekuje na akceptacje", printed);
		assertPrinted("wymagana_akc_ii = false", set("SetSecondLevelApprover", "--param", "spolka=71", "wymagana_akc_ii:bool=true",
				"kwota_netto_w_pln:float=1000"));
	}
}
