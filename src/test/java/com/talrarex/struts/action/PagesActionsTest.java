/*
 * Runs page-opening Struts actions through Jobs.run and checks the printed trace of requests,
 * forwards and attributes. Within one run, requests are chained with "--then", so each request
 * sees the session left by the ones before it. The last tests rely on this order: logout first,
 * then a page. Each forward is followed by its attributes, and the expected fragments list those
 * attributes alphabetically, for example activityId before procTypeId, although the request gave
 * procTypeId first.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The actions that open a page with what the request gives, through their struts-config.xml mappings. */
class PagesActionsTest {

	@Test
	void eachPageIsOpenedWithItsParameters() throws Exception {
		// All pages run in one session. A page that needs a value gets it as name=value right
		// after its path, for example linkId=4 for the link protection page.
		String printed = Jobs.run("struts", "/AddingDomian.do", "--then", "/AddingLinks.do", "--then", "/AddingLinkProtection.do", "linkId=4",
				"--then", "/AddingNewDocumentTemplate.do", "procTypeId=p1", "--then", "/AddingNewIndex.do", "docclassId=2", "--then",
				"/AddingNewLinkIndex.do", "linkId=5", "--then", "/AddingNewProcessEmialNotificaton.do", "procTypeId=p2", "--then",
				"/AddingNewActivityEmailNotificaton.do", "procTypeId=p3", "activityId=a3", "--then", "/AddingOrgUnit.do", "--then",
				"/AddingPosition.do", "--then", "/AddingProcessProtection.do", "procTypeId=p4", "--then", "/ExternalDB.do", "--then",
				"/GetColorForVariableDistinguish.do", "--then", "/GetDataFromDB.do", "--then", "/GetExternalData.do", "--then",
				"/LinkConections.do", "--then", "/AddingDocumentFromArchive.do", "--then", "/AddNewSQLReport.do");
		// The fragments fix each page's forward name and echoed parameters. GetDataFromDB forwards
		// to respone with kph 12.0 and mps 21.0 although the request gave no values. In the last
		// fragment, four request lines follow each other with nothing between them, so none of
		// those four requests printed a forward or an attribute.
		for (String shown : new String[] { "forward: showAddingDomain\nrequest: /AddingLinks.do\nforward: showAddingLinks\n",
				"forward: showAddingLinkProtection\nlinkId = 4\n", "forward: showAddingNewDocumentTemplate\nprocTypeId = p1\n",
				"forward: showAddingNewIndex\ndocclassId = 2\n", "forward: showAddingNewLinkIndex\nlinkId = 5\n",
				"forward: showAddingNewProcessEmialNotificaton\nprocTypeId = p2\n",
				"forward: showAddingNewActivityEmailNotificaton\nactivityId = a3\nprocTypeId = p3\n", "forward: showAddingNewOrgUnit\n",
				"forward: showAddingNewPosition\n", "forward: showAddingProcessProtection\nprocTypeId = p4\n", "forward: ExternalDB\n",
				"forward: showColorPicker\n", "forward: respone\nkph = 12.0\nmps = 21.0\n",
				"request: /GetExternalData.do\nrequest: /LinkConections.do\nrequest: /AddingDocumentFromArchive.do\nrequest: /AddNewSQLReport.do\n" }) {
			// The message carries the expected fragment and the whole trace, so a failure shows
			// what was printed instead.
			assertTrue(printed.contains(shown), shown + " in " + printed);
		}
	}

	@Test
	void withoutLoginThePagesLeadToWelcomeOrDisconnect() throws Exception {
		// An empty --user value starts the run with no logged-in user. The same pages that open
		// above are then turned away.
		String printed = Jobs.run("--user", "", "struts", "/AddingLinks.do", "--then", "/AddingNewIndex.do", "docclassId=2", "--then",
				"/AddingOrgUnit.do", "--then", "/AddingLinkProtection.do", "linkId=4");
		// Uses equals rather than contains, so any extra attribute or message line fails the test.
		// Two pages go to welcome and two go to disconnect.
		assertTrue(printed.equals("request: /AddingLinks.do\nforward: welcome\nrequest: /AddingNewIndex.do\nforward: welcome\n"
				+ "request: /AddingOrgUnit.do\nforward: disconnect\nrequest: /AddingLinkProtection.do\nforward: disconnect\n"), printed);
	}

	@Test
	void theImageIsEnlargedByHalfAndTheUserLoggedOut() throws Exception {
		// Enlarging 100 by half gives 150 (100 * 1.5). Shrinking 150 gives 100 (150 / 1.5). Only
		// the first request passes activityId.
		String printed = Jobs.run("struts", "/EnlargeImage.do", "imageSize=100", "processId=P1", "activityId=A1", "--then", "/EnsmallImage.do",
				"imageSize=150", "processId=P1", "--then", "/Logout.do", "--then", "/AddingLinks.do");
		assertTrue(printed.contains("forward: showMapInTask\nactivityId = A1\nimageSize = 150\nprocessId = P1\n"), printed);
		assertTrue(printed.contains("request: /EnsmallImage.do\nforward: showMapInTask\nimageSize = 100\nprocessId = P1\n"), printed);
		// endsWith checks the last output: the logout forward is logManual with auditSuccess true.
		// After it, AddingLinks goes to welcome, just as it does without login.
		assertTrue(printed.endsWith("forward: logManual\nauditSuccess = true\nrequest: /AddingLinks.do\nforward: welcome\n"), printed);
	}

	@Test
	void theMenuOffersAUserWhatHeMayOpenAndTheAdministratorAll() throws Exception {
		// With no --user, the run uses its default user, which the expected menu treats as the
		// administrator.
		String admin = Jobs.run("--sql", "examples/activities.sql", "struts", "/ShowMenu.do");
		assertTrue(admin.contains("MenuData{name=Administracja, order=10, path=/Admin.do}") && admin.contains("MenuData{name=Moduly, order=100"), admin);
		String user = Jobs.run("--sql", "examples/activities.sql", "--user", "jan", "struts", "/ShowMenu.do");
		// The expected list for the ordinary user has four entries before a null element, and the
		// match stops just after that null.
		assertTrue(user.contains("alMenuItems = [MenuData{name=Start, order=0, path=/ShowUserDefaultView.do?main=1}, MenuData{name=Zadania, order=20,"
				+ " path=/ShowWorkListAction.do}, MenuData{name=Widoki, order=50, path=/ShowUserViews.do}, null,"), user);
	}
}
