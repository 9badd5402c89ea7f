/*
 * Runs each invoice tool application through Jobs.run against the invoice-flow script, after the
 * ERP script is loaded once for the class. Each test checks the process variables the application
 * prints. The expected lines follow the order in which variables are printed. Several applications
 * signal a problem by setting a data error flag to tak rather than failing.
 */
package com.valdador.client.invoices.automatictask;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The invoice process's tool applications of 001 (execute(AppParameter...)), as Run calls them. */
class InvoiceToolApplicationsTest {

	@BeforeAll
	static void erp() throws Exception {
		Jobs.erp("examples/erp.sql");
	}

	private static String run(Class<?> application, String... variables) throws Exception {
		// Script, mode and class come first, then the variables as given.
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/invoice-flow.sql", "appparameter", application.getName() }, variables));
	}

	@Test
	void aBankAccountOf26DigitsIsSpacedAndOthersAreDataErrors() throws Exception {
		// 26 digits are grouped as two, then six groups of four, and the error flag stays nie.
		assertTrue(run(CheckAccount.class, "AP_bank_account=12345678901234567890123456", "AP_has_data_error2=nie")
				.contains("AP_bank_account = 12 3456 7890 1234 5678 9012 3456\n  AP_has_data_error2 = nie\n"));
		// Any other length sets the data error flag.
		assertTrue(run(CheckAccount.class, "AP_bank_account=12 3456", "AP_has_data_error2=nie").contains("AP_has_data_error2 = tak\n"));
	}

	@Test
	void anInvoiceOfTheSameDocumentOrDateAndContractorIsADuplicate() throws Exception {
		// Variables shared by the three checks, and each call adds the invoice number and issue
		// date.
		String[] invoice = { "AP_ded_contractor_no=K-100", "AP_erp_document_id=KED-9", "AP_pId=FAK/1", "AP_has_data_error16=nie" };
		// The same contractor and number as a stored invoice makes a duplicate.
		assertTrue(run(CheckForDuplicates.class, Jobs.append(invoice, "AP_ded_invoice_no=FV/10/2024", "AP_invoice_issue_date=2024-02-01"))
				.contains("AP_duplicate = tak\n"));
		// FAK/3 has the same number and date but was rejected
		assertTrue(run(CheckForDuplicates.class, Jobs.append(invoice, "AP_ded_invoice_no=FV/11/2024", "AP_invoice_issue_date=2024-02-05"))
				.contains("AP_duplicate = nie\n"));
		// Without a number, AP_duplicate stays unset and error flag 16 becomes tak.
		assertTrue(run(CheckForDuplicates.class, Jobs.append(invoice, "AP_ded_invoice_no=", "AP_invoice_issue_date=2024-02-05"))
				.contains("AP_duplicate = null\n  AP_pId = FAK/1\n  AP_has_data_error16 = tak\n"));
	}

	@Test
	void aForeignCurrencyIsCountedAtTheLastRate() throws Exception {
		// With EUR's last rate of 4.25, net 100 gives 425.0 and gross 123 gives 522.75, and the
		// original amounts move to the foreign-currency fields.
		String printed = run(FillCurrencyFields.class, "AP_currency=EUR", "AP_netWorth:float=100", "AP_grossWorth:float=123", "AP_has_data_error=nie");
		assertTrue(printed.contains("AP_netAmountInCurrency = 425.0\n  AP_grossWorth = 123.0\n  AP_grossAmountInCurrency = 522.75\n"
				+ "  AP_netAmountForeignCurrency = 100.0\n  AP_grossAmountForeignCurrency = 123.0\n  AP_exchangeRate = 4.25\n"), printed);
		// PLN needs no rate: the amounts are copied, the foreign fields stay null and the empty
		// error flag becomes nie.
		assertTrue(run(FillCurrencyFields.class, "AP_currency=PLN", "AP_netWorth:float=100", "AP_grossWorth:float=123", "AP_has_data_error=")
				.contains("AP_netAmountInCurrency = 100.0\n  AP_grossWorth = 123.0\n  AP_grossAmountInCurrency = 123.0\n"
						+ "  AP_netAmountForeignCurrency = null\n  AP_grossAmountForeignCurrency = null\n  AP_exchangeRate = null\n  AP_has_data_error = nie\n"));
	}

	@Test
	void aCurrencyWithoutAnyRateIsADataError() throws Exception {
		// assertTimeoutPreemptively runs the call in another thread and fails it after 60 seconds,
		// so a search for a missing rate cannot stall the test run.
		String printed = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> run(FillCurrencyFields.class, "AP_currency=USD",
				"AP_netWorth:float=100", "AP_grossWorth:float=123", "AP_has_data_error=nie"));
		// With no rate at all, the rate stays null and the error flag becomes tak.
		assertTrue(printed.contains("AP_exchangeRate = null\n  AP_has_data_error = tak\n"), printed);
	}

	@Test
	void theDescriberIsFoundInTheDescriptionMatrix() throws Exception {
		// An empty advance receiver sends the search to the description matrix by company and
		// contractor NIP and keywords.
		String[] invoice = { "AP_zaliczkobiorca=", "AP_nip_spolki=5260001246", "AP_has_data_error=nie" };
		// A contractor and keyword found in the matrix give its describer and opisDone tak.
		assertTrue(run(SetApprovers.class, Jobs.append(invoice, "AP_nip_kontrahenta=1130001234", "AP_slowa_kluczowe=Toner do drukarki"))
				.contains("AP_authorisedUsers = jkowal\n  AP_has_data_error = nie\n  AP_opisDone = tak\n"));
		// Another contractor and keyword give another describer.
		assertTrue(run(SetApprovers.class, Jobs.append(invoice, "AP_nip_kontrahenta=9510005678", "AP_slowa_kluczowe=Nowy serwer"))
				.contains("AP_authorisedUsers = anowak\n"));
		// A keyword found nowhere leaves no describer and opisDone nie, but is not a data error.
		assertTrue(run(SetApprovers.class, Jobs.append(invoice, "AP_nip_kontrahenta=9510005678", "AP_slowa_kluczowe=Kawa"))
				.contains("AP_authorisedUsers = null\n  AP_has_data_error = nie\n  AP_opisDone = nie\n"));
		// An advance receiver becomes the describer directly, with no NIP or keywords given.
		assertTrue(run(SetApprovers.class, "AP_zaliczkobiorca=ewa", "AP_has_data_error=nie").contains("AP_authorisedUsers = ewa\n"));
	}

	@Test
	void contractorsCompaniesAndPaymentsAreFoundByTheirNumbers() throws Exception {
		// The company NIP and payment symbol are the same for both calls, and dataError starts
		// empty.
		String[] invoice = { "companyNIP=5260001246", "paymentSymbol=P14", "dataError=" };
		// The full name maps to a login, and the company NIP to the company and its id. The
		// contractor NIP maps to supplier, address and number, and the symbol to the payment name.
		assertTrue(run(SetContractorsAndCompanies.class, Jobs.append(invoice, "fullName=Jan Kowalski", "nip=9510005678")).contains(
				"advanceReceiver = jkowal\n  companyNIP = 5260001246\n  company = Acme Sp. z o.o.\n  companyId = ACME\n  nip = 9510005678\n"
						+ "  supplier = IT Serwis\n  supplierAddress = Gdańsk, Morska 1\n  contractorNumber = K-200\n  paymentSymbol = P14\n"
						+ "  paymentName = Przelew 14 dni\n  dataError = nie\n"));
		// An unknown person and NIP leave those fields null and set dataError to tak, while
		// company and payment are still found.
		assertTrue(run(SetContractorsAndCompanies.class, Jobs.append(invoice, "fullName=Ewa Nowak", "nip=000")).contains(
				"advanceReceiver = null\n  companyNIP = 5260001246\n  company = Acme Sp. z o.o.\n  companyId = ACME\n  nip = 000\n"
						+ "  supplier = null\n  supplierAddress = null\n  contractorNumber = null\n  paymentSymbol = P14\n"
						+ "  paymentName = Przelew 14 dni\n  dataError = tak\n"));
	}

	@Test
	void acceptersComeFromThePositionsAndDepartmentsMatrices() throws Exception {
		// jkowal's position KIER-IT has its thresholds; anowak's HANDL goes by the department SPRZ
		// (anowak's ZARZ-1 is in a unit with units under it, which counts for nothing)
		String printed = run(SetInvoiceApprovers.class, "positionOwners=jkowal;anowak", "netValue:float=-6000", "companySymbol=ACME",
				"acceptanceLevel:int=0");
		// The owners' order in the output is not fixed, so the regex allows both. The second level
		// has an empty entry for one owner, and the level is 2.
		assertTrue(printed.matches("(?s).*acceptingUsersI = (kierownik;szef_sprzedazy|szef_sprzedazy;kierownik)\n"
				+ "  acceptingUsersII = (;dyrektor|dyrektor;)\n  acceptingUsersIII = \n  acceptanceLevel = 2\n.*"), printed);
		// For 25000, every list is empty and the level passed in stays.
		assertTrue(run(SetInvoiceApprovers.class, "positionOwners=jkowal", "netValue:float=25000", "companySymbol=ACME", "acceptanceLevel:int=1")
				.contains("acceptingUsersI = \n  acceptingUsersII = \n  acceptingUsersIII = \n  acceptanceLevel = 1\n"));
		// below KIER-IT's first threshold
		assertTrue(run(SetInvoiceApprovers.class, "positionOwners=jkowal", "netValue:float=500", "companySymbol=ACME", "acceptanceLevel:int=1")
				.contains("acceptingUsersI = \n  acceptingUsersII = \n  acceptingUsersIII = \n  acceptanceLevel = 1\n"));
	}

	@Test
	void theInvoiceNumberTakesTheNextNumberOfTheYear() throws Exception {
		// The number ends with the company id and the current month and year.
		String suffix = "/ACME/" + LocalDate.now().format(DateTimeFormatter.ofPattern("MM/yyyy"));
		// The first number is FK with six zero-padded digits.
		assertTrue(run(SetInvoiceNumber.class, "companyId=ACME", "dataError=nie").contains("invoiceNo = FK/000001" + suffix + "\n"));
		// Without a company, no number is made and dataError becomes tak.
		assertTrue(run(SetInvoiceNumber.class, "companyId=", "dataError=nie").contains("invoiceNo = null\n  dataError = tak\n"));
	}

	@Test
	void theNotificationIsThreeDaysBeforePayment() throws Exception {
		// Counting three days back crosses into the previous month, and the empty dataError
		// becomes nie.
		assertTrue(run(SetNotificationDate.class, "paymentDate=2024-03-01", "dataError=").contains("notificationDate = 2024-02-27\n  dataError = nie\n"));
		// An empty payment date gives no notification date and a data error.
		assertTrue(run(SetNotificationDate.class, "paymentDate=", "dataError=").contains("notificationDate = null\n  dataError = tak\n"));
	}
}
