/*
 * Loads examples/erp.sql once as the ERP database, then runs ten ERP data choosers with search
 * text, paging options and criteria variables, comparing the whole printout with assertEquals.
 * Each printout is a total line followed by one line per row, columns printed in alphabetical
 * order, so any extra row or column fails a test. Several choosers are narrowed by a register or
 * company variable and match nothing without it.
 */
package com.valdador.client.datachoosers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The data choosers of the ERP database (examples/erp.sql), as the platform's chooser servlet asks them. */
class ErpDataChoosersTest {

	@BeforeAll
	static void erp() throws Exception {
		Jobs.erp("examples/erp.sql");
	}

	/**
	 * Prefixes the datachooser mode and class name to the caller's options and criteria.
	 */
	private static String choose(Class<?> chooser, String... criteria) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "datachooser", chooser.getName() }, criteria));
	}

	@Test
	void accountsOfTheRegisterMatchTheTextTyped() throws Exception {
		assertEquals("total: 2\n  {konto=402-01, nazwa=Usługi obce}\n  {konto=402-02, nazwa=Usługi IT}\n",
				choose(AccountDataChooser.class, "--search", "402", "id_rejestru=RZ"));
		assertEquals("total: 1\n  {konto=402-02, nazwa=Usługi IT}\n", choose(AccountDataChooser.class, "--search", "IT", "id_rejestru=RZ"));
		// Without id_rejestru no account matches, even for the search that found two accounts in
		// register RZ.
		assertEquals("total: 0\n", choose(AccountDataChooser.class, "--search", "402"));
	}

	@Test
	void aPageIsCutFromTheRows() throws Exception {
		// Start 1 with limit 1 drops 402-01 and keeps 402-02, while the total still counts both RZ
		// accounts.
		assertEquals("total: 2\n  {konto=402-02, nazwa=Usługi IT}\n", choose(AccountDataChooser.class, "--start", "1", "--limit", "1", "id_rejestru=RZ"));
		// Start 2 with only two payment methods prints no row, yet the total stays 2.
		assertEquals("total: 2\n", choose(PaymentMethodsDataChooser.class, "--start", "2", "--limit", "5"));
	}

	@Test
	void settlementAccountsOfTheRegister() throws Exception {
		assertEquals("total: 1\n  {konto=490-01, nazwa=Rozliczenie kosztów}\n", choose(AccountRMDataChooser.class, "id_rejestru=RZ"));
	}

	@Test
	void companies() throws Exception {
		assertEquals("total: 1\n  {nazwa=Beta S.A., nip=6760001111, symbol=BETA}\n", choose(CompanyDataChooser.class, "--search", "Beta"));
	}

	@Test
	void contractors() throws Exception {
		assertEquals("total: 1\n  {adres=Kraków, Długa 5, nazwa=Papiernik Sp. j., nip=1130001234, numer=K-100}\n",
				choose(ContractorNIPDataChooser.class, "--search", "Kraków"));
	}

	@Test
	void decretationVariantsOfTheRegister() throws Exception {
		assertEquals("total: 1\n  {opis=Koszty materiałów, symbol_rejestru=RM, wariant_dekretacji=W2}\n",
				choose(DecretationVariantsDataChooser.class, "id_rejestru=RM"));
	}

	@Test
	void extraBalanceAccounts() throws Exception {
		assertEquals("total: 1\n  {konto=990-01, nazwa=Projekt Alfa}\n", choose(ExtraBalanceAccountsDataChooser.class, "--search", "Alfa"));
	}

	@Test
	void invoiceTypesOfTheRegister() throws Exception {
		// Invoice types are narrowed by the register's name, not by its id.
		assertEquals("total: 1\n  {rodzaj_faktury=Faktura korygująca, symbol_rodzaju_faktury=FKK}\n",
				choose(InvoiceTypeDataChooser.class, "--search", "koryg", "nazwa_rejestru=Rejestr zakupu"));
	}

	@Test
	void costCentresOfTheCompany() throws Exception {
		assertEquals("total: 2\n  {konto=MPK-10, nazwa=Administracja, symbol_spolki=ACME}\n  {konto=MPK-20, nazwa=Sprzedaż, symbol_spolki=ACME}\n",
				choose(MPKDataChooser.class, "id_spolki=ACME"));
	}

	@Test
	void paymentMethods() throws Exception {
		assertEquals("total: 1\n  {nazwa=Gotówka, symbol=G}\n", choose(PaymentMethodsDataChooser.class, "--search", "G"));
	}

	@Test
	void registersOnce() throws Exception {
		// The total of 1 means register RM is listed a single time for the search 'mater'.
		assertEquals("total: 1\n  {nazwa_rejestru=Rejestr materiałów, symbol_rejestru=RM}\n",
				choose(RegisterNamesDataChooser.class, "--search", "mater"));
	}
}
