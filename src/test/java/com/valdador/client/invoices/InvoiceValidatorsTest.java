/*
 * Runs each invoice validator through Jobs.run in validator mode and checks whether the last
 * printed line is valid or an error with the validator's message. Each call lists the validator's
 * parameters, a lone | and then the form's variables, which Jobs.parameters turns into arguments.
 * The local append adds the one variable that differs between two checks.
 */
package com.valdador.client.invoices;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.invoices.validators.ValidateBlankFieldsForFieldEqField;
import com.valdador.client.invoices.validators.ValidateColumnSumWithHeaderField;
import com.valdador.client.invoices.validators.ValidateDateBeforeDate;
import com.valdador.client.invoices.validators.ValidateDynTableColumnSize;
import com.valdador.client.invoices.validators.ValidateNumLessThanNumForStrEqStr;
import com.valdador.client.invoices.validators.ValidateNumberNotEqualValue;
import com.valdador.client.invoices.validators.ValidateVariableLength;
import com.valdador.client.invoices.validators.ValidateVariableReq;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class InvoiceValidatorsTest {

	/** Validates: the parameters (ID or ID=VALUE) before "|", the form's variables after. */
	private static String validate(Class<?> validator, String... given) throws Exception {
		// The fixed script, mode and class come first, and the converted parameters follow them.
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/invoices.sql", "validator", validator.getName() }, Jobs.parameters(given)));
	}

	@Test
	void blankFieldsAreNamedWhenTheTwoFieldsAreEqual() throws Exception {
		// The check applies when typ equals the korekta value. ids lists the fields that must then
		// be filled, and opis is filled.
		String[] check = { "typ", "korekta=Korekta", "ids=nr_faktury|opis|", "msg=Brak:", "|", "opis=x" };
		// nr_faktury is absent, so the error names it by its translation, Numer faktury.
		assertTrue(validate(ValidateBlankFieldsForFieldEqField.class, append(check, "typ=Korekta"))
				.endsWith("error: Brak: Numer faktury, package.process.\n"));
		// Another typ value skips the check altogether.
		assertTrue(validate(ValidateBlankFieldsForFieldEqField.class, append(check, "typ=Faktura")).endsWith("valid\n"));
	}

	@Test
	void theColumnMustSumToTheField() throws Exception {
		// The column holds 100.5, an empty cell and 20, a sum of 120.5 when the empty cell adds
		// nothing.
		String[] sum = { "kwota", "brutto", "msg=Suma", "|", "kwota=100.5;;20" };
		// 120.50 matches the sum and passes, while 120.49 is off by 0.01 and fails.
		assertTrue(validate(ValidateColumnSumWithHeaderField.class, append(sum, "brutto=120.50")).endsWith("valid\n"));
		assertTrue(validate(ValidateColumnSumWithHeaderField.class, append(sum, "brutto=120.49")).endsWith("error: Suma\n"));
		// A non-numeric header value is not caught and ends the run with NumberFormatException.
		assertTrue(validate(ValidateColumnSumWithHeaderField.class, append(sum, "brutto=x")).contains("error: java.lang.NumberFormatException"));
	}

	@Test
	void theFirstDateMustNotBeAfterTheSecond() throws Exception {
		// The first named date may not be after the second, and wplyw holds the fixed date.
		String[] dates = { "wystawienie", "wplyw", "msg=Data", "|", "wplyw=2024-01-15" };
		// An issue date one day later fails, and the same day passes.
		assertTrue(validate(ValidateDateBeforeDate.class, append(dates, "wystawienie=2024-01-16")).endsWith("error: Data\n"));
		assertTrue(validate(ValidateDateBeforeDate.class, append(dates, "wystawienie=2024-01-15")).endsWith("valid\n"));
		// A date written day first with dots is not rejected.
		assertTrue(validate(ValidateDateBeforeDate.class, append(dates, "wystawienie=16.01.2024")).endsWith("valid\n"));
	}

	@Test
	void theColumnMayHaveAtMostTheRowsGiven() throws Exception {
		// Three filled rows exceed max 2.
		assertTrue(validate(ValidateDynTableColumnSize.class, "mpk", "max=2", "msg=Wiersze", "|", "mpk=a;b;c").endsWith("error: Wiersze\n"));
		// Trailing empty cells do not count, so a;b;; has two rows.
		assertTrue(validate(ValidateDynTableColumnSize.class, "mpk", "max=2", "msg=Wiersze", "|", "mpk=a;b;;").endsWith("valid\n"));
	}

	@Test
	void theNumberMustBeLessWhenTheFieldsAreEqual() throws Exception {
		// When typ equals t, netto must be less than min, and 150 is not less than 100.
		String[] less = { "typ", "t=Faktura", "netto", "min=100", "msg=Mniej", "|", "netto=150" };
		assertTrue(validate(ValidateNumLessThanNumForStrEqStr.class, append(less, "typ=Faktura")).endsWith("error: Mniej\n"));
		// The comparison with t is case-sensitive, so faktura does not trigger the check.
		assertTrue(validate(ValidateNumLessThanNumForStrEqStr.class, append(less, "typ=faktura")).endsWith("valid\n"));
	}

	@Test
	void theNumbersMustDiffer() throws Exception {
		// The values are compared as numbers, so 007 equals 7.
		assertTrue(validate(ValidateNumberNotEqualValue.class, "a", "b", "msg=Rowne", "|", "a=007", "b=7").endsWith("error: Rowne\n"));
		// Equal negative numbers fail the same way.
		assertTrue(validate(ValidateNumberNotEqualValue.class, "a", "b", "msg=Rowne", "|", "a=-7", "b=-7").endsWith("error: Rowne\n"));
	}

	@Test
	void theFieldMayBeAtMostTheLengthGiven() throws Exception {
		// Six characters exceed max 5, and exactly five pass.
		assertTrue(validate(ValidateVariableLength.class, "opis", "max=5", "msg=Dlugie", "|", "opis=123456").endsWith("error: Dlugie\n"));
		assertTrue(validate(ValidateVariableLength.class, "opis", "max=5", "msg=Dlugie", "|", "opis=12345").endsWith("valid\n"));
	}

	@Test
	void aRequiredFieldIsNamedByItsTranslation() throws Exception {
		// A value of one space counts as missing, and the message is followed by the field's
		// translated name.
		assertTrue(validate(ValidateVariableReq.class, "nr_faktury", "msg=Wymagane", "|", "nr_faktury= ").endsWith("error: Wymagane Numer faktury\n"));
		assertTrue(validate(ValidateVariableReq.class, "nr_faktury", "msg=Wymagane", "|", "nr_faktury=F/1").endsWith("valid\n"));
	}

	private static String[] append(String[] given, String last) {
		// Copies into an array one longer and puts the new value in the last slot, leaving the
		// caller's array untouched.
		String[] all = Arrays.copyOf(given, given.length + 1);
		all[given.length] = last;
		return all;
	}
}
