/*
 * Calls jobs that the engine or container calls: mail audits, planned system tasks, a delegation
 * list and SSO login. Each test uses Jobs.run with a mode word ("extension", "plannedtask" or
 * "struts"), a class name and its arguments. It then hands the printed text and expected fragments
 * to Jobs.assertPrinted. Tests that change tables add --query options, whose results show the rows
 * after the job.
 */
package com.talrarex.util;

import static stubs.Jobs.assertPrinted;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** 001's jobs that the engine and the container call: mail audits, planned system tasks, delegation, SSO login. */
class WebPlatformJobsTest {

	@Test
	void aStateEventIsMailedToTheActivitysAssignee() throws Exception {
		// An activityAssigned event for activity faktury/1/2 sends one mail to its assignee. The
		// subject names the invoice, and the body links to the process history page.
		assertPrinted(Jobs.run("--sql", "examples/web.sql", "extension", "com.talrarex.email.DODSStateEventAudit", "type=activityAssigned",
				"processId=faktury/1", "activityId=faktury/1/2", "newState=open.running"), "mails sent: 1\n",
				"mail to jkowal@example.com: Faktura FV/1/2024 do akceptacji\n", "fakture FV/1/2024: http://localhost:8080/ShowProcessHistory.do?processId=faktury/1");
	}

	@Test
	void aDataEventOfAnotherTypeSendsNothing() throws Exception {
		// A processStarted event sends no mail.
		assertPrinted(Jobs.run("--sql", "examples/web.sql", "extension", "com.talrarex.email.DODSDataEventAudit", "type=processStarted",
				"processId=faktury/1"), "mails sent: 0\n");
	}

	@Test
	void oldVersionsProcessesActivitiesAndAssignmentsMoveToTheCurrentDefinition() throws Exception {
		// The three queries cover processes, assignments and activities. After the job, every row
		// listed in the fragments carries pkg#3#faktury, and process faktury/7 points to
		// definition 31.
		assertPrinted(Jobs.run("--sql", "examples/web-apps.sql", "--query", "SELECT process_id, pdefname, processdefinition FROM processes WHERE pdefname IS NOT NULL",
				"--query", "SELECT activityprocessdefname FROM assignmentstable WHERE activityid = 'faktury/7/1'", "--query", "SELECT pdefname FROM activities",
				"plannedtask", "com.talrarex.util.plannedSystemTask.SystemTask", "updateAllProcessesFromVersion", "pkg", "faktury", "1"),
				"{process_id=faktury/7, pdefname=pkg#3#faktury, processdefinition=31}", "{process_id=faktury/8, pdefname=pkg#3#faktury",
				"{activityprocessdefname=pkg#3#faktury}", "{pdefname=pkg#3#faktury}");
	}

	@Test
	void oldVersionsAreClosedButOneWithOpenProcesses() throws Exception {
		// The same packages query is read after each of the two updatePackages runs.
		String packages = "SELECT package_id, version, closed FROM pm_xpdl_packages";
		// With arch, 1 and 2, version 1 ends closed and version 2 stays open.
		assertPrinted(Jobs.run("--sql", "examples/web-apps.sql", "--query", packages, "plannedtask", "com.talrarex.util.plannedSystemTask.SystemTask",
				"updatePackages", "arch", "1", "2"), "{package_id=arch, version=1, closed=true}", "{package_id=arch, version=2, closed=false}");
		// With pkg, 1 and 3, version 2 of pkg is still open.
		assertPrinted(Jobs.run("--sql", "examples/web-apps.sql", "--query", packages, "plannedtask", "com.talrarex.util.plannedSystemTask.SystemTask",
				"updatePackages", "pkg", "1", "3"), "{package_id=pkg, version=2, closed=false}");
		assertPrinted(Jobs.run("--sql", "examples/web-apps.sql", "plannedtask", "com.talrarex.util.plannedSystemTask.SystemTask", "TestQuery"), "done");
	}

	@Test
	void aUserDelegatesToThoseListedUnderHim() throws Exception {
		// The example sheet is copied to this path in the working directory for the run and
		// deleted in finally. A failed assertion therefore does not leave it behind. Files.copy
		// throws if the path already exists, so a file left behind by a run that stopped midway
		// makes the test fail.
		Path list = Paths.get("SCIEZKA_DO_PLIKU_XLS");
		Files.copy(Paths.get("examples/xls/delegacje.xls"), list);
		try {
			// One user is expected to get two names from the sheet, and the other gets a single
			// null.
			assertPrinted(Jobs.run("extension", "com.talrarex.util.delegation.DefaultDelegationUsersImpl", "getUsersList", "jkowal", "--then",
					"getUsersList", "ewa"), "result:\n  anowak\n  mzielinska\nresult:\n  null\n");
		} finally {
			Files.delete(list);
		}
	}

	@Test
	void withoutALicenceNobodyLogsInBySso() throws Exception {
		// Both SSO logins are refused with license:false. The first gives the
		// limit-of-logged-in-users message, and the second gives the licence-problem message.
		assertPrinted(Jobs.run("--sql", "examples/web.sql", "--user", "", "struts", "/AutoLogin.do", "--principal", "admin@ACMECORP.EXAMPLE", "--then",
				"/AutoLogin.do", "--principal", "jkowal@ACMECORP.EXAMPLE"), "{success:false, license:false, msg: \"Limit_aktualnie_zalogowanych",
				"{success:false, license:false, msg: \"Wystapil_problem_z_licencja_systemu");
	}
}
