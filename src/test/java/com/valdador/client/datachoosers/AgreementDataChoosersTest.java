/*
 * Runs four agreement data choosers on examples/agreements.sql through the Jobs stub and checks
 * the printed mapping, total and rows. Text searches filter the rows, and paging cuts a window
 * from the matches while the total keeps counting all of them. The general partner chooser reads
 * two parallel string-array variables, contractor numbers and flags, paired by position, and
 * rejects columns of unequal length. Rows print with their keys in name order.
 */
package com.valdador.client.datachoosers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The agreements' data choosers on the README's example data. */
class AgreementDataChoosersTest {

	/**
	 * Places the SQL option, the mode and the chooser class in front of the caller's options and
	 * variables in a new array, since Jobs.run takes one argument array.
	 */
	private static String choose(Class<?> chooser, String... variables) throws Exception {
		String[] args = new String[4 + variables.length];
		System.arraycopy(new String[] { "--sql", "examples/agreements.sql", "datachooser", chooser.getName() }, 0, args, 0, 4);
		System.arraycopy(variables, 0, args, 4, variables.length);
		return Jobs.run(args);
	}

	@Test
	void contractorsMatchingTheTextPageByPage() throws Exception {
		// Start 1 with limit 1 skips the first of the two contractors matching 'sp.', so the only
		// row printed is the second, in Gdańsk with id K003.
		String printed = choose(ContractorsList.class, "--search", "sp.", "--start", "1", "--limit", "1");

		assertTrue(printed.contains("mapping: map-contractor-id (self)"), printed);
		assertTrue(printed.contains("total: 2\n  {map-contractor-address=Gdańsk,"), printed);
		assertTrue(printed.contains("map-contractor-id=K003,"), printed);
	}

	@Test
	void onlyContractorsThatAreGeneralPartners() throws Exception {
		// A boolean variable, typed with :bool, narrows the list to the single contractor K001.
		String printed = choose(ContractorsList.class, "only-general-partner:bool=true");

		assertTrue(printed.contains("total: 1\n") && printed.contains("map-contractor-id=K001,"), printed);
	}

	@Test
	void legalFormsWithTheirGeneralPartnerFlags() throws Exception {
		String printed = choose(LegalFormsList.class, "--search", "spółka");

		assertTrue(printed.contains("total: 2\n"
				+ "  {map-is-end-text-id=false, map-is-required-general-partners-id=false, map-legal-form-id=2, "
				+ "map-legal-form-type-id=Spółka akcyjna, map-representatives-max-amount-id=-1}\n"
				+ "  {map-is-end-text-id=false, map-is-required-general-partners-id=true, map-legal-form-id=1, "
				+ "map-legal-form-type-id=Spółka komandytowa, map-representatives-max-amount-id=2}"), printed);
	}

	@Test
	void agreementPatternsWithAnAgreement() throws Exception {
		String printed = choose(AgreementPatternsList.class, "--search", "umowa");

		assertTrue(printed.contains("total: 2\n  {map-agreement-id-id=A2, map-pattern-name-id=Umowa dostawy}\n"
				+ "  {map-agreement-id-id=A1, map-pattern-name-id=Umowa najmu}"), printed);
	}

	@Test
	void contractorsOfTheTableMarkedAsHavingAGeneralPartner() throws Exception {
		// Pairs by position: K001 true, K002 false, K009 true, K003 TRUE. Only K001 and K003 are
		// printed, so TRUE counts as a flag and K009 is left out.
		String printed = choose(GeneralPartnerTableContractorsList.class, "--search", "k",
				"contractorTableContractorNo:string[]=K001;K002;K009;K003;", "contractorTableGeneralPartnerNo:string[]=true;false;true;TRUE;true");

		assertTrue(printed.contains("total: 2\n  {map-contractor-no=K001}\n  {map-contractor-no=K003}"), printed);
	}

	@Test
	void aPagePastTheLastRowIsEmptyAndKeepsTheTotal() throws Exception {
		// Start 5 lies past both matches, so each chooser prints only its total line, which still
		// counts both.
		assertTrue(choose(ContractorsList.class, "--search", "sp.", "--start", "5").endsWith("total: 2\n"));
		assertTrue(choose(LegalFormsList.class, "--search", "spółka", "--start", "5").endsWith("total: 2\n"));
		assertTrue(choose(AgreementPatternsList.class, "--search", "umowa", "--start", "5").endsWith("total: 2\n"));
		assertTrue(choose(GeneralPartnerTableContractorsList.class, "--start", "5", "contractorTableContractorNo:string[]=K001;K003",
				"contractorTableGeneralPartnerNo:string[]=true;true").endsWith("total: 2\n"));
	}

	@Test
	void columnsOfDifferentLengthsAreAnError() throws Exception {
		// Two contractors against one flag makes the columns unequal, and the chooser throws
		// before printing any row.
		String printed = choose(GeneralPartnerTableContractorsList.class, "contractorTableContractorNo:string[]=K001;K003",
				"contractorTableGeneralPartnerNo:string[]=true");

		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: The contractor and general partner columns have different numbers of rows."), printed);
		assertFalse(printed.contains("{map-contractor-no="), printed);
	}
}
