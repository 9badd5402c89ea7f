/*
 * Calls the application's servlets one by one through Jobs.run on the web example data, and checks
 * fragments of what they print. Leading option pairs such as --user, --query or an extra --sql are
 * moved in front of the servlet name. The rest of the request stays after it: the HTTP method, the
 * path, name=value parameters, and --then for further requests. Tests that need other data, a body
 * file or no web data call Jobs.run directly. Names such as PRN-free Polish values are the example
 * data the expected fragments come from.
 */
package com.talrarex.servlet;

import static stubs.Jobs.assertPrinted;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** 001's servlets on examples/web.sql, each called as the container calls it. */
class WebServletsTest {

	/** The servlet com.talrarex.servlet.NAME on examples/web.sql; Run's options (--user, --query) come first in the request. */
	private static String servlet(String name, String... request) throws Exception {
		// Counts the leading arguments that start with "--". Each is taken to have exactly one
		// value, hence the step of 2.
		int options = 0;
		// Stops at the first non-option, normally the HTTP method, so a later --then or --sql
		// stays in the request. There must be such an element, or the index runs past the array.
		// For example, ("--sql", s, "--user", "jkowal", "GET", ...) gives options = 4.
		while (request[options].startsWith("--")) {
			options += 2;
		}
		// The four streams are concatenated in order and flattened into the argument array: data
		// file, moved options, "servlet" with the full class name, and the rest of the request.
		return Jobs.run(Stream.of(Stream.of("--sql", "examples/web.sql"), Arrays.stream(request, 0, options),
				Stream.of("servlet", "com.talrarex.servlet." + name), Arrays.stream(request, options, request.length)).flatMap(s -> s)
				.toArray(String[]::new));
	}

	@Test
	void theRequiredClassesWithoutAnAttachedDocumentAreMissing() throws Exception {
		// Of the classes the activity requires, only the one with no document attached, "Umowy",
		// is listed.
		assertPrinted(servlet("CheckAppendicesServlet", "--user", "jkowal", "GET", "/c", "processId=faktury/1", "activityId=faktury/1/2"),
				"[\"Umowy\"]");
	}

	@Test
	void aChosenValueThatTheChooserDidNotGiveIsRefused() throws Exception {
		// Two requests in one run. A value the chooser did not offer gets the error key with that
		// value. An empty value with an empty second list is accepted with "_OK_".
		assertPrinted(servlet("DataChooserValidatorServlet", "POST", "/v",
				"variables=[[{\"id\":\"dc1\",\"name\":\"nr_faktury\",\"value\":\"FV/9\",\"processId\":\"faktury/1\",\"activityId\":\"faktury/1/2\"}],null]",
				"--then", "POST", "/v", "variables=[[{\"id\":\"dc1\",\"name\":\"nr_faktury\",\"value\":\"\",\"processId\":\"faktury/1\"}],[]]"),
				"posiada_nieprawidlowa_wartosc: FV/9\n", "_OK_");
	}

	@Test
	void aFilesDocumentIsShownWithItsIndexes() throws Exception {
		// The file's document class, version and index name with value are all expected in the
		// JSON.
		assertPrinted(servlet("DocumentInformationServlet", "--user", "jkowal", "GET", "/d", "fileId=1"),
				"\"className\":\"Faktury\"", "\"version\":\"1\"", "{\"name\":\"Numer\",\"value\":\"FV/1/2024\"}");
	}

	@Test
	void anIndexValueIsGivenInUtf8(@TempDir Path directory) throws Exception {
		// The extra script rewrites the index value with non-ASCII letters. The servlet must print
		// them unchanged, which checks the UTF-8 output.
		assertPrinted(servlet("DocumentInformationServlet", "--sql", Jobs.sql(directory, "UPDATE pm_file_indexes SET index_value = 'FV/Łódź' WHERE file_id = 1"),
				"--user", "jkowal", "GET", "/d", "fileId=1"), "{\"name\":\"Numer\",\"value\":\"FV/Łódź\"}");
	}

	@Test
	void theActivitysStatusesAreListed() throws Exception {
		assertPrinted(servlet("GetActivityStatusesHistoryServlet", "POST", "/s", "processId=faktury/1", "activityId=faktury/1/2"),
				"\"message\":\"Zarejestrowano\"", "\"message\":\"Brak umowy\",\"type\":\"WARNING\"");
	}

	@Test
	void theDevicesDirectoriesAreListed() throws Exception {
		// Directories are given as id and path pairs.
		assertPrinted(servlet("GetDirectoriesServlet", "GET", "/d", "deviceId=1"), "[[\"1\",\"/archiwum/faktury\"],[\"2\",\"/archiwum/umowy\"]]");
	}

	@Test
	void theCustomerTranslationsAreGiven() throws Exception {
		// An empty translation object still comes with success true.
		assertPrinted(servlet("GetMessagesTranslation", "GET", "/t"), "{\"success\":true,\"translation\":{}}");
	}

	@Test
	void theDefinitionsActivitiesAreListedByTheirTranslatedNames() throws Exception {
		// The XML pairs carry the translated activity name together with the activity id.
		assertPrinted(servlet("GetProcessActivitiesServlet", "GET", "/a", "procDefId=faktury"),
				"<name>Akceptacja faktury</name><value>akceptacja</value>", "<name>Rejestracja faktury</name><value>rejestracja</value>");
	}

	@Test
	void theProcesssOpenAssignmentsAreListed() throws Exception {
		// An open assignment is listed with its activity id, its translated name and the
		// assignee's full name.
		assertPrinted(servlet("GetProcessAssignmentsServlet", "POST", "/a", "processId=faktury/1"),
				"\"activityId\":\"faktury/1/2\"", "\"activityName\":\"Akceptacja faktury\"", "\"assignees\":\"Jan Kowalski\"");
	}

	@Test
	void theUsersViewsAreListedToHimAndNotToAnother() throws Exception {
		assertPrinted(servlet("GetUserViewsServlet", "--user", "jkowal", "POST", "/v", "username=jkowal"), "[[\"Moje faktury\",\"1\"]]");
		// Another user asking for jkowal's views is refused with status 403.
		assertPrinted(servlet("GetUserViewsServlet", "--user", "anowak", "POST", "/v", "username=jkowal"), "status: 403");
	}

	@Test
	void aReportNeedsANewNameAndAnExistingTemplate() throws Exception {
		// Three requests. An existing report name gives 400. A new name with an existing file
		// (pom.xml serves only as a file that exists) gives 200. A missing template gives its own
		// error key.
		assertPrinted(servlet("ValidateJasperReportCreation", "--user", "jkowal", "POST", "/r", "reportName=Faktury miesieczne",
				"reportDefinitionPath=pom.xml", "--then", "POST", "/r", "reportName=Nowy", "reportDefinitionPath=pom.xml", "--then", "POST", "/r",
				"reportName=Nowy", "reportDefinitionPath=brak.jrxml"), "status: 400\nContent-Type: application/json;charset=UTF-8\nRaport_o_podanej",
				"status: 200\nContent-Type: application/json;charset=UTF-8\n\"{ success: true }\"", "Plik_szablonu_raportu_nie_istnieje");
	}

	@Test
	void aSearchDateIsADateOrARelativeDate() throws Exception {
		// An absolute date and a relative one, today minus seven days, both pass. Month 13 gives
		// 400 with the offending field's name.
		assertPrinted(servlet("ValidateSearchDates", "POST", "/d", "procStart_c1=2024-01-15", "procFinish_c2=<CURRENTDATE>-7d", "--then", "POST", "/d",
				"procStart_c1=2024-13-01"), "status: 200", "status: 400\nContent-Type: application/json;charset=UTF-8\nprocStart_c1");
	}

	@Test
	void aFormTablesRowsAreReadAddedAndRemoved() throws Exception {
		String table = "workflowVariables=pozycja";
		// The read reports row 1 and a total of 2. The create answers with row number 2 for the
		// new row. The query output shows a table column stored as one pm_variables value joined
		// by ';', for example "Toner;Tusz" and "20;7".
		assertPrinted(servlet("VariableSetOperationsServlet", "--query", "SELECT var_value FROM pm_variables WHERE activity_id = 'faktury/1/2'", "POST",
				"/v", "xaction=read", "bNoMetaChange=true", "processId=faktury/1", "activityId=faktury/1/2", table, "workflowVariables=wartosc",
				"--then", "POST", "/v", "xaction=create", "processId=faktury/1", "activityId=faktury/1/2", table, "workflowVariables=wartosc",
				"records=[{\"pozycja\":\"Tusz\",\"wartosc\":\"7\"}]", "--then", "POST", "/v", "xaction=destroy", "processId=faktury/1",
				"activityId=faktury/1/2", table, "workflowVariables=wartosc", "records=[0]"),
				"{\"row_number_column_id\":\"1\",\"pozycja\":\"Toner\",\"wartosc\":\"20\"}],\"success\":true,\"total\":2}",
				"\"records\":[{\"row_number_column_id\":\"2\",\"pozycja\":\"Tusz\",\"wartosc\":\"7\"}]", "{var_value=Toner;Tusz}", "{var_value=20;7}");
	}

	@Test
	void gotoIsForwardedToItsAction() throws Exception {
		assertPrinted(servlet("gotoImp", "GET", "/g"), "forward: /Goto.do");
	}

	@Test
	void aChooserOfAnotherPartGivesItsPageThroughTheChooserServlet() throws Exception {
		// Calls Jobs.run directly, because this chooser needs examples/proc_ob_fak.sql instead of
		// the web data. Criteria are given as repeated sCriteriaReal_Ids and sCriteriaReal_Values
		// parameters.
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "servlet", "com.talrarex.servlet.GetDataChooserContentServlet", "POST", "/c",
				"sClassFullName=com.valdador.client.datachoosers.ExchangeRateDataChooser", "sChooserElementIds=kurs", "start=0", "limit=25",
				"sActivityId=a1", "sDataChooserId=kurs", "sCriteriaReal_Ids=waluta", "sCriteriaReal_Values=eur",
				"sCriteriaReal_Ids=data_wystawienia_dokume", "sCriteriaReal_Values=2024-01-15");
		// Rates are expected with a decimal comma, and total counts both records, not just the
		// page.
		assertPrinted(printed, "\"fields\":[{\"name\":\"kurs\",\"type\":\"string\"}]", "\"records\":[{\"kurs\":\"4,3125\",\"data_kursu\":\"2024-01-12\"},{\"kurs\":\"4,301\"",
				"\"total\":2");
	}

	@Test
	void theLoginDomainsAreListed() throws Exception {
		assertPrinted(servlet("authorization.GetDomainListServlet", "GET", "/d"), "{ \"name\" : \"acme\", \"id\": 1 } ] }");
	}

	@Test
	void withoutALicenceNobodyLogsIn() throws Exception {
		// Neither login succeeds without a licence. The two users get the two different messages
		// shown.
		assertPrinted(servlet("authorization.UserAuthorizationServlet", "POST", "/a", "username=admin", "password=admin", "--then", "POST", "/a",
				"username=jkowal", "password=tajne"), "{success:false, license:false, msg: \"Limit aktualnie zalogowanych użytkowników został osiągnięty\" }",
				"{success:false, license:false, msg: \"Wystąpił problem z licencją systemu.");
	}

	@Test
	void aReportsParametersAreListed() throws Exception {
		assertPrinted(servlet("extension.GetJasperReportParameters", "POST", "/p", "reportId=1"),
				"{\"parameterType\":\"list\",\"parameterId\":\"miesiac\",\"id\":\"1\",\"parameterName\":\"Miesiac\"}", "\"parameterId\":\"dostawca\"");
	}

	@Test
	void aReportsListParametersValuesAreListed() throws Exception {
		assertPrinted(servlet("extension.GetJasperReportListParametersValues", "POST", "/p", "reportId=1"),
				"{\"parameterId\":\"miesiac\",\"parameterValueId\":\"02\",\"parameterValueDisplay\":\"Luty\"}");
	}

	@Test
	void mailNotificationsAreReadDeletedAndTurnedOff() throws Exception {
		// Read, delete record 2, then the global switch. The query output must show the default
		// configuration disabled.
		assertPrinted(servlet("notifications.NotificationConfigurationGridServlet", "--query", "SELECT process_id, enabled FROM pm_notification_configurations",
				"POST", "/n", "xaction=read", "processId=faktury", "--then", "POST", "/n", "xaction=destroy", "records=2", "--then", "POST", "/n",
				"xaction=globalConfig", "value=disable"), "\"subject\":\"Faktura @nr_faktury@ do akceptacji\"",
				":\n  {process_id=default_configuration, enabled=false}\n");
	}

	@Test
	void theTreeHasPackagesAndTheirProcesses() throws Exception {
		// The root request returns the package node, and asking for that package returns its
		// process as a leaf.
		assertPrinted(servlet("notifications.NotificationConfigurationTreeServlet", "GET", "/t", "type=root", "--then", "GET", "/t", "type=PACKAGE",
				"node=pkg"), "[{\"id\":\"pkg\",\"text\":\"pkg\",\"leaf\":false,\"type\":\"PACKAGE\"}]",
				"[{\"id\":\"faktury\",\"leaf\":true,\"text\":\"Faktury kosztowe\",\"type\":\"PROCESS\"}]");
	}

	@Test
	void aNotificationNamesTheProcessVariablesAndMetaVariables() throws Exception {
		// Process variables come with their display names, followed by the meta variables such as
		// meta_link.
		assertPrinted(servlet("notifications.NotificationConfigurationVariablesServlet", "POST", "/v", "processId=faktury"),
				"[{\"variableType\":\"processVariable\",\"variableName\":\"Numer faktury\",\"variableId\":\"nr_faktury\"},{\"variableType\":\"metaVariable\"",
				"\"variableId\":\"meta_link\"");
	}

	@Test
	void aUsersNotificationsAreCountedListedConfirmedAndSent() throws Exception {
		// Four requests as jkowal: count unconfirmed, list one per page with totalCount 2, confirm
		// id 1, and add one for anowak. The query shows jkowal's notification confirmed and the
		// new one unconfirmed.
		assertPrinted(servlet("notifications.NotificationManagerServlet", "--user", "jkowal", "--query", "SELECT receiver, message, confirmed FROM pm_notifications",
				"POST", "/n", "type=unconfirmed", "--then", "POST", "/n", "type=list", "start=0", "limit=1", "--then", "POST", "/n", "type=confirm", "id=1",
				"--then", "POST", "/n", "type=add", "message={\"message\":\"Zaksiegowano\",\"receiverType\":\"USER\",\"receiverName\":\"anowak\"}"),
				"{\"failure\":true,\"count\":2}", "\"totalCount\":2}", "{receiver=jkowal, message=Nowa faktura do akceptacji, confirmed=true}",
				"{receiver=anowak, message=Zaksiegowano, confirmed=false}");
	}

	@Test
	void anUploadedPluginIsInstalled() throws Exception {
		// Runs without examples/web.sql and sends the multipart file as the body. The boundary in
		// the content type is the one the body must use.
		assertPrinted(Jobs.run("--user", "admin", "--query", "SELECT plugin_key, state FROM pm_plugins", "servlet",
				"com.talrarex.servlet.plugins.InstallPluginServlet", "POST", "/p", "--body", "examples/plugin-upload.multipart", "--content-type",
				"multipart/form-data;boundary=XyZ"), "{success:true}", "{plugin_key=raporty, state=INSTALLED}");
	}

	@Test
	void aTasksMethodsAreListedAndANewTaskIsKeptInANewCategory() throws Exception {
		// The GET lists the class's methods (results 2). The POST stores a task whose period is 2
		// hours in milliseconds, 2 × 3 600 000 = 7 200 000. Its new category Importy gets id 3.
		assertPrinted(servlet("scheduledTasks.NewScheduledTaskServlet", "--query", "SELECT name, period, active, category_id FROM pm_scheduled_tasks", "GET",
				"/t", "classname=com.valdador.client.invoices.scheduledTasks.CDNIntegration", "--then", "POST", "/t", "name=Test 2", "description=D",
				"classname=com.valdador.client.invoices.scheduledTasks.CDNIntegration", "method=checkBookingInXL", "categoryName=Importy", "params=[]",
				"firstRun=2024-03-01 06:00:00", "periodValue=2", "periodUnit=hour", "active=on"), "{\"results\":2,\"methods\":[",
				"\"method\":\"checkPaymentsInXL\"", "{name=Test 2, period=7200000, active=true, category_id=3}");
	}

	@Test
	void aTasksRunsAreListed() throws Exception {
		// Task 1 has one run, id 7. A task id that is not a number gives 400.
		assertPrinted(servlet("scheduledTasks.ScheduledTaskHistoryServlet", "GET", "/h", "task=1", "--then", "GET", "/h", "task=x"),
				"{results:1,history:[{\"id\":7,", "\"message\":\"OK\"}]}", "status: 400");
	}

	@Test
	void aTaskMovedToANewCategoryLeavesItsEmptyOneDeleted() throws Exception {
		// After task 1 moves to the new category, the table holds ids 1 and 3. Category 2, left
		// empty, is expected to be gone.
		assertPrinted(servlet("scheduledTasks.ScheduledTasksCategoryServlet", "--query", "SELECT id, name FROM pm_scheduled_task_categories", "GET", "/c",
				"--then", "POST", "/c", "task=1", "category=Importy"), "{\"total\":2,\"categories\":[{\"id\":1,\"name\":\"Systemowe\"},{\"id\":2,",
				":\n  {id=1, name=system}\n  {id=3, name=Importy}\n");
	}

	@Test
	void aRunsLogIsReadAndAMissingOneIsNotFound() throws Exception {
		// The log is written beforehand under target/scheduled-task-logs/<task>/<run>.log.
		// createDirectories is needed because the folders may not exist yet.
		java.nio.file.Path log = java.nio.file.Paths.get("target/scheduled-task-logs/1/7.log");
		java.nio.file.Files.createDirectories(log.getParent());
		java.nio.file.Files.writeString(log, "Start\nOK\n");
		// start and limit page by lines: start=0 limit=1 gives "Start\n", and start=1 gives
		// "OK\n". totalLines stays 2. Run 8 has no file, so the answer is 404.
		assertPrinted(servlet("scheduledTasks.ScheduledTasksLogsServlet", "GET", "/l", "task=1", "log=7", "start=0", "limit=1", "--then", "GET", "/l",
				"task=1", "log=7", "start=1", "limit=1", "--then", "GET", "/l", "task=1", "log=8"), "{\"totalLines\":2,\"lines\":1,\"content\":\"Start\\n\"}",
				"{\"totalLines\":2,\"lines\":1,\"content\":\"OK\\n\"}", "status: 404");
	}

	@Test
	void theVirtualTablesTypesColumnsAndValuesAreListed() throws Exception {
		assertPrinted(servlet("virtualtables.getJsonTables", "GET", "/t"), "{tables:[{id:'kursy',tableName:'Kursy walut',tableDesc:'Kursy srednie'}]}");
		assertPrinted(servlet("virtualtables.getJsonTypes", "GET", "/t"), "{id:'java.lang.Boolean', typeName:'Tak/Nie', typeDesc:'Wartosc logiczna'}");
		// An unknown table id gives an empty column list, not an error.
		assertPrinted(servlet("virtualtables.getJsonColumns", "GET", "/c", "tableId=kursy", "--then", "GET", "/c", "tableId=brak"),
				"{id:'waluta',columnName:'Waluta',columnDesc:'Kod waluty',typeId:'java.lang.String'", "{columns:[]}");
		// Values come as strings keyed by column id, together with the row id.
		assertPrinted(servlet("virtualtables.getJsonValues", "GET", "/v", "tableId=kursy"), "{\"aktywna\":\"false\",\"waluta\":\"USD\",\"id\":1}");
		assertPrinted(servlet("virtualtables.getValuesJavaScript", "GET", "/j", "tableId=kursy"), "{name: 'aktywna',type: 'bool'}",
				"header: 'Waluta',");
	}

	@Test
	void anUploadedFilesRowsAreAddedToTheVirtualTable() throws Exception {
		// Uploaded as admin. The query shows the cells of the added row 2, including the boolean
		// column stored as "true".
		assertPrinted(servlet("virtualtables.fileUpload", "--user", "admin", "--query", "SELECT column_id, cell_value FROM pm_vt_values WHERE row_id = 2",
				"POST", "/u", "--body", "examples/kursy-upload.multipart", "--content-type", "multipart/form-data;boundary=XyZ"),
				"{success : true, msg: Ext.ux.talrarex.VTDict.udalo_sie }", "{column_id=aktywna, cell_value=true}", "{column_id=waluta, cell_value=CHF}");
	}
}
