/*
 * Each test runs one validator class through Jobs.run against examples/proc_ob_fak.sql, as process
 * proc_ob_fak_1 and user serwisant, and checks the printed verdict. That verdict is "valid",
 * "error: " plus a message, or "confirmation: Uwaga " plus a message. validate builds the command
 * line, and concat reuses a shared argument array with different trailing form values.
 * assertPrinted checks only that the verdict occurs somewhere in the output. Each argument after
 * "--param" is a validator parameter, written as an id or as id=value, while bare name=value
 * arguments fill the form's variables.
 */
package com.valdador.client.validators;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The custom form validators of part 005, each run on the form of the first invoice. */
class InvoiceValidatorsTest {

	/**
	 * Puts the fixed data file, process, user and the validator's fully qualified name first, then
	 * keeps the caller's parameters and form values in the order given.
	 */
	private static String validate(String validator, String... parametersAndForm) throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList("--sql", "examples/proc_ob_fak.sql", "--process", "proc_ob_fak_1", "--user", "serwisant",
				"validator", "com.valdador.client.validators." + validator));
		args.addAll(Arrays.asList(parametersAndForm));
		return Jobs.run(args.toArray(new String[0]));
	}

	/**
	 * Builds a new array, so a shared array such as columns or form stays unchanged for the next
	 * call.
	 */
	private static String[] concat(String[] first, String... more) {
		List<String> all = new ArrayList<>(Arrays.asList(first));
		all.addAll(Arrays.asList(more));
		return all.toArray(new String[0]);
	}

	/**
	 * A substring check, so extra output around the verdict is allowed; the whole printed output
	 * becomes the failure message.
	 */
	private static void assertPrinted(String expected, String printed) {
		assertTrue(printed.contains(expected), printed);
	}

	@Test
	void confirmations() throws Exception {
		assertPrinted("confirmation: Uwaga Dokument zostanie usunięty", validate("ConfirmDeletingOfDocument", "--param", "k=Dokument zostanie usunięty"));
		// The second date and time is one second before the first, 11:59:59 against 12:00:00 on
		// the same day, and a confirmation with k is expected; at equal times the next call
		// expects "valid".
		assertPrinted("confirmation: Uwaga Data sprzedaży po dacie wystawienia", validate("ConfirmSaleDate", "--param", "d1=2024-01-10",
				"--param", "t1=12:00:00", "--param", "d2=2024-01-10", "--param", "t2=11:59:59", "--param", "k=Data sprzedaży po dacie wystawienia"));
		assertPrinted("valid", validate("ConfirmSaleDate", "--param", "d1=2024-01-10", "--param", "t1=12:00:00", "--param", "d2=2024-01-10",
				"--param", "t2=12:00:00", "--param", "k=x"));
	}

	@Test
	void amounts() throws Exception {
		// With netto at -500, a withheld amount of 600 is expected to be refused and 300 to pass.
		assertPrinted("error: Za dużo", validate("ValidateAmounts", "--param", "k=Za dużo", "--param", "netto", "--param", "wstrzymano",
				"netto=-500", "wstrzymano=600"));
		assertPrinted("valid", validate("ValidateAmounts", "--param", "k=x", "--param", "netto", "--param", "wstrzymano", "netto=-500", "wstrzymano=300"));
		// p3 lists the fields a and b separated by "|", and their values 40 and 70 add up to 110,
		// above p4's 100; rodzaj holds "faktura" while p2 is "Faktura", and the error is still
		// expected.
		assertPrinted("error: Suma", validate("ValidateForValuesSumLessThanValue", "--param", "p1=rodzaj", "--param", "p2=Faktura",
				"--param", "p3=a|b", "--param", "p4=100", "--param", "p5=Suma", "rodzaj=faktura", "a=40", "b=70"));
		// Columns are given as cells separated by ";", c2 has an empty middle cell, and c3 mixes
		// "VAT" and "vat"; the calls below expect 42 to pass and 40 to fail against the same
		// columns.
		String[] columns = { "--param", "c1=10;20", "--param", "c2=5;;7", "--param", "c3=VAT;x;vat", "--param", "p4=VAT" };
		assertPrinted("error: Rozpisz", validate("ValidateSumOfTwoColumnsForThirdColumnValue", concat(columns, "--param", "p5=40", "--param", "k=Rozpisz")));
		assertPrinted("valid", validate("ValidateSumOfTwoColumnsForThirdColumnValue", concat(columns, "--param", "p5=42", "--param", "k=x")));
		// a and b differ only in case, and 20.5 lies above max 20, so the out-of-range message is
		// expected.
		assertPrinted("error: Poza zakresem", validate("ValidateForValueLessBiggerThanVars", "--param", "a=Tak", "--param", "b=tak",
				"--param", "v=20.5", "--param", "min=10", "--param", "max=20", "--param", "k=Poza zakresem"));
		// Exponent notation such as 1.5e3 is expected to be refused, while the next call expects a
		// negative amount with a decimal comma, -12,50, to pass.
		assertPrinted("error: To nie liczba", validate("ValidateIfNumber", "--param", "k=To nie liczba", "--param", "kwota", "kwota=1.5e3"));
		assertPrinted("valid", validate("ValidateIfNumber", "--param", "k=x", "--param", "kwota", "kwota=-12,50"));
	}

	@Test
	void requiredFieldsNameTheirLabels() throws Exception {
		// A value of a single space counts as blank, and the message is followed by the field's
		// label "Uzasadnienie" rather than its id.
		assertPrinted("error: Uzupełnij Uzasadnienie", validate("ValidateVariableReq", "--param", "uzasadnienie", "--param", "k=Uzupełnij",
				"uzasadnienie= "));
		// a, b and c are the same word in three cases; of the three fields only the blank mpk and
		// konto are named, by their labels joined with ", ".
		assertPrinted("error: Uzupełnij: MPK, Konto", validate("ValidateAreBlank3FieldsIf2EqToValue", "--param", "a=Koszty", "--param", "b=koszty",
				"--param", "c=KOSZTY", "--param", "uzasadnienie", "--param", "mpk", "--param", "konto", "--param", "k=Uzupełnij:",
				"uzasadnienie=jest", "mpk=", "konto="));
		assertPrinted("error: Podaj MPK", validate("ValidateForOneValueIfBlank", "--param", "k=Podaj", "--param", "mpk", "--param", "rodzaj",
				"--param", "w=Koszty", "mpk=", "rodzaj=koszty"));
		// w holds alternatives separated by "|", and "KOSZTY" matches "Koszty" regardless of case.
		assertPrinted("error: Podaj MPK", validate("ValidateForValuesIfBlank", "--param", "mpk", "--param", "rodzaj", "--param", "w=Towar|Koszty",
				"--param", "k=Podaj", "mpk=", "rodzaj=KOSZTY"));
		// p and w are paired by position, rodzaj with Koszty and waluta with PLN; both match
		// ignoring case, and of the fields in b only the blank mpk is named.
		assertPrinted("error: Uzupełnij: MPK", validate("ValidateManyVarsForManyValues", "--param", "p=rodzaj|waluta", "--param", "w=Koszty|PLN",
				"--param", "b=mpk|konto", "--param", "k=Uzupełnij:", "rodzaj=koszty", "waluta=pln", "mpk=", "konto=401"));
		// An empty expected value in w is paired with an empty waluta, and the error is still
		// expected.
		assertPrinted("error: Uzupełnij: MPK", validate("ValidateManyVarsForManyValues", "--param", "p=rodzaj|waluta", "--param", "w=Koszty|",
				"--param", "b=mpk|konto", "--param", "k=Uzupełnij:", "rodzaj=koszty", "waluta=", "mpk=", "konto=401"));
		// With both fields blank both labels are listed; the expected text has two spaces after
		// the colon.
		assertPrinted("error: Podaj jedno z:  Uzasadnienie, E-mail wystawcy", validate("ValidateManyVarsIfBlank", "--param", "uzasadnienie",
				"--param", "email", "--param", "k=Podaj jedno z:", "uzasadnienie=", "email="));
		// rodzaj equals w while waluta differs from nw, so of mpk and konto the blank konto is
		// named; the next call, with waluta equal to nw, expects "valid" for the same blank konto.
		assertPrinted("error: Uzupełnij: Konto", validate("ValidateBlankForVarsEqAndNotEqValues", "--param", "p=rodzaj", "--param", "w=Koszty",
				"--param", "n=waluta", "--param", "nw=PLN", "--param", "b=mpk|konto", "--param", "k=Uzupełnij:", "rodzaj=koszty", "waluta=EUR",
				"mpk=100", "konto="));
		assertPrinted("valid", validate("ValidateBlankForVarsEqAndNotEqValues", "--param", "p=rodzaj", "--param", "w=Koszty", "--param", "n=waluta",
				"--param", "nw=PLN", "--param", "b=mpk|konto", "--param", "k=x", "rodzaj=koszty", "waluta=PLN", "mpk=100", "konto="));
	}

	@Test
	void tableOfCostAllocation() throws Exception {
		assertPrinted("error: Kolumna", validate("ValidateIfColumnItemsAreInTableOfValues", "--param", "c=Koszty;VAT koszt;", "--param", "k=Kolumna"));
		// One run of the cost allocation table check is expected to print several errors. The n
		// amounts 600 and 400 add up to 1000 against netto 1000.5, r is "Tak" while every cell of
		// a is blank, and the first row's cost kind Paliwo has neither a registration number in nr
		// nor litres in l.
		String printed = validate("ValidateMPKDivisionTable", "--param", "n=600;400", "--param", "r=Tak", "--param", "a=;",
				"--param", "netto=1000.5", "--param", "konto=401-08-001;402-02-002", "--param", "nr=;WX1", "--param", "l=;",
				"--param", "rk=Paliwo;Naprawa", "--param", "sn=S;N");
		assertPrinted("error: Proszę uzupełnić 'Akronim nabywcy' w przynajmniej jednym wierszu", printed);
		assertPrinted("error: Kwota netto w PLN nie została w całości rozpisana w tabeli podziału MPK", printed);
		assertPrinted("error: Proszę podać numer rejestracyjny dla wierszy o rodzaju kosztu: Paliwo", printed);
		assertPrinted("error: Proszę podać ilość litrów dla wierszy o rodzaju kosztu: Paliwo", printed);
		// With r "Nie" and an empty konto column, the test only checks for the request to fill in
		// the table.
		assertPrinted("error: Proszę uzupełnić tabelę podziału MPK.", validate("ValidateMPKDivisionTable", "--param", "n=1", "--param", "r=Nie",
				"--param", "a=", "--param", "netto=1", "--param", "konto=", "--param", "nr=", "--param", "l=", "--param", "rk=", "--param", "sn=N"));
		// The second row has a blank cost kind and a blank registration number, and the expected
		// message has nothing named after the colon before its newline.
		assertPrinted("error: Proszę podać numer rejestracyjny dla wierszy o rodzaju kosztu: \n", validate("ValidateMPKDivisionTable", "--param",
				"n=600;400", "--param", "r=Nie", "--param", "a=", "--param", "netto=1000", "--param", "konto=401-08-001;402-02-002", "--param",
				"nr=WX1;", "--param", "l=10;", "--param", "rk=Paliwo;", "--param", "sn=S;S"));
		// A series of APJ5 with o AP and type Koszty is expected to be refused, while APJZ with
		// the types Inwestycyjny;Koszty passes.
		assertPrinted("error: Zła seria", validate("ValidateSeriesField", "--param", "s=APJ5", "--param", "o=AP", "--param", "t=Koszty",
				"--param", "m=2024-01-01", "--param", "k=Zła seria"));
		assertPrinted("valid", validate("ValidateSeriesField", "--param", "s=APJZ", "--param", "o=AP", "--param", "t=Inwestycyjny;Koszty",
				"--param", "m=2024-01-01", "--param", "k=x"));
	}

	@Test
	void paymentBlockadeAndCompensation() throws Exception {
		// Amounts arrive as text: the exchange rate uses a decimal comma, 4,6, and with
		// compensation "Nie" no kwota_kompensaty is given, yet the form passes.
		assertPrinted("valid", validate("ValidatePayment", "waluta=EUR", "blokada_platnosci=Tak", "kompensata=Nie", "kwota_brutto_w_walucie=123",
				"kwota_wstrzymana_do_pla=100", "kwota_vat_wstrzymana_do=46", "kurs_waluty=4,6"));
		// "1 000" carries a space as a thousands separator; the withheld 500 plus the compensation
		// 600 make 1100, above the gross 1000.
		assertPrinted("error: Suma Kwoty wstrzymanej do płatności i Kwoty kompensaty nie może być większa niż Kwota brutto.",
				validate("ValidatePayment", "waluta=PLN", "blokada_platnosci=Tak", "kompensata=Tak", "kwota_brutto_w_walucie=1 000",
						"kwota_wstrzymana_do_pla=500", "kwota_kompensaty=600"));
		// With an empty currency, withheld 50 and compensation 101 against a gross of 100, both
		// sentences are expected together after a single "error: ".
		assertPrinted("error: Kwota wstrzymana do płatności musi być większa od 0 i mniejsza od Kwoty brutto. Kwota kompensaty nie może być większa niż kwota brutto.",
				validate("ValidatePayment", "waluta=", "blokada_platnosci=Tak", "kompensata=Tak", "kwota_brutto_w_walucie=100",
						"kwota_wstrzymana_do_pla=50", "kwota_kompensaty=101"));
	}

	@Test
	void reasonsAndDatesAndCompany() throws Exception {
		// e is "TAK" and the reason is given, but email is blank, and the message asks for both.
		assertPrinted("error: Porszę podać uzasadnienie niezasadności i wskazać adres email wystawcy", validate("ValidateReasonOfSendingOff",
				"--param", "uzasadnienie", "--param", "email", "--param", "e=TAK", "uzasadnienie=Nie nasza faktura", "email="));
		// The third parameter here is a bare field id; with a blank reason only the reason is
		// asked for, and the newline shows the message ends there.
		assertPrinted("error: Porszę podać uzasadnienie niezasadności\n", validate("ValidateReasonOfSendingOff", "--param", "uzasadnienie",
				"--param", "email", "--param", "faktura_elektroniczna", "uzasadnienie=", "email="));
		assertPrinted("valid", validate("ValidateReasonOfSendingOff", "--param", "uzasadnienie", "--param", "email", "--param",
				"faktura_elektroniczna", "uzasadnienie=Nie nasza faktura", "email="));
		// a and b match ignoring case and the dates differ by one day, giving the error k1; in the
		// next call a and b differ and the dates are equal, giving the confirmation k2.
		assertPrinted("error: Daty różne", validate("ValidateValueAndCompareDates", "--param", "k1=Daty różne", "--param", "k2=Sprawdź",
				"--param", "a=Tak", "--param", "b=tak", "--param", "d1=2024-01-10", "--param", "d2=2024-01-11"));
		assertPrinted("confirmation: Uwaga Sprawdź", validate("ValidateValueAndCompareDates", "--param", "k1=x", "--param", "k2=Sprawdź",
				"--param", "a=Tak", "--param", "b=Nie", "--param", "d1=2024-01-10", "--param", "d2=2024-01-10"));
		// The same blank field is refused with s 71 and accepted with s 18471, so between these
		// two calls only s decides the outcome.
		assertPrinted("error: Podaj uzasadnienie", validate("ValidateUserInCompanyAndValueBlank", "--param", "s=71", "--param", "uzasadnienie",
				"--param", "k=Podaj uzasadnienie", "uzasadnienie="));
		assertPrinted("valid", validate("ValidateUserInCompanyAndValueBlank", "--param", "s=18471", "--param", "uzasadnienie", "--param", "k=x",
				"uzasadnienie="));
	}

	@Test
	void anInvoiceOfTheSameSupplierNumberAndDateIsADuplicateUnlessItsProcessIsAborted() throws Exception {
		// The field ids, the table name and the message are parameters, while nip,
		// rodzaj_dokumentu, data_wystawienia_dokume and kwota_brutto_w_pln get the form's values;
		// concat adds each call's numer_faktury last.
		String[] form = { "--param", "numer_faktury", "--param", "nip", "--param", "rodzaj_dokumentu", "--param", "data_wystawienia_dokume",
				"--param", "kwota_brutto_w_pln", "--param", "tabela=pm_idx_proc_ob_fak", "--param", "k=Faktura już jest w obiegu", "nip=5260000001",
				"rodzaj_dokumentu=Faktura", "data_wystawienia_dokume=2024-01-19", "kwota_brutto_w_pln=1" };
		// Only the invoice number differs between these two calls, so the rows of
		// examples/proc_ob_fak.sql decide that FV/7/2024 is refused and FV/9/2024 passes.
		assertPrinted("error: Faktura już jest w obiegu", validate("ValidateInvoiceByNumber", concat(form, "numer_faktury=FV/7/2024")));
		assertPrinted("valid", validate("ValidateInvoiceByNumber", concat(form, "numer_faktury=FV/9/2024")));
	}
}
