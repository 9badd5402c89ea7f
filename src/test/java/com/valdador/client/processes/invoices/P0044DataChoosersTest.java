/*
 * Runs each invoice data chooser on the p0044 example script through Jobs.run and compares the
 * printed text. The output is a "total: n" line with the full count, then one indented line per
 * returned row, whose columns the expected strings list alphabetically. Each test passes the
 * chooser's class name, then options such as --search, --key, --start and --limit, then name=value
 * form fields. So each expected string fixes the filtering, the paging and the row order together.
 */
package com.valdador.client.processes.invoices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserBusinessTrip;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserConsultant;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserContractor;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserInvoiceType;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserPaymentTermcode;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserProfitCenter;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserReferenceNo;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserSapValues;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserVatCode;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class P0044DataChoosersTest {

	/**
	 * Puts the example script, the datachooser mode and the chooser's class name in front of the
	 * caller's arguments, so every chooser here reads the same example data.
	 */
	private static String choose(Class<?> chooser, String... arguments) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/p0044.sql", "datachooser", chooser.getName() }, arguments));
	}

	@Test
	void theUsersBusinessTripsComeFromTheSheetsOfTheVirtualTablesFile() throws Exception {
		// An empty search with only the task user's name lists all of that user's trips, in the
		// order shown.
		assertEquals("total: 2\n  {business_trip_description=Conference Berlin, business_trip_no=D/1/2024}\n"
				+ "  {business_trip_description=Training Gdansk, business_trip_no=D/9/2023}\n",
				choose(P0044DataChooserBusinessTrip.class, "--search", "", "sTaskUserName=jkowal"));
		// The lower-case "oslo" still finds "Oslo visit", so the search text is matched without
		// regard to case.
		assertEquals("total: 1\n  {business_trip_description=Oslo visit, business_trip_no=D/2/2024}\n",
				choose(P0044DataChooserBusinessTrip.class, "--search", "oslo", "sTaskUserName=anna"));
	}

	@Test
	void consultantsAndReferenceNumbersAreTheUsersOfTheirRoles() throws Exception {
		// Neither name nor user name holds "KOW" in capitals, so the consultant field value is
		// also matched without regard to case.
		assertEquals("total: 1\n  {consultant=Jan Kowalski, consultant_username=jkowal}\n", choose(P0044DataChooserConsultant.class, "consultant=KOW"));
		// An empty reference_no field lists every user of the role who has a number.
		String printed = choose(P0044DataChooserReferenceNo.class, "reference_no=");
		assertTrue(printed.startsWith("total: 2\n  {reference_name=Ola Szef, reference_no=1000, reference_no_username=boss}"), printed);
		assertTrue(!printed.contains("kasia"), "a user without a number is left out");
	}

	@Test
	void theVendorsComeFromTheStoredQueryWithTheirDueDates() throws Exception {
		// With dataType=VENDOR the rows come from the stored query. The due date is the invoice
		// date plus the term: 2024-01-15 plus 30 days gives 2024-02-14.
		assertTrue(choose(P0044DataChooserContractor.class, "--key", "dataType=VENDOR", "company_code=PLBA", "vendor_name=ACME", "invoice_date=2024-01-15")
				.contains("total: 1\n  {bank_account=PL105000001234567890, due_date=2024-02-14, payment_termcode=030, vendor_name=ACME Sp. z o.o."));
		assertEquals("total: 1\n  {payment_termcode=014, vendor_name=Tea House, vendor_number=100300}\n",
				choose(P0044DataChooserContractor.class, "--key", "dataType=TABLE", "--search", "TEA"));
		// The quotes and OR in this search text find no row, so the text is compared as a literal
		// and does not become part of the query.
		assertTrue(choose(P0044DataChooserContractor.class, "--key", "dataType=TABLE", "--search", "x' OR 'a'='a").startsWith("total: 0\n"));
	}

	@Test
	void invoiceTypesAreListedInTheUsersLanguage() throws Exception {
		// With 10 types in this user's language, --start 9 leaves only the tenth row. The second
		// user sees 9 types, so the total follows the language too.
		assertTrue(choose(P0044DataChooserInvoiceType.class, "--start", "9", "sTaskUserName=jkowal")
				.equals("total: 10\n  {invoice_type_description=Dokument żądania korekty, invoice_type_id=KA}\n"));
		assertTrue(choose(P0044DataChooserInvoiceType.class, "--limit", "1", "sTaskUserName=anna")
				.equals("total: 9\n  {invoice_type_description=Anleggskontering, invoice_type_id=AA}\n"));
	}

	@Test
	void paymentTermsGiveTheDueDateFromTheInvoiceDate() throws Exception {
		// The invoice date is given with slashes and still parsed. An empty payment_termcode field
		// lists all three terms.
		String printed = choose(P0044DataChooserPaymentTermcode.class, "invoice_date=2024/01/15", "payment_termcode=");

		assertTrue(printed.startsWith("total: 3\n"), printed);
		// Term 014 moves 2024-01-15 forward 14 days to 2024-01-29.
		assertTrue(printed.contains("  {due_date=2024-01-29, payment_termcode=014, payment_termcode_descr=14 days net}\n"), printed);
		assertTrue(printed.contains("  {due_date=2024-01-15, payment_termcode=00NA, payment_termcode_descr=No term}\n"), printed);
	}

	@Test
	void sapValuesAreFilteredByTheTextTypedButProfitCentresAreNot() throws Exception {
		// Here the search OSLO narrows the profit centres to one, while the profit-centre chooser
		// below still reports both.
		assertEquals("total: 1\n  {t1_profit_center=P200, t1_profit_center_name=Oslo}\n",
				choose(P0044DataChooserSapValues.class, "--key", "key=PROFIT_CENTER", "--search", "OSLO"));
		assertTrue(choose(P0044DataChooserProfitCenter.class, "--search", "OSLO").startsWith("total: 2\n"));
		// A key with no stored query prints no row at all, only the total line.
		assertTrue(!choose(P0044DataChooserSapValues.class, "--key", "key=NO_QUERY").contains("{"), "no stored query, no rows");
	}

	@Test
	void profitCentresArePagedOverAllOfThem() throws Exception {
		// The total stays 2 while --limit 1 prints one row, so the total counts all rows, not the
		// page.
		assertEquals("total: 2\n  {t1_profit_center=P100, t1_profit_center_name=Warsaw}\n", choose(P0044DataChooserProfitCenter.class, "--limit", "1"));
		assertEquals("total: 2\n  {t1_profit_center=P200, t1_profit_center_name=Oslo}\n",
				choose(P0044DataChooserProfitCenter.class, "--start", "1", "--limit", "1"));
	}

	@Test
	void polishVatCodesOfImportAndIntraCommunitySuppliesHaveNoRate() throws Exception {
		// The second code comes back with rate 0, listed after V1 as the expected text fixes.
		assertEquals("total: 2\n  {t1_vat_code=V1, t1_vat_proc=23}\n  {t1_vat_code=I2, t1_vat_proc=0}\n",
				choose(P0044DataChooserVatCode.class, "--key", "key=VAT"));
	}
}
