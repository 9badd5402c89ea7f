/*
 * Calls ActivityServiceImpl methods by name on examples/purchases.sql. call adds a query that
 * prints the state of activity proces_fak/1/1 after each call, so a state change shows in the same
 * output.
 */
package com.valdador.pwfl.workflow.activity.internal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class ActivityServiceImplTest {

	private static String call(String... call) throws Exception {
		String[] args = new String[call.length + 6];
		System.arraycopy(new String[] { "--sql", "examples/purchases.sql", "--query",
				"SELECT state FROM pm_activities WHERE activity_id = 'proces_fak/1/1'", "extension", ActivityServiceImpl.class.getName() }, 0, args, 0, 6);
		System.arraycopy(call, 0, args, 6, call.length);
		return Jobs.run(args);
	}

	@Test
	void onlyTheAssignedUserOpensAnActivityThatIsNotSuspended() throws Exception {
		// jan opens proces_fak/1/1 with a null result, while bufor is refused with
		// UserIsNotAssignedToActivityException.
		assertTrue(call("openActivity", "jan", "secret", "proces_fak/1", "proces_fak/1/1").contains("result:\n  null\n"));
		assertTrue(call("openActivity", "bufor", "secret", "proces_fak/1", "proces_fak/1/1").contains("error: com.valdador.pwfl.workflow.activity"
				+ ".exception.UserIsNotAssignedToActivityException: Użytkownik: bufor nie może wykonać tego zadania"));
	}

	@Test
	void anActivitysStateAndNameComeFromTheEngine() throws Exception {
		// Changing the state to COMPLETED shows up in the printed row as "closed", and the
		// assignments of the same activity list jan.
		assertTrue(call("changeState", "proces_fak/1", "proces_fak/1/1", "COMPLETED").endsWith("{state=closed}\n"));
		assertTrue(call("getActivityName", "proces_wnio", "odbior_wniosku").contains("result:\n  Odbiór wniosku\n"));
		assertTrue(call("getAssignments", "proces_fak/1", "proces_fak/1/1").contains("result:\n  jan\n"));
	}
}
