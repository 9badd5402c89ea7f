/*
 * Runs P9001 validators in activities of the invoice process FV/1 on examples/faktury.sql and
 * compares the whole printed output. An error must carry the exact message, and nothing else may
 * be printed. Most parameters are given one per "--param" without names, with form values as bare
 * name=value.
 */
package com.valdador.util.extension.P9001.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class P9001ValidatorsTest {

	/** The validator in the activity of the invoice FV/1 of examples/faktury.sql. */
	private static String validate(String activityId, Class<?> validator, String... arguments) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/faktury.sql", "--process", "FV/1", "--activity", activityId, "validator",
				validator.getName() }, arguments));
	}

	@Test
	void aCommentIsRequiredInTheActivity() throws Exception {
		// FV/1/1 passes while FV/1/0 gets the default message, and giving tekst a value replaces
		// that message.
		assertEquals("valid\n", validate("FV/1/1", ValidateAddingCommentWithCustomAlert.class, "--param", "tekst"));
		assertEquals("error: Komentarz jest wymagany\n", validate("FV/1/0", ValidateAddingCommentWithCustomAlert.class, "--param", "tekst"));
		assertEquals("error: Dodaj uzasadnienie\n", validate("FV/1/0", ValidateAddingCommentWithCustomAlert.class, "--param", "tekst=Dodaj uzasadnienie"));
	}

	@Test
	void theConditionOnTheFieldGivesTheError() throws Exception {
		// The parameters follow the order field, flag, value and message; with "true" and rodzaj
		// equal to Aneks the message is printed, while "FALSE" passes.
		assertEquals("error: Aneks wymaga zgody\n", validate("FV/1/1", ValidateCondition.class, "--param", "rodzaj", "--param", "true", "--param", "Aneks",
				"--param", "Aneks wymaga zgody", "rodzaj=Aneks"));
		assertEquals("valid\n", validate("FV/1/1", ValidateCondition.class, "--param", "rodzaj", "--param", "FALSE", "--param", "Aneks", "--param", "x",
				"rodzaj=Aneks"));
	}

	@Test
	void aDocumentOfTheClassInTheActivityElseInTheProcess() throws Exception {
		// With "true" and the class Umowy, the error naming Umowy is printed, and "false" passes;
		// the class Faktury passes with "true", so its custom message is not printed.
		assertEquals("error: Należy dodać dokument do klasy dokumentów: Umowy\n", validate("FV/1/1", ValidateDocument.class, "--param", "true", "--param", "Umowy"));
		assertEquals("valid\n", validate("FV/1/1", ValidateDocument.class, "--param", "false", "--param", "Umowy"));
		assertEquals("valid\n", validate("FV/1/1", ValidateDocument.class, "--param", "true", "--param", "Faktury", "--param", "Brak faktury"));
	}

	@Test
	void aDocumentOfTheClassOnlyWhenTheConditionHolds() throws Exception {
		// Only the fourth parameter changes between the first two calls: false gives the error and
		// true passes, for Rodzaj_kosztu Usługa against Towar. A first parameter of false passes
		// too, and the expected text has two spaces after "wartości".
		assertEquals("error: Dla wartości  różnej od 'Towar' w polu Rodzaj kosztu należy dodać dokument do klasy Umowy\n",
				validate("FV/1/1", ValidateDocumentByCriteria.class, "--param", "true", "--param", "Umowy", "--param", "Rodzaj_kosztu", "--param", "false",
						"--param", "Towar", "Rodzaj_kosztu=Usługa"));
		assertEquals("valid\n", validate("FV/1/1", ValidateDocumentByCriteria.class, "--param", "true", "--param", "Umowy", "--param", "Rodzaj_kosztu",
				"--param", "true", "--param", "Towar", "Rodzaj_kosztu=Usługa"));
		assertEquals("valid\n", validate("FV/1/1", ValidateDocumentByCriteria.class, "--param", "false", "--param", "Umowy", "--param", "Rodzaj_kosztu",
				"--param", "false", "--param", "Towar", "Rodzaj_kosztu=Usługa"));
	}

	@Test
	void everyEmptyCellOfTheTableIsMarkedAndTheTableMayNotBeEmpty() throws Exception {
		// In the second row, index 1 counting from zero, opis_pozycji is a single space and kwota
		// has nothing after the ";", so both cells are reported by table, row and column. Only the
		// first error carries the message, and the next one has an empty message.
		assertEquals("error: pozycje[1].opis_pozycji: Pozycje musi mieć uzupełnione wszystkie pola zaznaczone na czerwono\n"
				+ "error: pozycje[1].kwota: \n", validate("FV/1/1", ValidateTable.class, "--param", "True", "--param", "pozycje", "--param", "Pozycje",
						"--param", "opis_pozycji", "--param", "kwota", "--param", "BRAK", "opis_pozycji=Licencje; ", "kwota=10;"));
		// With the single column empty, the message that the table needs at least one row is
		// printed.
		assertEquals("error: Pozycje musi zawierać przynajmniej jeden wiersz\n", validate("FV/1/1", ValidateTable.class, "--param", "False",
				"--param", "pozycje", "--param", "Pozycje", "--param", "opis_pozycji", "--param", "NULL", "opis_pozycji="));
	}
}
