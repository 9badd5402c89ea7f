package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** Comments, delegations and activating users through the struts-config.xml mappings. */
class UsersCommentsActionsTest {

	@Test
	void commentsAndDelegationsAreKeptAndNoUserIsActivatedWithoutLicence() throws Exception {
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "--query", "SELECT user_name, active FROM pm_users WHERE user_name = 'ewa'",
				"struts", "/AddComment.do", "processId=proc_ob_fak/1", "activityId=proc_ob_fak/1/1", "comment=Poprawione", "--then", "/DeleteComment.do",
				"processId=proc_ob_fak/1", "activityId=proc_ob_fak/1/1", "commentId=1", "--then", "/DeleteDelegation.do", "delegationId=1", "--then",
				"/ActivateUser.do", "userId=ewa", "groupToAttach=Ksiegowosc");
		for (String shown : new String[] { "alComments = [Comment{activityId=proc_ob_fak/1/1, comment=Brak podpisu, id=1,",
				"comment=Poprawione, id=2, processId=proc_ob_fak/1,", "request: /DeleteComment.do\nforward: showComments\nalComments = [Comment{activityId="
						+ "proc_ob_fak/1/1, comment=Poprawione, id=2,",
				"auditSuccess = true\npageSize = 25\nrequestURI = /UserDelegations.do\n",
				"activateMessage = Licencja_systemu_nie_pozwala_na_liczbe_uzytkownikow_powyzej 0.\n", "messageType = error\n",
				"{user_name=ewa, active=false}" }) {
			assertTrue(printed.contains(shown), shown + " in " + printed);
		}
		assertTrue(printed.contains("alDelegations = [SubstitutionDto{finishDate=2026-02-28 00:00, id=2, startDate=2026-02-01 00:00, substitute=admin, substituted=ewa}]\n"), printed);
	}
}
