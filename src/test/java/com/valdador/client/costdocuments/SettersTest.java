/*
 * Runs the setter classes through ValidatorsTest.run with kind "setter" over the cost-acceptance
 * example and checks the variables they print as "name = value". The context array gives the
 * acting user or, for SetOwnNo, the ERP database and a process. Form fields follow as name=value
 * arguments.
 */
package com.valdador.client.costdocuments;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The cost-document variable setters, called as an activity's acceptance calls them. */
class SettersTest {

	/**
	 * Prefixes the setters package so tests pass only the class names.
	 */
	private static String set(String[] context, String setter, String... arguments) throws Exception {
		return ValidatorsTest.run("examples/cost-acceptance.sql", context, "setter", "com.valdador.client.costdocuments.setters." + setter, arguments);
	}

	private static String[] user(String user) {
		return new String[] { "--user", user };
	}

	@Test
	void accountantsOfTheCategoryOrElseOfTheDefaultOne() throws Exception {
		assertTrue(set(new String[0], "SetAccountingPerson", "kategoria_dokumentu=Faktury spedycyjne", "rodzaj_dokumentu=SPE")
				.contains("ksiegujacy_login = mlis"));
	}

	@Test
	void theRegisteringPersonIsTheUser() throws Exception {
		assertTrue(set(user("jkowalski"), "SetDocRegisterPerson").contains("osoba_rejestrujaca = Jan Kowalski"));
		// An unknown user leaves the registering person empty instead of failing.
		assertTrue(set(user("nikt"), "SetDocRegisterPerson").contains("osoba_rejestrujaca = \n"));
	}

	@Test
	void aReserveGetsANumberOfTheInitiatorsUnitOnce() throws Exception {
		String[] form = { "kategoria_dokumentu=Rezerwy kosztowe", "Initiator=jkowalski", "data_wystawienia=2024-05-10" };
		// With numer_obcy empty, a number is generated from the initiator's unit and the form; an
		// already filled number such as R/7 is kept unchanged.
		assertTrue(set(new String[0], "SetOtherNumber", Jobs.append(form, "numer_obcy=")).contains("numer_obcy = RLOG050001/24"));
		assertTrue(set(new String[0], "SetOtherNumber", Jobs.append(form, "numer_obcy=R/7")).contains("numer_obcy = R/7"));
	}

	@Test
	void theStepsTheUserAcceptsAlreadyAreSkipped() throws Exception {
		// When acceptor II is someone else, only level one is skipped; when acceptor II is empty,
		// both levels are skipped; when the user holds both levels, the status is empty.
		assertTrue(set(user("anowak"), "SetPersonAcceptanceState", "akceptujacy_i_login=anowak", "akceptujacy_ii_login=pzielinski")
				.contains("status_osoby_akceptujac = SKIP_A1\n"));
		assertTrue(set(user("anowak"), "SetPersonAcceptanceState", "akceptujacy_i_login=anowak", "akceptujacy_ii_login=")
				.contains("status_osoby_akceptujac = SKIP_A1_AND_A2"));
		assertTrue(set(user("anowak"), "SetPersonAcceptanceState", "akceptujacy_i_login=anowak", "akceptujacy_ii_login=anowak")
				.contains("status_osoby_akceptujac = \n"));
	}

	@Test
	void everybodyBecomesTheUserWhoDescribes() throws Exception {
		// The "wszyscy" choice is replaced by the current user's login and full name.
		String printed = set(user("jkowalski"), "SetUserIfAllSelected", "osoba_opisujaca_merytor=wszyscy");
		assertTrue(printed.contains("osoba_opis_mer_login = jkowalski") && printed.contains("osoba_opisujaca_merytor = Jan Kowalski"), printed);
	}

	@Test
	void theNumbersThatTheBookingGaveGoToTheEmptyFields() throws Exception {
		// The booking validator runs first through --validator with the invoice, so the setter can
		// read what the booking stored; the extra fields add a reserve and its settled amounts.
		String[] booked = Jobs.append(new String[] { "--validator", "com.valdador.client.costdocuments.validators.BookingWalidator" }, ValidatorsTest.INVOICE);
		String printed = set(Jobs.append(ValidatorsTest.ERP, "--process", "P2"), "SetOwnNo", Jobs.append(booked, "rezerwa=REZKO/3/2024",
				"kwota_rozwiazania_rezer=80;0", "numer_ksiegowy_rezerwy=", "id_systemu_egeria=17", "id_systemu_egeria_rezer="));
		// Empty fields are filled from the booking (reserve id, reserve booking number, own
		// number), while the id 17 that was already given stays as it is.
		Jobs.assertPrinted(printed, "valid\ndone\n", "id_systemu_egeria = 17\n  id_systemu_egeria_rezer = 3\n", "numer_ksiegowy_rezerwy = REZKO/1\n",
				"numer_wlasny = SPE/2\n");
	}

	@Test
	void theUserGoesToTheFieldsOfTheParameters() throws Exception {
		// The two --param names choose which variables receive the user's login and full name.
		String printed = set(user("mlis"), "UstawBiezacegoUzytkownika", "--param", "login_ksiegowej", "--param", "ksiegowa");
		assertTrue(printed.contains("ksiegowa = Maria Lis") && printed.contains("login_ksiegowej = mlis"), printed);
	}
}
