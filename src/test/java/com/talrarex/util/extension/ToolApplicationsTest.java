/*
 * Runs tool applications through the "appparameter" job over examples/web-apps.sql and checks the
 * result variables they print, one per line and indented by two spaces. Most tests name an
 * application and pass input variables as name=value. The printed fragments are then compared
 * through assertPrinted. A few runs load extra SQL or set a system property first.
 */
package com.talrarex.util.extension;

import static stubs.Jobs.assertPrinted;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** 001's tool applications (AppParameter) on examples/web-apps.sql and the spreadsheets of examples/xls. */
class ToolApplicationsTest {

	/** The tool application com.talrarex.util.extension.NAME (com.talrarex.util.NAME for .NAME). */
	private static String application(String name, String... variables) throws Exception {
		// A leading dot selects the base package: ".EmptyTask" becomes
		// com.talrarex.util.EmptyTask, while "CheckAppendix" becomes
		// com.talrarex.util.extension.CheckAppendix. The variables follow the class name
		// unchanged.
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/web-apps.sql", "appparameter",
				(name.startsWith(".") ? "com.talrarex.util" : "com.talrarex.util.extension.") + name }, variables));
	}

	@Test
	void aProjectInvoicesNumberGivesTheCostCentreAndTheUser() throws Exception {
		// The first part of param1, 09, comes back as result1. The second part, 1234, starts
		// result2 and is followed by the full name of the user given in param2.
		assertPrinted(application(".EmptyTask", "param1=09 1234 7", "param2=jkowal", "result1="), "  result1 = 09\n  result2 = 1234 Jan Kowalski\n"
				+ "  result3 = Faktura projektowa\n  result4 = 1009 RUS");
	}

	@Test
	void aClientIsFoundByItsNip() throws Exception {
		// The client is looked up by its ten-digit tax number. Its name, address and code come
		// back as three results.
		assertPrinted(application(".GetInvoiceData", "param1=5260001246"), "  result1 = Acme Sp. z o.o.\n  result2 = Prosta 1, 00-950 Warszawa\n"
				+ "  result3 = K100\n");
	}

	@Test
	void theAccountsRequiredDocumentsAreReadFromTheActivitysSpreadsheet() throws Exception {
		// The promotion parameter holds two accounts separated by ';'. The required documents come
		// back as a single comma-separated list.
		assertPrinted(application("CheckAppendix", "processParam=promocje/1", "activityParam=promocje/1/1", "promotionParam=400 Biuro;402 Sklep"),
				"  appendixResult = Protokol odbioru, Umowa, Zamowienie\n");
	}

	@Test
	void theRegistersGiveTheDocumentsFields() throws Exception {
		// Each register application takes one document or invoice number and returns its
		// register's columns as result variables. Lists of values are joined with ';'.
		assertPrinted(application("GetAllianzInvoiceData", "invoiceNumberParam=FA/7"), "  orderItems = Papier;Toner\n  costCenter = MPK-100;MPK-200\n");
		assertPrinted(application("GetDataFromRejestracja", "documentNumberParam=DOK/1"), "  sender = Urzad Skarbowy\n", "  documentType = Pismo\n");
		assertPrinted(application("GetInvoiceData10", "documentNumberParam=DOK/2"), "  invoiceNumber = FV/2/2024\n", "  journalNumber = 7/15\n");
		assertPrinted(application("GetInvoiceDataFromEwidencja", "documentNumberParam=DOK/4"), "  supplierName = Delta\n  responsiblePerson = anowak\n");
		assertPrinted(application("Get_Invoice_Data", "o_idDokumentu=ID/3"), "  o_1 = FV/3/2024\n  o_2 = Gamma\n", "  o_7 = 12 1020 0000\n");
	}

	@Test
	void anInvoiceWithoutItsNetAmountFailsTheApplication() throws Exception {
		// Adds an invoice row with only the document number, invoice number and supplier, so the
		// net amount is absent.
		String data = Jobs.sql(java.nio.file.Path.of("target"), "INSERT INTO pm_custom_invoices (nr_dokumentu, nr_faktury, dostawca) VALUES ('DOK/5', 'FV/5/2024', 'Beta SA')");
		// The application's failure is printed as an error line carrying the wrapped exception,
		// rather than being thrown into the test.
		assertPrinted(Jobs.run("--sql", "examples/web-apps.sql", "--sql", data, "appparameter", "com.talrarex.util.extension.GetInvoiceData10",
				"documentNumberParam=DOK/5"), "error: java.lang.RuntimeException: java.lang.NullPointerException");
	}

	@Test
	void theOrdersItemsAreSummed() throws Exception {
		// Amounts separated by ';' are added: 20 + 50 + 7.5 = 77.5.
		assertPrinted(application("GetAllianzOrderData", "wartoscPozycji=20;50;7.5"), "  pozycjeZamowieniaOut = 77.5\n");
		// Plain double addition of 10.10 and 20.20 gives 30.299999999999997. This case therefore
		// passes only if the sum is printed as the decimal 30.3.
		assertPrinted(application("GetAllianzOrderData", "wartoscPozycji=10.10;20.20"), "  pozycjeZamowieniaOut = 30.3\n");
	}

	@Test
	void theFixedAuchanInvoiceIsGiven() throws Exception {
		// The output replaces the given invoice number with a fixed one, whatever number is passed
		// in.
		assertPrinted(application("GetAuchanInvoiceData", "invoiceNumberParam=FA/1"), "  invoiceNumberParam = 11226\n  supplier = Martens S.A.\n");
	}

	@Test
	void theEmploymentApplicationLeavesItsParameter() throws Exception {
		// The given parameter comes back unchanged and no results are added.
		assertPrinted(application("GetEmploymentData", "parameter=E1"), "parameters:\n  parameter = E1\n");
	}

	@Test
	void theAccountantsOfTheResponsibleAreThoseNotExcluded() throws Exception {
		// Accountants are returned as domain-qualified names joined by ';'. The three responsibles
		// give two names, an empty result and a single group account. Adding accountNumber narrows
		// the result to one accountant without the domain prefix.
		assertPrinted(application("GetKsiegowaData", "responsible=jkowal", "journalNumber=7/15"),
				"  result = examplecorp/mzielinska;examplecorp/pwrona\n");
		assertPrinted(application("GetKsiegowaData", "responsible=anowak", "journalNumber=0/3"), "  result = \n");
		assertPrinted(application("GetKsiegowaData", "responsible=ewa", "journalNumber=0/3"), "  result = examplecorp/ksiegowosc\n");
		assertPrinted(application("GetKsiegowaData", "responsible=jkowal", "journalNumber=7/15", "accountNumber=402-01"), "  result = mzielinska\n");
	}

	@Test
	void anLmInvoiceGetsItsRegisterAndTheSpreadsheetsLists() throws Exception {
		assertPrinted(application("GetLMInvoiceData", "i_Id_dokumentu=LM/5"), "  o_Nr_faktury = FV/5/2024\n", "  o_firm_list = Leroy\nBricomarche\n",
				"  o_kontrahent = Acme Sp. z o.o.\nBeta SA\n", "  o_nr_dostawcy = D-5\n");
	}

	@Test
	void statusesAreSwitched() throws Exception {
		// Each status is replaced by the other value of its pair, once for a text status and once
		// for a numeric one.
		assertPrinted(application("PodravkaChangeStatus", "oStatus=NIEOCZEKUJE"), "  oStatus = OCZEKUJE\n");
		assertPrinted(application("SetEkolMgzStatus", "io_status=105051"), "  io_status = 104050\n");
	}

	@Test
	void theServiceDesksMailsGoToTheCustomerAndTheCopiesToTheOthers() throws Exception {
		// Points the mail applications at the template directory. Being a system property, it
		// stays set for any later test in the same JVM.
		System.setProperty("serwis.mail.templates", "examples/mail/");
		// No SQL is loaded for the mail applications. The confirmation goes only to the customer,
		// with the request number filled into the HTML template.
		assertPrinted(Jobs.run("appparameter", "com.talrarex.util.extension.SendConfirmMail", "i_mail=klient@example.com", "i_numer_zgloszenia=ZG/7"),
				"mail to klient@example.com: Przyjecie zgloszenia\n  <html><body><p>Przyjęliśmy zgłoszenie nr ZG/7.</p>");
		// The end mail goes to the customer, a fixed archive address and the copy address, in that
		// order. The solution text is HTML-escaped, so "<toner>" appears as "&lt;toner&gt;".
		assertPrinted(Jobs.run("appparameter", "com.talrarex.util.extension.SendEndMail", "i_mail=klient@example.com", "i_numer_zgloszenia=ZG/7",
				"i_opis_rozwiazania=<toner>", "i_email_do_wiadomosci=szef@example.com"),
				"mail to klient@example.com, archive@vendor.example, szef@example.com: Zgłoszenie zrealizowane\n",
				"<p>Zgłoszenie ZG/7 rozwiązano: &lt;toner&gt;</p>");
	}

	@Test
	void aClientsAddressIsReadByNipAndTheAmountsSummed() throws Exception {
		// The tax number is given with dashes here. The amounts use a comma decimal, 100,50 + 20 =
		// 120.5, and the sum is printed with a dot. The address result spans two lines.
		assertPrinted(application("PodravkaPH_ASM", "param1=podravka/1", "param2=podravka/1/1", "param3=526-000-12-46", "param4=100,50;20"),
				"  result1 = Podravka Polska\n  result2 = Prosta 1\n00-950 Warszawa\n", "  result3 = 120.5\n");
	}
}
