/*
 * Checks SetAttachedAndOverdraftParams, which flags an attached request and an overdraft from the
 * item values and their excesses, and SetTaskUsername, which writes the accepting user's login and
 * name.
 */
package com.valdador.client.setters;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class PurchaseSettersTest {

	private static String overdraft(String order, String net, String over) throws Exception {
		// Each --param names a variable the setter may set, and wartosc_netto and przekroczenie
		// are lists separated by semicolons that are read position by position.
		return Jobs.run("setter", SetAttachedAndOverdraftParams.class.getName(), "--param", "nr_zamowienia", "--param", "id_zamowienia",
				"--param", "podlaczony_wniosek", "--param", "przepelnienie", "nr_zamowienia=" + order, "id_zamowienia=", "wartosc_netto=" + net,
				"przekroczenie=" + over);
	}

	@Test
	void anAttachedRequestAndItsOverdraftAreSet() throws Exception {
		// Order Z/1 is not blank, so podlaczony_wniosek is tak, and an excess of 120 on the 5000
		// item is enough to set przepelnienie to tak.
		String printed = overdraft("Z/1", "5000;20000", "120;0");

		assertTrue(printed.contains("podlaczony_wniosek = tak\n") && printed.contains("przepelnienie = tak\n"), printed);
	}

	@Test
	void theOverdraftLimitFallsWithTheItemsValue() throws Exception {
		// A blank order number, even a single space, gives nie.
		assertTrue(overdraft(" ", "500", "10").contains("podlaczony_wniosek = nie\n  przekroczenie = 10\n  przepelnienie = nie\n"));
		assertTrue(overdraft("", "500;", "11;7").contains("przepelnienie = nie\n"));
		// At a net value of 9000 the limit is 180, so 180 passes and 181 is an overdraft, while at
		// 20000 even 0.01 over counts.
		assertTrue(overdraft("", "9000", "180").contains("przepelnienie = nie\n"));
		assertTrue(overdraft("", "9000", "181").contains("przepelnienie = tak\n"));
		assertTrue(overdraft("", "20000", "0.01").contains("przepelnienie = tak\n"));
	}

	@Test
	void theAcceptingUsersLoginAndNameAreSet() throws Exception {
		String printed = Jobs.run("--sql", "examples/purchases.sql", "--user", "jan", "setter", SetTaskUsername.class.getName(), "--param",
				"login", "--param", "nazwisko");

		assertTrue(printed.contains("login = jan\n  nazwisko = Jan Kowalski\n"), printed);
		// With no --user given, the run's user, and so the login, is admin.
		assertTrue(Jobs.run("setter", SetTaskUsername.class.getName(), "--param", "login").contains("login = admin\n"));
	}
}
