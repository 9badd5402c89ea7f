/*
 * Sends one request to each form-helper servlet through Jobs.run. The arguments are the class, the
 * HTTP method and path, then the param, param1... fields, and a dest list naming the fields to
 * fill. The reply is checked only for one <item> per target field with its computed value.
 */
package com.valdador.client.servlets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The servlets of part 005 that the invoice form asks (AJAX), each with one request. */
class AjaxServletsTest {

	/**
	 * Takes name and value pairs. Each pair must appear as its own item, in any order, and an odd
	 * count fails on the missing value.
	 */
	private static void assertItems(String printed, String... namesAndValues) {
		for (int i = 0; i < namesAndValues.length; i += 2) {
			String item = "<item><name>" + namesAndValues[i] + "</name><value>" + namesAndValues[i + 1] + "</value></item>";
			assertTrue(printed.contains(item), printed);
		}
	}

	@Test
	void amountsAreConvertedByTheRate() throws Exception {
		// The rate is given with a comma: 100 × 4.30 = 430.0, and 23% of 430 is 98.9.
		assertItems(Jobs.run("servlet", AmountCalculateCurrencyToPLN.class.getName(), "GET", "/AmountCalculateExchangeToPLN", "param=4,30",
				"param1=100", "param2=23", "dest=netto_pln;vat_pln"), "netto_pln", "430.0", "vat_pln", "98.9");
		// 100 / 3 is rounded to 33.33, and an empty rate gives 0.
		assertItems(Jobs.run("servlet", AmountCalculatePLNToCurrency.class.getName(), "POST", "/AmountCalculatePLNToCurrency", "param=3",
				"param1=100", "dest=netto"), "netto", "33.33");
		assertItems(Jobs.run("servlet", AmountCalculatePLNToCurrency.class.getName(), "POST", "/AmountCalculatePLNToCurrency", "param=",
				"param1=100", "dest=netto"), "netto", "0");
		// 100.5 + 23.12 = 123.62, with commas or points alike.
		assertItems(Jobs.run("servlet", BruttoSetFromVatNetto.class.getName(), "POST", "/BruttoSetFromVatNetto", "param=100.5", "param1=23.12",
				"dest=brutto"), "brutto", "123.62");
		assertItems(Jobs.run("servlet", BruttoSetFromVatNetto.class.getName(), "POST", "/BruttoSetFromVatNetto", "param=100,5", "param1=23,12",
				"dest=brutto"), "brutto", "123.62");
	}

	@Test
	void aDateIsCopiedForTheValue() throws Exception {
		// "Tak" matches "tak" regardless of case, so param2, written out as 2024-01-05, goes to
		// every dest field; otherwise param3 is used.
		assertItems(Jobs.run("servlet", CopyDateToDatesForValue.class.getName(), "POST", "/CopyFieldToFieldsForValue", "param=Tak", "param1=tak",
				"param2=2024-1-5", "param3=2024-02-01", "dest=d1;d2"), "d1", "2024-01-05", "d2", "2024-01-05");
		assertItems(Jobs.run("servlet", CopyDateToDatesForValue.class.getName(), "POST", "/CopyFieldToFieldsForValue", "param=Tak", "param1=Nie",
				"param2=2024-1-5", "param3=2024-02-01", "dest=d1"), "d1", "2024-02-01");
	}

	@Test
	void theRateIsTheLastBeforeTheIssuingDay() throws Exception {
		// The latest rate before 2024-01-15 is printed with a comma. The currency is given in
		// lower case.
		assertItems(Jobs.run("--sql", "examples/proc_ob_fak.sql", "servlet", ExchangeRateFromDayBefore.class.getName(), "GET",
				"/ExchangeRateFromDayBefore", "param=2024-01-15", "param1=eur", "dest=kurs"), "kurs", "4,3125");
	}

	@Test
	void aSupplierOrDepartmentBringsItsDescribingPerson() throws Exception {
		// The invoice date plus 14 days gives 2024-02-13. The supplier's tax number brings its
		// describing person, login, symbol and department.
		assertItems(Jobs.run("--sql", "examples/proc_ob_fak.sql", "servlet", UpdateAfterContractorChange.class.getName(), "POST",
				"/UpdateAfterContractorChange", "param=2024/01/30", "param1=14", "param2=5260000001", "dest=termin;opisujacy;login;symbol;dzial"),
				"termin", "2024-02-13", "opisujacy", "Jan Kowalski", "login", "jkowalski", "symbol", "7102", "dzial", "Zakupy");
		// With this department symbol no describing person is found, so both fields come back
		// empty.
		assertItems(Jobs.run("--sql", "examples/proc_ob_fak.sql", "servlet", UpdateAfterDepartmentChange.class.getName(), "POST",
				"/UpdateAfterDepartmentChange", "param=5260000001", "param1=7101", "dest=opisujacy;login"), "opisujacy", "", "login", "");
	}
}
