/*
 * Runs the application's Struts actions through Jobs.run in "struts" mode, mostly as jkowal on the
 * web and Struts example data. Several paths are chained in one run with --then. The output lists
 * each "request:" with its forward, redirect or content type and the request attributes as "name =
 * value" lines, followed by the results of any --query. Tests check fragments with assertPrinted,
 * or cut the output at request markers and check those slices. Access tests repeat the same steps
 * as another user or with no login and expect forwards to welcome or disconnect.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.Jobs.assertPrinted;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** 001's actions M to Z and those of the subfolders, through their struts-config.xml mappings, on examples/struts.sql. */
class AdministrationActionsTest {

	/**
	 * Puts seven fixed arguments before the requests: both example data files, the user jkowal and
	 * the "struts" mode.
	 */
	private static String run(String... requests) throws Exception {
		// The 7 must equal the length of the fixed prefix, or the requests would overwrite it or
		// leave null gaps.
		String[] args = new String[requests.length + 7];
		System.arraycopy(new String[] { "--sql", "examples/web.sql", "--sql", "examples/struts.sql", "--user", "jkowal", "struts" }, 0, args, 0, 7);
		System.arraycopy(requests, 0, args, 7, requests.length);
		return Jobs.run(args);
	}

	@Test
	void pagesOpenWithWhatTheRequestGives() throws Exception {
		// Pages that open without changing data. Each expectation pairs a forward with the
		// attributes taken from its request. ShowActionDef is expected to show actionType as
		// classpath even though runScript is asked for.
		assertPrinted(run("/PackageAdmin.do", "--then", "/ShowActionIndecies.do", "docclassId=1", "actionProcess=faktury", "--then", "/ShowActionDef.do",
				"docclassId=1", "actionType=runScript", "--then", "/ShowActionDetail.do", "docclassId=1", "actionSource=x", "--then",
				"/ShowAddUserViewsShare.do", "viewId=1", "--then", "/ShowNewFileReplace.do", "fileId=1", "processId=faktury/1", "--then",
				"/ShowOneWeek.do", "--then", "/ShowSearchOrgUnits.do", "--then", "/ShowSearchPosition.do", "--then", "/ShowSettings.do", "--then",
				"/ShowUploadForm.do", "--then", "/ScheduledTasks.do", "--then", "/RightsAdmin.do", "type=table", "--then", "/RightsAdmin.do"),
				"{groups=[], name=Zadania, right=System.Workflow.Tasks, users=[jkowal]}", "tasks=<IMG id=\"imgyjkowal\" src=\"pages/images/yes.gif\">",
				"forward: showPackageAdm\n", "forward: showActionIndeciesMap\nactionProcess = faktury\nalIndecies = [IndexTable{docClassId=1, id=1",
				"forward: showActionDef\nactionType = classpath\n", "forward: showActionDetails\nactionProcess = faktury\nactionSource = x\nactionType = process\n",
				"forward: showAddUserViewsShare\nviewId = 1\n", "forward: showWinReplaceDocumentFromDisk\ndocclassId = 1\nprocessId = faktury/1\n",
				"forward: showOneWeek\n", "forward: showSearchOrgUnitForm\n", "forward: showSearchPositionForm\n", "forward: showSettings\n",
				"forward: showUploadForm\n", "forward: showScheduledTasks\n");
	}

	@Test
	void searchesAreOpenedAndSavedAndADocumentIsAddedOncePerClass() throws Exception {
		// Uses Jobs.run directly so that two --query options can be given.
		String printed = Jobs.run("--sql", "examples/web.sql", "--sql", "examples/struts.sql", "--user", "jkowal", "--query",
				"SELECT id, view_name, show_form_on_result FROM pm_user_search_views", "--query",
				"SELECT view_id, name, var_value FROM pm_advance_search_variables WHERE view_id > 1", "struts", "/SearchProc.do", "--then",
				"/ShowNewFileAdd.do", "processId=faktury/1", "activityId=faktury/1/2", "docclassId=2", "--then", "/ShowNewFileAdd.do",
				"processId=faktury/1", "activityId=faktury/1/2", "docclassId=1", "--then", "/SaveAdvanceSearchForm.do", "searchViewName=Nowy",
				"showFormOnResult=on", "variable[0].name=nr_faktury", "variable[0].value=FV", "extra[0].name=sort", "extra[0].value=asc", "--then",
				"/SaveAdvanceSearchForm.do", "viewId=1", "searchViewName=Zmieniony");
		// Document class 2 can be added to the activity, but class 1 leads to
		// canNotAddDocumentFromDisk. A new search view gets id 100, and saving with viewId=1
		// renames view 1. The extra[0] entry is stored under the name "extra-sort".
		assertPrinted(printed, "forward: search\nVariableCount = 4\n", "forward: showWinAddingDocumentFromDisk\nactivityId = faktury/1/2\ndocclassId = 2\n",
				"forward: canNotAddDocumentFromDisk\nactivityId = faktury/1/2\ndocclassId = 1\n", "redirect: /UseUserSearchViewVariables.do?viewId=100\n",
				"redirect: /UseUserSearchViewVariables.do?viewId=1\n", "{id=1, view_name=Zmieniony, show_form_on_result=on}\n  {id=100, view_name=Nowy, show_form_on_result=on}\n",
				"{view_id=100, name=nr_faktury, var_value=FV}\n  {view_id=100, name=extra-sort, var_value=asc}\n");
	}

	@Test
	void aNewReportOffersAViewWithoutADescription() throws Exception {
		// Only the web data is loaded here, and the first view offered is expected with a null
		// acceptManyTasks.
		assertPrinted(Jobs.run("--sql", "examples/web.sql", "--user", "jkowal", "struts", "/AddNewReport.do"),
				"alUserViews = [UserSearchViewTable{acceptManyTasks=null, id=1,");
	}

	@Test
	void reportsAreListedRunAndChanged() throws Exception {
		// All steps run as jkowal in one run. Later steps see what earlier ones changed, for
		// example ChangeReport on report 2 before DeleteReports removes it.
		String printed = run("/ShowReports.do", "type=private", "--then", "/GetReportList.do", "--then", "/AddNewReport.do",
				"--then", "/AddNewJasperReport.do", "--then", "/reports/AddNewSQLReport.do", "--then", "/ShowViewVariables.do",
				"viewId=1", "--then", "/ReportCreate.do", "reportId=2", "--then", "/ReportCreate.do", "reportId=3", "--then",
				"/ReportCreate.do", "reportId=3", "reportType=pdf", "--then", "/ShowJasperRaportResult.do", "reportId=3",
				"external=true", "tworca=anowak", "--then", "/ShowReportParameters.do", "reportId=3", "--then", "/EditionReports.do",
				"reportId=3", "--then", "/ProtectionReports.do", "reportId=1", "--then", "/UseReport.do", "reportId=1", "--then",
				"/JasperReportCreate.do", "reportName=Nowy", "reportDefinitionPath=examples/processes.jrxml", "variable[0].name=tworca",
				"variable[0].value=string", "--then", "/JasperReportCreate.do", "reportName=Nowy", "reportDefinitionPath=brak.jrxml",
				"--then", "/ChangeReport.do", "reportId=2", "reportName=Procesy 2", "--then", "/DeleteReportsShare.do", "reportId=1",
				"reportShareId=1", "--then", "/DeleteReports.do", "reportId=2");
		assertPrinted(printed, "forward: showTypedReports\nalReports = [ReportsTable{", "forward: showReportList\n", "forward: showAddingNewReport\n",
				"forward: showAddingNewJasperReport\n", "forward: showAddingNewSQLReport\n",
				"forward: showViewVariables\nVariableCount = 2\n", "value=faktury/1, viewname=process_id}, AdvanceVariable{displayValue=Faktura FV/1, name=name, position=1, value=Faktura FV/1",
				"forward: showJasperRaportParams\nparams = {tworca=jkowal}\n", "application/pdf: ",
				"request: /ShowJasperRaportResult.do\n", "forward: showReportParameters\nalReportVariable = [",
				"forward: showJasperReportEdition\nreportId = 3\n", "forward: showReportShare\nalSharedUser = [{id=1, report_id=1, user_name=anowak}]",
				"forward: showUseReport\n", "request: /JasperReportCreate.do\nforward: showReports\n",
				"forward: showError\nerrorMessage = ", "forward: showMessage\nmessage = ", "messageType = success\n",
				"forward: showNewReportsShare\nalSharedUser = []\n", "forward: showReportsList\n");
		// the external run takes the user's name for the username variable, not the one in the request
		String external = printed.substring(printed.indexOf("request: /ShowJasperRaportResult.do"), printed.indexOf("request: /ShowReportParameters.do"));
		assertTrue(external.contains("jrWebFont") && !external.contains("Faktura FV/1"), external);
		// Takes the output from the final report list onward, where report 1 must still be listed
		// and the deleted report 2 must not.
		String left = printed.substring(printed.indexOf("forward: showReportsList"));
		assertTrue(left.contains("id=1,") && !left.contains("id=2,"), left);
	}

	@Test
	void anotherUsersReportIsNeitherShownNorChangedNorDeleted() throws Exception {
		// The same kinds of requests as anowak, against reports that are not his.
		String printed = Jobs.run("--sql", "examples/web.sql", "--sql", "examples/struts.sql", "--user", "anowak", "--query",
				"SELECT id, report_name FROM pm_reports", "struts", "/ProtectionReports.do", "reportId=2", "--then", "/EditionReports.do", "reportId=2",
				"--then", "/UseReport.do", "reportId=2", "--then", "/ShowReportParameters.do", "reportId=3", "--then", "/ChangeReport.do", "reportId=2",
				"reportName=Nowa", "--then", "/DeleteReports.do", "reportId=2");
		// Each request is sent to welcome, and report 2 keeps its name Procesy.
		assertPrinted(printed, "request: /ProtectionReports.do\nforward: welcome\nrequest: /EditionReports.do\nforward: welcome\n",
				"request: /UseReport.do\nforward: welcome\n", "request: /ShowReportParameters.do\nforward: welcome\nrequest: /ChangeReport.do\nforward: welcome\n"
				+ "request: /DeleteReports.do\nforward: welcome\n", "{id=2, report_name=Procesy}");
	}

	@Test
	void aReportsEditFormShowsWhatTheReportHolds() throws Exception {
		// The change turns canFilterResult on. The edit forms render each checkbox as an empty
		// value or as the text checked="checked".
		String printed = run("/ChangeReport.do", "reportId=2", "reportName=Procesy", "canFilterResult=on", "--then", "/EditionReports.do", "reportId=1",
				"--then", "/EditionReports.do", "reportId=2");
		assertPrinted(printed, "canFilterResult = \nshowFormOnResult = checked=\"checked\"\nsqlQuery = SELECT process_id, name FROM pm_processes\n"
				+ "variable = [ReportVariableForm{active=on, name=miesiac", "canFilterResult = checked=\"checked\"\nshowFormOnResult = \nsqlQuery = SELECT");
	}

	@Test
	void pluginsAndTheOperationPanelAreManaged() throws Exception {
		// Adds examples/plugins.sql between the web and Struts data.
		String printed = Jobs.run("--sql", "examples/web.sql", "--sql", "examples/plugins.sql", "--sql", "examples/struts.sql", "--user", "jkowal",
				"--query", "SELECT plugin_key FROM pm_plugins", "struts", "/Plugins.do", "--then", "/Plugin.do",
				"plugin_id=com.example.report", "--then", "/PluginConfiguration.do", "pluginId=com.example.report", "--then",
				"/GetOperationPanelForm.do", "--then", "/DeleteOperationPanelParameter.do", "parameterId=2", "--then",
				"/GetOperationPanelParametersForm.do", "source=ChangePanelParameter", "parameterId=1", "--then", "/ShowUserAccount.do");
		// The plugin list pages one at a time. The account page's tab menu is expected to hold a
		// plugin's help tab next to the built-in tabs, ordered by their order values.
		assertPrinted(printed, "forward: showPlugins\niMaxPageSize = 1\n", "forward: showPlugin\nplugin_link = /plugins/com.example.report/index.html\n",
				"forward: showPluginConfiguration\npluginName = Reports\n",
				"forward: showOperationPanelForm\n", "forward: showOperationPanelTable\nalOperationPanelParams = [OperationPanelView{",
				"forward: showOperationPanelParametersForm\nisCounted = false\nparameterId = 1\n",
				"TabMenuData{key=help, label=Pomoc, order=5, path=/plugins/com.example.report/help.html}, TabMenuData{key=userinfo",
				"TabMenuData{key=reports, label=Raporty, order=40, path=/ReportsMgmt.do}, TabMenuData{key=myreports, label=Moje raporty, order=45");
	}

	@Test
	void pluginRightsAreGrantedAndTakenAndPluginsUninstalledByTheAdministratorOnly() throws Exception {
		// One list of steps is used for both users, so the refused and the allowed runs ask for
		// exactly the same changes.
		String[] steps = { "--query", "SELECT right_name, name FROM pm_rights WHERE right_name LIKE 'system.plugins%'", "--query",
				"SELECT plugin_key FROM pm_plugins", "struts", "/AddPluginRight.do", "pluginId=com.example.report", "resource=anowak", "--then",
				"/DeletePluginRight.do", "pluginId=com.example.report", "resource=jkowal", "--then", "/UninstallPlugin.do", "pluginId=com.example.chart" };
		// Ends with --user, so the name appended next becomes that option's value.
		String[] data = { "--sql", "examples/web.sql", "--sql", "examples/plugins.sql", "--sql", "examples/struts.sql", "--user" };
		String refused = Jobs.run(Jobs.append(Jobs.append(data, "jkowal"), steps));
		// jkowal is sent to welcome three times: his right on the report plugin stays and the
		// chart plugin stays installed.
		assertPrinted(refused, "request: /AddPluginRight.do\nforward: welcome\nrequest: /DeletePluginRight.do\nforward: welcome\n"
				+ "request: /UninstallPlugin.do\nforward: welcome\n", "{right_name=system.plugins.com.example.report, name=jkowal}", "{plugin_key=com.example.chart}");
		// No right may have been granted to anowak in the refused run.
		assertTrue(!refused.contains("name=anowak"), refused);
		// As admin, each right change is audited, and the uninstall leaves only the report plugin.
		assertPrinted(Jobs.run(Jobs.append(Jobs.append(data, "admin"), steps)),
				"auditSuccess = true\npluginRights = [PluginRight{group=false, pluginId=com.example.report, resource=anowak}, PluginRight{group=false, pluginId=com.example.report, resource=jkowal}",
				"auditSuccess = true\npluginRights = [PluginRight{group=false, pluginId=com.example.report, resource=anowak}, PluginRight{group=true",
				"forward: showPluginsTable\nauditSuccess = true\nplugins_data = [PluginConfiguration{entryFileName=index.html, id=com.example.report, name=Reports, version=1.0}]\n",
				"SELECT plugin_key FROM pm_plugins:\n  {plugin_key=com.example.report}\n");
	}

	@Test
	void anotherUsersPanelElementIsNeitherShownNorDeleted(@TempDir Path directory) throws Exception {
		// The extra script adds a panel owned by anowak, who then asks for parameter 1 and deletes
		// parameter 2.
		String printed = Jobs.run("--sql", "examples/web.sql", "--sql", "examples/struts.sql", "--sql", Jobs.sql(directory,
				"INSERT INTO pm_operation_panels (id, name, description, user_name) VALUES (2, 'Panel', 'Panel anowak', 'anowak')"), "--user", "anowak",
				"--query", "SELECT id FROM pm_operation_panel_parameters", "struts", "/GetOperationPanelParametersForm.do", "source=ChangePanelParameter",
				"parameterId=1", "--then", "/DeleteOperationPanelParameter.do", "parameterId=2");
		// Nothing may be printed between the form's forward and the next request. Both parameter
		// ids must still exist at the end.
		assertTrue(printed.contains("forward: showOperationPanelParametersForm\nrequest:") && printed.endsWith("\n  {id=1}\n  {id=2}\n"), printed);
	}

	@Test
	void formExtensionsAnswerFromTheirSources() throws Exception {
		// the workbooks that the extensions open are written back on close: kept as they were
		Map<Path, byte[]> workbooks = new HashMap<>();
		// Each workbook's bytes are read before any action runs.
		for (String name : new String[] { "Dane.xls", "Lista_kont.xls", "daneadresowe.xls", "Projekty.xls" }) {
			workbooks.put(Path.of("examples/xls", name), Files.readAllBytes(Path.of("examples/xls", name)));
		}
		String printed;
		try {
			// dest names the fields to fill, separated by ';'. The answers come as AjaxRespone
			// entries, one per field, for example dest=n;m;a for three fields.
			printed = run("/GetNazwaDostawcy.do", "param=PL5260021183", "dest=d", "--then", "/SolvePoziomInwestycji.do",
					"param=200", "param1=50", "dest=p", "--then", "/SolvePrzekroczenieBudzetu.do", "param=100", "param1=40;20.5", "dest=b",
					"--then", "/GetDaneDostawcy.do", "param=5260001246", "dest=n;m;a", "--then", "/GetSAPData.do", "param=P-001",
					"dest=i;l", "--then", "/GetMPK.do", "mpk=402000", "--then", "/UpdateMPK.do", "param=402000", "dest=mpk", "--then",
					"/AddNewOdbiorcaToDB.do", "param=Nowy Sklep", "param1=Krakow", "param2=5260001246", "param3=Magazyn", "dest=o", "--then",
					"/GetAdresOdbiorcy.do", "param=Nowy Sklep", "dest=adres;nip", "--then", "/GetLocalizactionFromDB.do",
					"param=L-7;lok=[n,i]", "--then", "/GetSupplierData.do", "param=5260001246", "dest=s;a", "--then",
					"/GetUserLogin.do", "param=Kowalski Jan", "dest=login", "--then", "/P0016GetDostawca.do",
					"param=5260001246", "dest=a;b;c;d", "--then", "/SearchProcessLink.do", "procDefId=faktury");
		} finally {
			// Restoring in finally puts the workbooks back even when the run throws, so later
			// tests and reruns read the same data.
			for (Map.Entry<Path, byte[]> workbook : workbooks.entrySet()) {
				Files.write(workbook.getKey(), workbook.getValue());
			}
		}
		assertPrinted(printed, "SValue=Acme Industrial Supply}", "{SParameter=p, SValue=25.0}", "{SParameter=b, SValue=39.50}",
				"{SParameter=n, SValue=D100}, AjaxRespone{SParameter=m, SValue=Papiernia Sp. z o.o.}", "{SParameter=l, SValue=Gdansk}",
				"[AjaxRespone{SParameter=MPK-10, SValue=MPK-10}, AjaxRespone{SParameter=MPK-20, SValue=MPK-20}]", "SValue=MPK-10-Administracja}",
				"{SParameter=o, SValue=OK}", "{SParameter=adres, SValue=Krakow \n}, AjaxRespone{SParameter=nip, SValue=526-000-12-46}",
				"{SParameter=n, SValue=Magazyn Gdansk}, AjaxRespone{SParameter=i, SValue=Inwestor Budowa SA}",
				"{SParameter=s, SValue=Papiernia Sp. z o.o.}", "{SParameter=login, SValue=jkowal}", "{SParameter=d, SValue=12 1020 0000 0000 0000 0000 0001}",
				"Histor0:Rejestracja;");
	}

	@Test
	void aCustomerNotWrittenToTheWorkbookIsNoOk() throws Exception {
		Path workbook = Path.of("examples/xls/Dane.xls"), aside = Path.of("target/Dane.xls");
		// Moving the workbook away makes it absent while the action runs. REPLACE_EXISTING lets a
		// copy left in target by an earlier run be overwritten.
		Files.move(workbook, aside, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		String printed;
		try {
			printed = run("/AddNewOdbiorcaToDB.do", "param=Nowy Sklep", "param1=Krakow", "param2=5260001246", "param3=Magazyn", "dest=o");
		} finally {
			// Moved back in finally, so the example workbook returns even if the run fails.
			Files.move(aside, workbook);
		}
		// Without the workbook, the action must answer 500 and must not report OK.
		assertTrue(printed.contains("status: 500") && !printed.contains("SValue=OK"), printed);
	}

	@Test
	void organizationalUnitsAreListedAndSearched() throws Exception {
		// Runs only on examples/cost-acceptance.sql. The search takes a trailing * as a wildcard,
		// and an empty name with a director position filters on the position alone.
		String printed = Jobs.run("--sql", "examples/cost-acceptance.sql", "struts", "/OrganizationalUnits.do", "--then", "/SearchOrgUnit.do",
				"searchOrgUnitName=Log*", "--then", "/SearchOrgUnit.do", "searchOrgUnitName=", "searchOrgUnitDirectorPosition=Dyrektor*");
		// The list shows "brak" for a unit with no higher unit. The search result is expected to
		// show null there instead.
		assertPrinted(printed, "m_sOrgUnitDirectorName=FIN_dyr - Dyrektor finansowy, m_sOrgUnitHigherOrgUnitId=null, m_sOrgUnitHigherOrgUnitName=brak, "
				+ "m_sOrgUnitId=1, m_sOrgUnitName=Finanse, m_sOrgUnitSymbol=FIN}, OrgUnitInfo{m_sOrgUnitDirectorId=2",
				"forward: showNewOrgUnits\nauditSuccess = true\niPageSize = 25\norgUnitsInfo = [OrgUnitInfo{m_sOrgUnitDirectorId=2, m_sOrgUnitDirectorName=LOG_dyr",
				"orgUnitsInfo = [OrgUnitInfo{m_sOrgUnitDirectorId=1, m_sOrgUnitDirectorName=FIN_dyr - Dyrektor finansowy, m_sOrgUnitHigherOrgUnitId=null, "
						+ "m_sOrgUnitHigherOrgUnitName=null, m_sOrgUnitId=1, m_sOrgUnitName=Finanse, m_sOrgUnitSymbol=FIN}]\n");
	}

	@Test
	void theMenuLinksAnswerAndTheFilterSendsAdminFromThemToTheLicencePage() throws Exception {
		// The menu is read as admin, and each link below must appear in it as a path.
		String menu = Jobs.run("--sql", "examples/web.sql", "--sql", "examples/struts.sql", "--user", "admin", "struts", "/ShowMenu.do");
		for (String link : new String[] { "/ShowReports.do", "/Plugins.do" }) {
			assertTrue(menu.contains("path=" + link + "}"), menu);
			// The filter is run alone on the link, and its forward target is what the link leads
			// admin to.
			String filtered = Jobs.run("--user", "admin", "filter", "com.talrarex.filter.ActiveSessionFilter", "GET", link);
			// Takes the text after "forward: " (9 characters), trimmed. URI.resolve makes a
			// relative target absolute against the link, and getPath drops any query.
			String license = URI.create(link).resolve(filtered.substring(filtered.indexOf("forward: ") + 9).trim()).getPath();
			// The link itself must still open its page, and the filter's target must be the
			// licence page.
			assertPrinted(Jobs.run("--user", "admin", "struts", link, "--then", license), "request: " + link + "\nforward: show",
					"request: /License.do\nforward: showLicense");
		}
	}

	@Test
	void withoutLoginThePagesLeadToWelcomeOrDisconnect() throws Exception {
		// An empty user is not logged in. The output must equal these lines exactly, so no
		// attributes may be printed for any of the four pages.
		String printed = Jobs.run("--user", "", "struts", "/ShowReports.do", "--then", "/Plugins.do", "--then",
				"/GetOperationPanelForm.do", "--then", "/ShowSearchPosition.do");
		assertTrue(printed.equals("request: /ShowReports.do\nforward: disconnect\nrequest: /Plugins.do\nforward: welcome\n"
				+ "request: /GetOperationPanelForm.do\nforward: welcome\nrequest: /ShowSearchPosition.do\nforward: disconnect\n"), printed);
	}
}
