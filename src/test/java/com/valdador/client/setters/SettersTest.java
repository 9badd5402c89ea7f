/*
 * Runs SetUsersByGroup, ReqUserAcceptance and CancelParallelTasks on the users example data,
 * adding the acceptance or activity script where needed, and checks the variables set, the
 * comments added and the resulting activity rows.
 */
package com.valdador.client.setters;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class SettersTest {

	private static final String USERS = "examples/users.sql";

	@Test
	void setUsersByGroupSetsTheGroupsUsersOrCommentsThatThereAreNone() throws Exception {
		// The regex accepts the two logins in either order, so the check does not depend on the
		// order in which the users come back.
		assertTrue(Jobs.run("--sql", USERS, "setter", SetUsersByGroup.class.getName(), "groupName=buyers").matches("(?s).*variable = (jan;anna|anna;jan)\n.*"));

		// A group with no users leaves variable at its earlier value and adds a comment by admin
		// instead.
		String printed = Jobs.run("--sql", USERS, "--query", "SELECT user_id, comment_text FROM pm_comments", "setter", SetUsersByGroup.class.getName(),
				"groupName=auditors", "variable=before");
		assertTrue(printed.contains("variable = before") && printed.contains("{user_id=admin, comment_text=The group has no users.}"), printed);
	}

	private static String acceptance(String brand, String channel, String user) throws Exception {
		return Jobs.run("--sql", USERS, "--sql", "examples/req-acceptance.sql", "--query", "SELECT comment_text FROM pm_comments", "setter",
				ReqUserAcceptance.class.getName(), "brand=" + brand, "salesChannel=" + channel, "userToCompare=" + user);
	}

	@Test
	void reqUserAcceptanceFindsWhoAcceptsUnlessTheComparedUserDoes() throws Exception {
		String printed = acceptance("lipton", "retail", "anna");
		// The two logins found for this brand and channel may come in either order.
		assertTrue(printed.contains("foundAcceptanceData = true") && printed.matches("(?s).*userToAcceptLogin = (jan;ewa|ewa;jan)\n.*"), printed);

		printed = acceptance("Lipton", "Export", "anna");
		// For Lipton and Export the acceptance data exists yet no login is set, and for Tetley no
		// data is found at all.
		assertTrue(printed.contains("foundAcceptanceData = true") && printed.contains("userToAcceptLogin = \n"), printed);
		assertTrue(acceptance("Tetley", "Retail", "anna").contains("foundAcceptanceData = false"));
	}

	@Test
	void reqUserAcceptanceStopsAtAnUnknownLoginWithAComment() throws Exception {
		// A login in pm_cust_wc_req_acceptance that matches no user, here nobody, fails the
		// setter, and the comment it leaves names both the table and the login.
		String printed = acceptance("Pickwick", "Retail", "jan");

		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Nieprawidłowy użytkownik"), printed);
		assertTrue(printed.contains("{comment_text=Nieprawidłowy użytkownik wprowadzony w tabeli pm_cust_wc_req_acceptance o loginie: nobody."), printed);
	}

	@Test
	void cancelParallelTasksClosesTheOpenTasksOfTheDefinitionsInThisProcessOnly() throws Exception {
		String printed = Jobs.run("--sql", USERS, "--sql", "examples/activities.sql", "--process", "P1", "--activity", "A1", "--query",
				"SELECT activity_id, state, accepted_action FROM pm_activities ORDER BY activity_id", "setter", CancelParallelTasks.class.getName(),
				"taskDefIdsToCancel=review;check;review");

		// A1, the current activity, stays open, A2 and A4 are closed with action anuluj, A3 ends
		// up closed with no action, and A5, an activity of process P2 in the same data, stays
		// open.
		assertTrue(printed.contains("{activity_id=A1, state=open, accepted_action=null}\n  {activity_id=A2, state=closed, accepted_action=anuluj}\n"
				+ "  {activity_id=A3, state=closed, accepted_action=null}\n  {activity_id=A4, state=closed, accepted_action=anuluj}\n"
				+ "  {activity_id=A5, state=open, accepted_action=null}"), printed);
	}
}
