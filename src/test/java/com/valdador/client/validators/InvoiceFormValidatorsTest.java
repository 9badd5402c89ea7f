/*
 * Runs each invoice form validator through Jobs.run and compares the output with exact strings.
 * Each validator is run on a form that fails and on one that passes. Some tests load
 * examples/invoice-flow.sql with a process or activity, so the validator can read comments,
 * documents or field translations from it. Others first load ERP data with Jobs.erp so that
 * accounts and cost centres can be looked up. Table values are separated by ";", and a trailing
 * ";" adds an empty row.
 */
package com.valdador.client.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The form validators of 001 (CustomValdadorFormValidator), each on a form that passes and one that does not. */
class InvoiceFormValidatorsTest {

	/** Validates: the options before the class, the parameters (ID or ID=VALUE) before "|", the form's variables after. */
	private static String validate(String options, Class<?> validator, String... given) throws Exception {
		// An empty options string yields no options, since splitting it would give one empty
		// argument.
		return Jobs.run(Jobs.append(Jobs.append(options.isEmpty() ? new String[0] : options.split(" "), "validator", validator.getName()),
				Jobs.parameters(given)));
	}

	@Test
	void aConfirmationIsAlwaysAsked() throws Exception {
		// The output is exactly one confirmation line with the message m, and no valid or error
		// line.
		assertEquals("confirmation: Na pewno?\n", validate("", ConfirmBoxWithOneParameter.class, "m=Na pewno?"));
	}

	@Test
	void aCommentMustBeAddedInTheActivity() throws Exception {
		String flow = "--sql examples/invoice-flow.sql --process FAK/1 --activity ";
		// In the example flow, activity FAK/1/3 has no comment and FAK/1/2 has one.
		assertEquals("error: Nie uzupełniono komentarza. W celu przesłania zadania proszę uzupełnić komentarz\n",
				validate(flow + "FAK/1/3", ValidateAddingComment.class));
		assertEquals("valid\n", validate(flow + "FAK/1/2", ValidateAddingComment.class));
	}

	@Test
	void aDescribedTableMustBeComplete() throws Exception {
		// The mpk column's trailing ";" leaves its second row empty. This fails only when
		// wynik_opisu is tak, and with nie the table is not checked.
		String[] table = { "ids='mpk' 'konto'", "a=Uzupełnij tabelę", "|", "mpk=MPK-10;", "konto=402-01;402-02" };
		assertEquals("error: Uzupełnij tabelę\n", validate("", ValidateCompletenessOfTable.class, Jobs.append(table, "wynik_opisu=tak")));
		assertEquals("valid\n", validate("", ValidateCompletenessOfTable.class, Jobs.append(table, "wynik_opisu=nie")));
	}

	@Test
	void fieldsAreFilledOnlyForTheirDecretationVariants() throws Exception {
		// The projekt column has an empty row 0 and P1 on row 1. Variant W1 gives message a2 and
		// variant W2 gives message a1.
		String[] fields = { "ids=projekt", "a1=Projekt tylko dla W2", "a2=Podaj projekt", "w=W2|W3", "|", "projekt=;P1" };
		assertEquals("error: Podaj projekt\n", validate("", ValidateCompletenessOfTableFields.class, Jobs.append(fields, "wariant_dekretacji=W1")));
		assertEquals("error: Projekt tylko dla W2\n", validate("", ValidateCompletenessOfTableFields.class, Jobs.append(fields, "wariant_dekretacji=W2")));
	}

	@Test
	void everyRowOfTheColumnIsFilled() throws Exception {
		// "MPK-10;;MPK-20;" has four rows, and rows 2 and 4, counted from 1, are empty. @rows is
		// replaced by those numbers separated by a space.
		assertEquals("error: Brak MPK w wierszach 2 4\n",
				validate("", ValidateCompletenessofTableColumn.class, "mpk", "a=Brak MPK w wierszach @rows", "|", "mpk=MPK-10;;MPK-20;"));
		assertEquals("valid\n", validate("", ValidateCompletenessofTableColumn.class, "mpk", "a=@rows", "|", "mpk=MPK-10"));
	}

	@Test
	void costCentresAndExtraBalanceAccountsAreInTheErp() throws Exception {
		Jobs.erp("examples/erp.sql");
		String[] check = { "mpk", "projekt", "a=Nieznane MPK w wierszu @row", "b=Nieznane konto w wierszu @row", "|" };
		// The rows are counted from 1 and empty cells are skipped. Row 2's MPK-99 is not in the
		// ERP data, and row 3's project 991 is refused as an account. 990-01 on row 2 is accepted.
		assertEquals("error: Nieznane MPK w wierszu 2\nerror: Nieznane konto w wierszu 3\n",
				validate("", ValidateCostCentersAndExtraBalanceAccounts.class, Jobs.append(check, "mpk=MPK-10;MPK-99;", "projekt=;990-01;991")));
		assertEquals("valid\n", validate("", ValidateCostCentersAndExtraBalanceAccounts.class, Jobs.append(check, "mpk=MPK-10;", "projekt=;990-01")));
	}

	@Test
	void theStartIsNotAfterTheEnd() throws Exception {
		// The start is 2024-01-02 10:00:00. An end one second earlier fails, and an equal end
		// passes. A time without seconds cannot be parsed and is a usage error.
		String[] dates = { "od", "odg", "do", "dog", "m=Koniec przed początkiem", "|", "od=2024-01-02", "odg=10:00:00", "do=2024-01-02" };
		assertEquals("error: Koniec przed początkiem\n", validate("", ValidateDatesWithTime.class, Jobs.append(dates, "dog=09:59:59")));
		assertEquals("valid\n", validate("", ValidateDatesWithTime.class, Jobs.append(dates, "dog=10:00:00")));
		assertTrue(validate("", ValidateDatesWithTime.class, Jobs.append(dates, "dog=10:00")).startsWith("error: java.lang.IllegalArgumentException"));
	}

	@Test
	void aValueMatchesTheDesiredPatternsNamedByTheFieldsTranslation() throws Exception {
		// The patterns are quoted and separated by "|" inside brackets. A value must match all of
		// them, so "5260001246" matches [0-9]{10} but not 11.* and fails. The message is followed
		// by the field's translation from the flow data.
		String[] desired = { "nip", "w=[\"[0-9]{10}\"|\"11.*\"]", "m=Niepoprawny", "|" };
		String flow = "--sql examples/invoice-flow.sql --process FAK/1";
		assertEquals("error: Niepoprawny NIP kontrahenta\n", validate(flow, ValidateDesireValue.class, Jobs.append(desired, "nip=5260001246")));
		assertEquals("valid\n", validate(flow, ValidateDesireValue.class, Jobs.append(desired, "nip=1130001234")));
		// A pattern list without quotes is an error in the validator itself.
		assertTrue(validate("", ValidateDesireValue.class, "nip", "w=[[0-9]]", "m=x", "|", "nip=1").startsWith("error: Error in ValidateForbiddenValue:"));
	}

	@Test
	void aValueMatchesNoForbiddenPattern() throws Exception {
		String[] forbidden = { "opis", "w=[\".*<.*\"|\".*>.*\"]", "m=Zakazane znaki w", "|" };
		// "a>b" matches ".*>.*". Without a process, the message ends with the field's path
		// package.process.opis instead of a translation.
		assertEquals("error: Zakazane znaki w package.process.opis\n", validate("", ValidateForbiddenValue.class, Jobs.append(forbidden, "opis=a>b")));
		assertEquals("valid\n", validate("", ValidateForbiddenValue.class, Jobs.append(forbidden, "opis=a b")));
	}

	@Test
	void theDocumentsAreNotTakenToBeChanged() throws Exception {
		String flow = "--sql examples/invoice-flow.sql --process FAK/1 --activity ";
		// In the example flow, the documents of activity FAK/1/3 are open for editing and those of
		// FAK/1/2 are not.
		assertEquals("error: Dokument jest w edycji\n", validate(flow + "FAK/1/3", ValidateDocsInEdit.class, "m=Dokument jest w edycji"));
		assertEquals("valid\n", validate(flow + "FAK/1/2", ValidateDocsInEdit.class, "m=Dokument jest w edycji"));
	}

	@Test
	void netAndVatSumToTheGrossAmount() throws Exception {
		// The empty vat cell adds nothing, so 100 + 50 + 23 = 173. A gross of 173.004 passes and
		// 173.01 fails, so a difference under a cent is tolerated. A mismatch asks for
		// confirmation instead of giving an error.
		String[] amounts = { "netto", "vat", "brutto", "m=Suma się nie zgadza", "|", "netto=100;50", "vat=23;" };
		assertEquals("confirmation: Suma się nie zgadza\n", validate("", ValidateGrossAmounts.class, Jobs.append(amounts, "brutto=173.01")));
		assertEquals("valid\n", validate("", ValidateGrossAmounts.class, Jobs.append(amounts, "brutto=173.004")));
	}

	@Test
	void theTableSumsToTheHeaderAmountInCents() throws Exception {
		// The comma-decimal rows sum to 100.25 + 50.2 = 150.45. A header of 150,50 fails, and the
		// error points at the first row, koszty[0].kwota.
		String[] table = { "tabela=koszty", "kwota_netto", "kwota", "m=Rozpisz całą kwotę", "|", "kwota=100,25;50,2" };
		assertEquals("error: koszty[0].kwota: Rozpisz całą kwotę\n", validate("", ValidateMatchingHeaderTable.class, Jobs.append(table, "kwota_netto=150,50")));
		assertEquals("valid\n", validate("", ValidateMatchingHeaderTable.class, Jobs.append(table, "kwota_netto=150,45")));
	}

	@Test
	void theNetColumnSumsToTheField() throws Exception {
		// The rows sum to 150.004, so 150 passes and 150.01 fails.
		String[] sum = { "netto", "kwota", "m=Suma netto", "|", "netto=100.004;50" };
		assertEquals("error: Suma netto\n", validate("", ValidateNetSum.class, Jobs.append(sum, "kwota=150.01")));
		assertEquals("valid\n", validate("", ValidateNetSum.class, Jobs.append(sum, "kwota=150")));
	}

	@Test
	void aNumberAboveZero() throws Exception {
		// Zero is refused and 3 is accepted.
		assertEquals("error: Podaj ilość\n", validate("", ValidatePositiveInteger.class, "ilosc", "m=Podaj ilość", "|", "ilosc=0"));
		assertEquals("valid\n", validate("", ValidatePositiveInteger.class, "ilosc", "m=Podaj ilość", "|", "ilosc=3"));
	}

	@Test
	void theReceiverIsAnotherUser() throws Exception {
		String message = "error: Proszę uzupełnić odbiorcę do którego ma zostać wysłane zadanie lub zmienić swój login na inną osobę\n";
		assertEquals(message, validate("", ValidateReceiver.class, "odbiorca", "|", "odbiorca=ADMIN"));
		// A blank receiver gets the same message as ADMIN.
		assertEquals(message, validate("", ValidateReceiver.class, "odbiorca", "|", "odbiorca= "));
		assertEquals("valid\n", validate("", ValidateReceiver.class, "odbiorca", "|", "odbiorca=jkowal"));
	}

	@Test
	void accountsBelongToTheRegister() throws Exception {
		Jobs.erp("examples/erp.sql");
		String[] accounts = { "r=Rejestr zakupu", "konta", "a='Konto z wiersza @ nie należy do rejestru'", "|" };
		// Account 401-01 on row 2, counted from 1, is not in the register, and @ becomes that row
		// number. In the passing case the empty middle row is skipped.
		assertEquals("error: Konto z wiersza 2 nie należy do rejestru\n", validate("", ValidateRegisters.class, Jobs.append(accounts, "konta=402-01;401-01")));
		assertEquals("valid\n", validate("", ValidateRegisters.class, Jobs.append(accounts, "konta=402-01;;402-02")));
	}

	@Test
	void cellsAreNeitherEmptyNorZeroNorNaNAndTheAlertShowsOnce() throws Exception {
		String[] cells = { "c=netto vat", "a=Uzupełnij kwoty", "t=koszty", "|" };
		// Row 1's zero netto and row 0's NaN vat are both reported. Only the first error carries
		// the alert text, and later errors carry an empty message.
		assertEquals("error: koszty[1].netto: Uzupełnij kwoty\nerror: koszty[0].vat: \n",
				validate("", ValidateTableColumnsForZeroesAndNans.class, Jobs.append(cells, "netto=100;0", "vat=NaN;23")));
		assertEquals("valid\n", validate("", ValidateTableColumnsForZeroesAndNans.class, Jobs.append(cells, "netto=100;0.0", "vat=23;23")));
	}

	@Test
	void someRowHasTheValue() throws Exception {
		String[] column = { "rola", "w=Główny", "m=Brak głównego", "|" };
		// The error appears only when no row holds the value; one matching row is enough.
		assertEquals("error: Brak głównego\n", validate("", ValidateTableExistingColumnValue.class, Jobs.append(column, "rola=Pomocniczy;")));
		assertEquals("valid\n", validate("", ValidateTableExistingColumnValue.class, Jobs.append(column, "rola=Pomocniczy;Główny")));
	}
}
