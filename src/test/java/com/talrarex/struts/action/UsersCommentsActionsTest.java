/*
 * Covers the advanced process search with accepting of activities, position details, and comments,
 * delegations and user activation, all on examples/users-comments.sql. Tests run without --user
 * use the default user, which the accepted_by column shows is admin. With --user, the run uses
 * another user whose deletions must leave rows in place. Rows that change are checked through
 * --query output printed after the trace.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.Jobs.assertPrinted;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** Comments, delegations, activating users, their positions and the advanced search of processes through the struts-config.xml mappings. */
class UsersCommentsActionsTest {

	@Test
	void processesAreFoundWithTheVariablesShownAndTheirActivitiesAccepted() throws Exception {
		// Search fields are indexed. variable[0] fixes processType, and variable[1] with active=on
		// asks for nr_faktury as a result column. Each processActivityIds entry joins a process id
		// and an activity id with ";".
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "--query", "SELECT activity_id, state, accepted_action, accepted_by FROM pm_activities",
				"struts", "/AdvanceProcessSearch.do", "variable[0].name=processType", "variable[0].value=proc_ob_fak", "variable[1].name=nr_faktury",
				"variable[1].active=on", "--then", "/AcceptManyActivities.do", "processActivityIds=proc_ob_fak/1;proc_ob_fak/1/1",
				"acceptButtonActionName=accept");
		// Each of the two processes returns only the active variable, at position 1, and
		// iMaxPageSize equals the 2 results.
		assertTrue(printed.contains("alResult = [AdvanceSearchResult{alVariables=[AdvanceVariable{displayValue=FV/1, name=nr_faktury, position=1, value=FV/1, viewname=nr_faktury}],"
				+ " processId=proc_ob_fak/1}, AdvanceSearchResult{alVariables=[AdvanceVariable{displayValue=FV/2, name=nr_faktury, position=1, value=FV/2, viewname=nr_faktury}],"
				+ " processId=proc_ob_fak/2}]\niMaxPageSize = 2\n"), printed);
		// Once its activity is accepted, the process no longer matches, so the result is empty
		// with iMaxPageSize 0.
		assertTrue(printed.contains("alResult = []\nauditSuccess = true\niMaxPageSize = 0\n"), printed);
		// The accepted activity ends closed, with the button's action name and the run's user
		// stored on the row.
		assertTrue(printed.endsWith("{activity_id=proc_ob_fak/1/1, state=closed, accepted_action=accept, accepted_by=admin}\n"), printed);
	}

	@Test
	void aPositionIsShownWithItsRolesAndDetachedFromItsUser() throws Exception {
		// Detaching position 1 from admin leaves position 2, which EditPosition showed first.
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "struts", "/EditPosition.do", "positionId=2", "--then", "/DeleteUserPosition.do",
				"userId=admin", "positionId=1");
		// Position 2 is shown with its single role, tied to process definition proc_ob_fak.
		assertTrue(printed.contains("m_sPositionId=2, m_sPositionName=Księgowa, m_sPositionSymbol=P7101, m_sPositionUserName=admin}\n"
				+ "roleIdNameAList = [RoleIdNameList{id=1, link=null, processDefId=proc_ob_fak, roleName=ksiegowa}]\n"), printed);
		// In the remaining position list, the name is prefixed with its symbol, as in "P7101 -
		// Księgowa", while the symbol and user fields are null.
		assertTrue(printed.endsWith("forward: showNewUserPositions\npositionInfo = [PositionInfo{m_sHigherPositionId=null, m_sHigherPositionName=null,"
				+ " m_sPositionId=2, m_sPositionName=P7101 - Księgowa, m_sPositionSymbol=null, m_sPositionUserName=null}]\n"), printed);
	}

	@Test
	void commentsAndDelegationsAreKeptAndNoUserIsActivatedWithoutLicence() throws Exception {
		// Comment 1 is the one stored in the data. The new comment, Poprawione, is added first, so
		// after the delete only the new one should remain.
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "--query", "SELECT user_name, active FROM pm_users WHERE user_name = 'ewa'",
				"struts", "/AddComment.do", "processId=proc_ob_fak/1", "activityId=proc_ob_fak/1/1", "comment=Poprawione", "--then", "/DeleteComment.do",
				"processId=proc_ob_fak/1", "activityId=proc_ob_fak/1/1", "commentId=1", "--then", "/DeleteDelegation.do", "delegationId=1", "--then",
				"/ActivateUser.do", "userId=ewa", "groupToAttach=Ksiegowosc");
		// Deleting delegation 1 returns to the delegations list (requestURI /UserDelegations.do).
		// Activation is refused because of the licence, and the user stays inactive.
		assertPrinted(printed, "alComments = [Comment{activityId=proc_ob_fak/1/1, comment=Brak podpisu, commentDate=",
				"comment=Poprawione, commentDate=", "request: /DeleteComment.do\nforward: showComments\nalComments = [Comment{activityId="
						+ "proc_ob_fak/1/1, comment=Poprawione, commentDate=",
				"auditSuccess = true\npageSize = 25\nrequestURI = /UserDelegations.do\n",
				"activateMessage = Licencja_systemu_nie_pozwala_na_liczbe_uzytkownikow_powyzej 0.\n", "messageType = error\n",
				"{user_name=ewa, active=false}");
		// Delegation 2 survives with its dates and both users.
		assertTrue(printed.contains("alDelegations = [SubstitutionDto{finishDate=2026-02-28 00:00, id=2, startDate=2026-02-01 00:00, substitute=admin, substituted=ewa}]\n"), printed);
	}

	@Test
	void aCommentIsNotDeletedByAUserNeitherItsAuthorNorAdmin() throws Exception {
		// This user is neither the comment's author nor admin, so comment 1 must still be the last
		// row printed.
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "--user", "jkowal", "--query", "SELECT id FROM pm_comments", "struts",
				"/DeleteComment.do", "processId=proc_ob_fak/1", "activityId=proc_ob_fak/1/1", "commentId=1");
		assertTrue(printed.endsWith("SELECT id FROM pm_comments:\n  {id=1}\n"), printed);
	}

	@Test
	void withoutASessionNoUserIsActivatedButDisconnected() throws Exception {
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "struts", "/Logout.do", "--then", "/ActivateUser.do", "userId=ewa",
				"groupToAttach=Ksiegowosc");
		// After logout, the activation request forwards to disconnect.
		assertTrue(printed.endsWith("request: /ActivateUser.do\nforward: disconnect\n"), printed);
	}

	@Test
	void aDelegationIsNotDeletedByAUserNeitherInItNorAdmin() throws Exception {
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "--user", "jkowal", "--query", "SELECT id FROM pm_substitutions ORDER BY id",
				"struts", "/DeleteDelegation.do", "delegationId=1");
		// Delegation 1 must still be listed after a non-admin user outside it asks to delete it.
		assertTrue(printed.contains("{id=1}\n"), printed);
	}
}
