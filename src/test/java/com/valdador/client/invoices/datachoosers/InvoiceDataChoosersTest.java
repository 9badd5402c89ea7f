package com.valdador.client.invoices.datachoosers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The data choosers of part 005, each giving one page for the text typed. */
class InvoiceDataChoosersTest {

	private static final String[] KEYS = { "--key", "packageId=proces_obiegu_faktur", "--key", "processDefId=proc_ob_fak" };

	private static void assertPrinted(String expected, String printed) {
		assertTrue(printed.contains(expected), printed);
	}

	@Test
	void approversOutsideTheHierarchyOfTheCompany() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", ApproverOutsideHierarchy.class.getName(), KEYS[0], KEYS[1],
				KEYS[2], KEYS[3], "--search", "wiś", "sTaskUserName=jkowalski", "symbol_spolki=71");
		assertPrinted("total: 1\n  {akceptujacy=Piotr Wiśniewski, akceptujacy_login=dyrektor}\n", printed);
	}

	@Test
	void departmentsOfTheSelectedCompanyFirst() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", Departments.class.getName(), "--search", "",
				"spolka_grupy_pip=Acme Serwis");
		assertPrinted("total: 5\n  {departament=, departament_symbol=, spolka=}\n"
				+ "  {departament=Serwis techniczny, departament_symbol=1847101, spolka=Acme Serwis}", printed);
		assertPrinted("{departament=Zakupy, departament_symbol=7102, spolka=Acme Polska}", printed);
	}

	@Test
	void describingPersonsOfTheDepartmentCompanyUsersFirst() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", DescribingPerson.class.getName(), KEYS[0], KEYS[1], KEYS[2],
				KEYS[3], "--search", "", "symbol_spolki=7102", "departament_symbol=71", "departament=Acme Polska");
		assertPrinted("total: 3\n  {opisujacy_meryt=, opisujacy_meryt_login=}\n  {opisujacy_meryt=Jan Kowalski, opisujacy_meryt_login=jkowalski}\n"
				+ "  {opisujacy_meryt=Ewa Lis, opisujacy_meryt_login=ksiegowa}\n", printed);
	}

	@Test
	void otherDocumentsOfTheSupplier() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", DocumentsFromSupplier.class.getName(), "--search", "FV",
				"nip=5260000001", "numer_faktury=FV/1/2024");
		assertPrinted("total: 2\n  {nr_faktury_korygowanej=FV/7/2024}\n  {nr_faktury_korygowanej=FV/9/2024}\n", printed);
	}

	@Test
	void exchangeRatesBeforeTheIssuingDayNewestFirst() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "datachooser", "com.valdador.client.datachoosers.ExchangeRateDataChooser",
				"waluta=eur", "data_wystawienia_dokume=2024-01-15");
		assertPrinted("total: 2\n  {data_kursu=2024-01-12, kurs=4,3125}\n  {data_kursu=2024-01-11, kurs=4,301}\n", printed);
	}

	@Test
	void storedQueriesOnThePlatformsAndOnAnExternalDatabase() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "--db", "cdn_db_71", "--sql", "examples/cdn_db_71.sql", "datachooser",
				"com.valdador.client.datachoosers.MultiDBConnectionExecuteQueryDataChooser", "--key", "NameForQuery=dostawcy;waluty", "--search", "E%",
				"symbol_spolki=71", "nazwa=%max%");
		assertPrinted("total: 2\n  {akronim=BIUROMAX, nazwa=Biuromax Sp. z o.o.}\n  {waluta=EUR}\n", printed);
		assertPrinted("no rows (null)", Jobs.run("datachooser", "com.valdador.client.datachoosers.MultiDBConnectionExecuteQueryDataChooser"));
	}
}
