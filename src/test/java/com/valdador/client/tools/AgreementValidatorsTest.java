/*
 * Runs the agreement form validators through Jobs.run on examples/agreements.sql and checks the
 * messages they print. Each failing row gives an "invalid:" line naming the variable and its
 * zero-based row, and the check ends with a CHECK_FORM line. Some tests check what happens when a
 * variable does not have the shape the validator needs. That gives an "error:" line instead of
 * "invalid:". The confirmation validators instead print the callback script and its arguments.
 */
package com.valdador.client.tools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.contractor.table.validators.ContractorTableValidator;
import com.valdador.client.contractor.table.validators.UpdateContractorTableChooser;
import com.valdador.client.generalpartner.table.validators.GeneralPartnerTableAmountValidator;
import com.valdador.client.generalpartner.table.validators.GeneralPartnerTableValidator;
import com.valdador.client.headerparams.validators.HeaderParametersVarTypeValidator;
import com.valdador.client.tableparams.validators.SignedAgreementButtonConfirm;
import com.valdador.client.tableparams.validators.TableParametersVarTypeValidator;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The agreements' form validators, with VariableTypesValidation's rules, on the README's example data. */
class AgreementValidatorsTest {

	/**
	 * Summary line that follows the per-row messages when a form fails a check.
	 */
	private static final String CHECK_FORM = "invalid: Check the form: some values are not right.";

	/**
	 * Builds the arguments as four fixed entries, "--sql", the script, "validator" and the class
	 * name, then appends the variables unchanged.
	 */
	private static String validate(Class<?> validator, String... variables) throws Exception {
		String[] args = new String[4 + variables.length];
		System.arraycopy(new String[] { "--sql", "examples/agreements.sql", "validator", validator.getName() }, 0, args, 0, 4);
		System.arraycopy(variables, 0, args, 4, variables.length);
		return Jobs.run(args);
	}

	@Test
	void headerValuesAreCheckedAgainstTheirTypes() throws Exception {
		// The two columns are read row by row, so row n of the types checks row n of the values.
		// Row 0, a Double "12,5", passes with a comma decimal. Row 1, "x" as float, fails. Row 2,
		// "1,000" as Integer, fails. Row 3, a Date on 29-02-2024, passes, and row 6, "%5", fails.
		// The type is given as "float" in lowercase yet is still reported as a type mismatch, not
		// an unknown type.
		String printed = validate(HeaderParametersVarTypeValidator.class,
				"variableTypeParameterColumn:string[]=Double;float;Integer;Date;Date;%;%;Boolean;String;Money",
				"valueParameterColumn:string[]=12,5;x;1,000;29-02-2024;31-04-2024;12,5%;%5;TRUE;any;1");

		// The messages must come in row order. The unknown type Money on row 9 yields two lines,
		// one listing the known types, before the closing summary.
		assertTrue(printed.contains("invalid: Not a value of type float. (valueParameterColumn, row 1)\n"
				+ "invalid: Not a value of type Integer. (valueParameterColumn, row 2)\n"
				+ "invalid: Not a value of type Date (dd-MM-yyyy). (valueParameterColumn, row 4)\n"
				+ "invalid: Not a value of type % (\\d+([\\.,]\\d+)?%). (valueParameterColumn, row 6)\n"
				+ "invalid: Unknown type Money of variable valueParameterColumn, row 9; the types are [Integer, Float, Double, String, Date, Boolean, %].\n"
				+ "invalid: Unknown type Money. (valueParameterColumn, row 9)\n" + CHECK_FORM + "\n"), printed);
	}

	@Test
	void aDateWithTextAfterItOrAPercentWithAPipeIsRefused() throws Exception {
		// A value passes only if all of it matches, so the trailing " r." after the date is
		// refused, and so is a "|" inside a percentage.
		String printed = validate(HeaderParametersVarTypeValidator.class, "variableTypeParameterColumn:string[]=Date;%",
				"valueParameterColumn:string[]=15-01-2024 r.;12|5%");

		assertTrue(printed.contains("invalid: Not a value of type Date (dd-MM-yyyy). (valueParameterColumn, row 0)\n"
				+ "invalid: Not a value of type % (\\d+([\\.,]\\d+)?%). (valueParameterColumn, row 1)\n"), printed);
	}

	@Test
	void headerColumnsOfDifferentLengthsOrNotColumnsAreRefused() throws Exception {
		// One type row against two value rows is a usage error, reported as "error:" and not as an
		// invalid form.
		String printed = validate(HeaderParametersVarTypeValidator.class, "variableTypeParameterColumn:string[]=Double",
				"valueParameterColumn:string[]=1;2");
		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: The value and type columns have different numbers of rows."), printed);

		// The value column typed float[] instead of string[] is refused by name before any row is
		// checked.
		printed = validate(HeaderParametersVarTypeValidator.class, "variableTypeParameterColumn:string[]=Double",
				"valueParameterColumn:float[]=1");
		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Variable valueParameterColumn is not of the type that Header parameter types needs."), printed);
	}

	@Test
	void tableColumnsOfTheAgreementAreCheckedAgainstTheirTypes() throws Exception {
		// The Double type expected for rate_value is not among the variables. rate_name is refused
		// because it is a plain value, not a column, and "abc" on row 1 fails while "10,5" on row
		// 0 passes.
		String printed = validate(TableParametersVarTypeValidator.class, "agreementId=A1",
				"rate_name=Base", "rate_value:string[]=10,5;abc");

		assertTrue(printed.contains("invalid: Variable rate_name of table column parameter 1 is not a table column.\n"
				+ "invalid: Not a value of type Double. (rate_value, row 1)\n" + CHECK_FORM + "\n"), printed);
	}

	@Test
	void contractorTableColumnsThatTheLegalFormRequires() throws Exception {
		// The trailing ";" gives name a second, empty row, which is reported as required. Legal
		// form 1 also expects a nip variable that is not given.
		String printed = validate(ContractorTableValidator.class, "legalFormId=1", "name:string[]=Alfa;");

		assertTrue(printed.contains("invalid: A value is required. (name, row 1)"), printed);
		assertTrue(printed.contains("invalid: Legal form 1: the form has no variable nip."), printed);
	}

	@Test
	void generalPartnerTableColumnsThatTheLegalFormRequires() throws Exception {
		// The message is asserted as the last printed line.
		String printed = validate(GeneralPartnerTableValidator.class, "legalFormId=1", "gp_name=Jan");

		assertTrue(printed.endsWith("invalid: Variable gp_name of legal form 1 is not a table column.\n"), printed);
	}

	@Test
	void anUnknownLegalFormIsAnErrorOfTheForm() throws Exception {
		// Legal form 9 gives the same form-level message for both validators, printed as the last
		// line.
		assertTrue(validate(ContractorTableValidator.class, "legalFormId=9", "name:string[]=Alfa")
				.endsWith("invalid: The columns to check of legal form 9 are not names separated by ;.\n"));
		assertTrue(validate(GeneralPartnerTableValidator.class, "legalFormId=9", "gp_name:string[]=Jan")
				.endsWith("invalid: The columns to check of legal form 9 are not names separated by ;.\n"));
	}

	@Test
	void eachContractorMarkedAsHavingAGeneralPartnerHasOne() throws Exception {
		// The three columns are compared by contractor number. K001 is marked true and appears in
		// the general partner table. K003 is marked true and does not, and K002 is marked false,
		// so it needs no partner. The assertion checks only that the K003 message is the last
		// line.
		String printed = validate(GeneralPartnerTableAmountValidator.class, "contractorTableContractorNo:string[]=K001;K003;K009;K002",
				"contractorTableGeneralPartnerNo:string[]=true;true;true;false", "generalPartnerTableContractorNo:string[]=K001");

		assertTrue(printed.endsWith("invalid: Contractor K003 has no general partner in the general partner table.\n"), printed);
	}

	@Test
	void aValidFormAsksWhetherTheContractorsAreUpdated() throws Exception {
		// A bool variable makes the chooser print its callback script, with the variable's name
		// wrapped in double brackets as the callback argument.
		String printed = validate(UpdateContractorTableChooser.class, "saveContractors:bool=false");
		assertTrue(printed.contains("script: scripts/validators-callbacks/update-contractor-table-chooser-confirm.js\n"
				+ "callback: [[saveContractors]]"), printed);

		// An untyped "no" is not a bool, so the chooser reports a usage error.
		printed = validate(UpdateContractorTableChooser.class, "saveContractors=no");
		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Variable saveContractors is not of the type that Confirm contractor update needs."), printed);
	}

	@Test
	void aValidFormAsksForTheSignedAgreementConfirmation() throws Exception {
		// The five variables are passed to the callback as a single map under upper-case keys,
		// printed in the order asserted here.
		String printed = validate(SignedAgreementButtonConfirm.class, "windowTitle=Signed", "windowMessage=Signed?",
				"confirmButtonName=Yes", "cancelButtonName=No", "buttonId=sign");

		assertTrue(printed.contains("script: scripts/validators-callbacks/signed-agreement-button-confirm.js\n"
				+ "callback: [[{BUTTON_OK=Yes, MESSAGE=Signed?, TITLE=Signed, ID=sign, BUTTTON_CANCEL=No}]]"), printed);
	}

	@Test
	void repeatedValuesOfAColumn() throws Exception {
		// Rows 2 and 3 repeat the x first seen on row 0, so only they are reported, and row 0 is
		// not. Column b has no repeats.
		String printed = validate(DuplicateRowsValidation.class, "columnsToCheck=a;b", "a:string[]=x;y;x;x", "b:float[]=1;2");
		assertTrue(printed.contains("invalid: Value x repeats. (a, row 2)\ninvalid: Value x repeats. (a, row 3)\n" + CHECK_FORM), printed);

		// A plain value named in columnsToCheck is a usage error.
		printed = validate(DuplicateRowsValidation.class, "columnsToCheck=a", "a=x");
		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Variable a of Duplicate rows is not a table column."), printed);
	}
}
