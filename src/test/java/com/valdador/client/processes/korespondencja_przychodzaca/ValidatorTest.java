/*
 * Runs form validators through Jobs.run and compares every printed line: each message prefixed
 * with "error:" or "confirmation:", or "valid". For Validator, the sender table printed by --query
 * follows, showing whether the run stored a new sender.
 */
package com.valdador.client.processes.korespondencja_przychodzaca;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdador.util.extension.P9001.korprzych.ConfirmSendToAnotherReceiver;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class ValidatorTest {

	/**
	 * ORDER BY id puts a newly stored sender last.
	 */
	private static final String SENDERS = "SELECT nazwa_nadawcy FROM pm_client_nadawca ORDER BY id";

	@Test
	void aNewSenderIsStoredAndTheFormStillChecked() throws Exception {
		// The registration date lies a day before the arrival date and no addressee is chosen,
		// which gives two errors. The empty nadawca_id with an unknown name stores the sender,
		// reported as an error on nazwa_nadawcy, while the other checks still run.
		assertEquals("error: Rejestrowany dokument nie może zostać zarchiwizowany bez przekazania do Adresata. Proszę wybrać Adresata.\n"
				+ "error: data_wplywu: Data rejestracji nie może być wcześniejsza od daty wpływu\nerror: nazwa_nadawcy: Dodano Nadawcę\n"
				+ SENDERS + ":\n  {nazwa_nadawcy=Urząd Skarbowy}\n  {nazwa_nadawcy=Softex Sp. z o.o.}\n  {nazwa_nadawcy=Biuro Rachunkowe}\n",
				Jobs.run("--sql", "examples/faktury.sql", "--query", SENDERS, "validator", Validator.class.getName(), "data_wplywu=2024-03-10",
						"data_rejestracji=2024-03-09", "podlega_przekazaniu=TAK", "adresat_login=", "nadawca_id=", "nazwa_nadawcy=Biuro Rachunkowe"));
	}

	@Test
	void aSenderAlreadyStoredIsToBeChosenFromTheList() throws Exception {
		// The same name already stored adds no row and asks for a choice from the list. Equal
		// dates and a chosen addressee give no other error.
		assertEquals("error: Nadawca Softex Sp. z o.o. jest już 1 w bazie. Proszę wybrać Nadawcę z listy.\n"
				+ "error: nazwa_nadawcy: Podany Nadawca jest już 1 w bazie. Proszę wybrać z listy.\n"
				+ SENDERS + ":\n  {nazwa_nadawcy=Urząd Skarbowy}\n  {nazwa_nadawcy=Softex Sp. z o.o.}\n",
				Jobs.run("--sql", "examples/faktury.sql", "--query", SENDERS, "validator", Validator.class.getName(), "data_wplywu=2024-03-10",
						"data_rejestracji=2024-03-10", "podlega_przekazaniu=TAK", "adresat_login=jkowal", "nadawca_id=", "nazwa_nadawcy=Softex Sp. z o.o."));
	}

	@Test
	void anotherAddresseeIsToBeConfirmed() throws Exception {
		// An addressee other than the running user asks for confirmation. The same user, below,
		// passes as valid; no example script is needed.
		assertEquals("confirmation: Uwaga! Wybrano innego adresata. Czy chcesz potwierdzić otrzymanie korespondencji (wybierz Tak) czy "
				+ "przekazać do innego adresata (wybierz Nie)?\n",
				Jobs.run("--user", "anowak", "validator", ConfirmSendToAnotherReceiver.class.getName(), "adresat_login=jkowal"));
		assertEquals("valid\n", Jobs.run("--user", "jkowal", "validator", ConfirmSendToAnotherReceiver.class.getName(), "adresat_login=jkowal"));
	}
}
