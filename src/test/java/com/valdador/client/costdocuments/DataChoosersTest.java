/*
 * Runs the data chooser classes of the cost-document package through the stub runner's
 * "datachooser" mode over the cost-acceptance example and checks the printed "total: n" line and
 * the rows after it. Options such as --search, --key, --start, --limit and --new stand before the
 * name=value form fields. They model what the chooser servlet sends: typed text, custom keys,
 * paging and the field being asked for.
 */
package com.valdador.client.costdocuments;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The cost-document data choosers, asked as the data chooser servlet asks them. */
class DataChoosersTest {

	/**
	 * Prefixes the simple class name with the datachoosers package, so tests pass only names like
	 * FindAllUsers; the arguments follow the class name unchanged.
	 */
	private static String choose(String chooser, String... arguments) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/cost-acceptance.sql", "datachooser",
				"com.valdador.client.costdocuments.datachoosers." + chooser }, arguments));
	}

	@Test
	void acceptorsOfTheFirstLevelAreBothRolesFilteredByTheTypedName() throws Exception {
		String printed = choose("FindAcceptLevelFirst", "kategoria_dokumentu=Faktury spedycyjne");
		assertTrue(printed.contains("total: 2\n  {fullName=Anna Nowak, userName=anowak}\n  {fullName=Piotr Zieliński, userName=pzielinski}"), printed);
		// Searching "NOW" narrows the two first-level acceptors to one, so the typed text matches
		// the name regardless of letter case.
		assertTrue(choose("FindAcceptLevelFirst", "--search", "NOW", "kategoria_dokumentu=Faktury spedycyjne").contains("total: 1\n"));
	}

	@Test
	void acceptorsOfTheSecondLevelHaveRoleA2() throws Exception {
		String printed = choose("FindAcceptLevelSecond", "kategoria_dokumentu=Faktury spedycyjne");
		assertTrue(printed.contains("total: 1\n  {fullName=Piotr Zieliński, userName=pzielinski}"), printed);
	}

	@Test
	void accountantsOfTheRoleGivenInTheCustomKeys() throws Exception {
		// The role comes in through the --key role_type while the typed accountant field filters
		// the users; "lis" finds one accountant of that role and "kowal" none.
		String printed = choose("FindAccountants", "--key", "role_type=KS", "inna_osoba_ksiegujaca=lis");
		assertTrue(printed.contains("total: 1\n  {accuntant=Maria Lis, accuntant_login=mlis}"), printed);
		assertTrue(choose("FindAccountants", "--key", "role_type=KS", "inna_osoba_ksiegujaca=kowal").contains("total: 0"));
	}

	@Test
	void allUsersByTheConsultantsName() throws Exception {
		String printed = choose("FindAllUsers", "--search", "nowak");
		assertTrue(printed.contains("total: 1\n  {email=anowak@localhost, firstName=Anna, fullName=Anna Nowak, lastName=Nowak, reverseName=Nowak Anna, userName=anowak}"), printed);
	}

	@Test
	void usersHoldingTheRoleOfTheVariable() throws Exception {
		String printed = choose("FindUsersByRole", "--key", "variable=opis_merytoryczny");
		assertTrue(printed.contains("total: 2") && printed.contains("userName=anowak}") && printed.contains("userName=jkowalski}"), printed);
	}

	@Test
	void usersOfTheUnitWithTheRoleAndAllOfThemTogether() throws Exception {
		String printed = choose("FindUsersByUnit", "--key", "variable=opis_merytoryczny", "symbol_jednostki_organi=LOG");
		// Besides the single users of the unit, one extra row joins their logins with ';' under
		// the name "wszyscy", which is why the total is three.
		assertTrue(printed.contains("total: 3") && printed.contains("{areaName=Logistyka, areaToken=LOG, fullName=wszyscy, userName=anowak;jkowalski}"),
				printed);
		// When the typed describer field is given instead of the unit symbol, only the matching
		// user comes back and no combined row.
		printed = choose("FindUsersByUnit", "--key", "variable=opis_merytoryczny", "osoba_opisujaca_merytor=kowal");
		assertTrue(printed.contains("total: 1\n  {areaName=Logistyka, areaToken=LOG, fullName=Jan Kowalski, userName=jkowalski}"), printed);
	}

	@Test
	void unitsByNameOrSymbol() throws Exception {
		assertTrue(choose("OrgUnitsDataList", "dzial_opisujacy_merytor=fin").contains("total: 1\n  {name=Finanse, token=FIN}"));
		// With --start 1 and --limit 1 the total still reports both units while only the second is
		// printed, so the total counts all matches and not just the page.
		assertTrue(choose("OrgUnitsDataList", "--start", "1", "--limit", "1").contains("total: 2\n  {name=Logistyka, token=LOG}\n"));
	}

	@Test
	void typesAndSectionsOfTheCategoryByItsSymbol() throws Exception {
		// The NameForQuery key names the view that is queried; the category is given by its full
		// name.
		String printed = choose("FindDocumentType", "--key", "NameForQuery=v_rodzaje_dokumentow", "kategoria_dokumentu=Faktury spedycyjne");
		assertTrue(printed.contains("total: 2\n  {rodzaj_dokumentu=SPE}\n  {rodzaj_dokumentu=SPK}"), printed);
		printed = choose("FindDocumentSection", "--key", "NameForQuery=v_sekcje_rejestrow", "kategoria_dokumentu=Koszty eksploatacyjne i pozostałe",
				"rodzaj_dokumentu=EKS");
		assertTrue(printed.contains("total: 1\n  {sekcja_rejestru=ZKOS}"), printed);
		// ClientDataChooser's --new names the field being asked for; here the category is given by
		// the symbol FEK and still resolves to a single type.
		printed = choose("ClientDataChooser", "--new", "rodzaj_dokumentu", "--key", "NameForQuery=v_rodzaje_dokumentow", "kategoria_dokumentu=FEK");
		assertTrue(printed.contains("total: 1\n  {rodzaj_dokumentu=EKS}"), printed);
	}
}
