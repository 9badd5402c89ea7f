/*
 * Runs chains of Struts requests through Jobs.run and checks the text it prints. Each run loads
 * the example SQL scripts named after "--sql". It then performs the request paths after "struts",
 * split by "--then", each followed by its own name=value parameters. The trace records each
 * request, the forward it took and the request attributes it set. The rows returned by each
 * "--query" statement are printed too, so a test can see what a chain left in the database.
 * assertPrinted checks the trace against the expected fragments.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static stubs.Jobs.assertPrinted;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The archive's administration (devices, groups, templates, link sets, indexes, actions) through the struts-config.xml mappings. */
class ArchiveAdminActionsTest {

	/**
	 * Device 1 carries directory 10, so deleting it is refused with an error message. Device 2 has
	 * an empty directories list and is deleted with auditSuccess.
	 */
	@Test
	void devicesAreListedAndOnlyOneWithoutDirectoriesDeleted() throws Exception {
		// The chain passes through the directory pages before the two deletes, and those requests
		// are checked for their forward and their listing.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "struts", "/Devices.do", "--then", "/Directories.do", "--then",
				"/AddingDirectory.do", "--then", "/DeleteDevice.do", "deviceId=1", "--then", "/DeleteDevice.do", "deviceId=2");
		// The last fragment is the tail of the device listing printed after the final delete. It
		// closes with device 1 and its directory 10, directly before auditSuccess.
		assertPrinted(printed, "forward: showDevices\nalDevices = [Device{deviceFreeSpace=0, deviceName=dysk1, directories=[Directory{device=",
				"directoryName=/archiwum/faktury, directorySize=0, docClasses=[", " Device{deviceFreeSpace=0, deviceName=dysk2, directories=[], id=2}]\n",
				"forward: showDirectories\nalDirectories = [Directory{device=Device{deviceFreeSpace=0, deviceName=dysk1,",
				"forward: showAddingDirectory\n", "message = Nie_mozna_usunac_urzadzenia_na_ktorym_zalozone_sa_katalogi_systemu\nmessageType = error\n",
				"id=10}], id=1}]\nauditSuccess = true\n");
	}

	@Test
	void aDeviceListsADirectoryOfTwoDocumentClassesOnce() throws Exception {
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--sql", "examples/archive-rights.sql", "struts", "/Directories.do");
		// The group captures the text after dysk1's directories=[ up to the first closing bracket,
		// wherever that bracket falls in the nested listing.
		Matcher directories = Pattern.compile("deviceName=dysk1, directories=\\[([^]]*)]").matcher(printed);
		// The captured text must split into exactly three pieces on ", ". When the pattern does
		// not match, 0 is compared instead, so the assertion fails and reports the whole printed
		// trace.
		assertEquals(3, directories.find() ? directories.group(1).split(", ").length : 0, printed);
	}

	@Test
	void groupsTemplatesLinksAndIndexesAreListedAndAdded() throws Exception {
		// With only archive-admin.sql loaded, one chain lists the groups, adds a template for
		// process proc_ob_fak, adds a link set and reads the indexes of class 2.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "struts", "/GroupAdmin.do", "--then", "/GetGroupList.do", "userType=addgroup",
				"userName=admin", "--then", "/AddDocumentTemplate.do", "templateName=aneks", "templatePath=templates/aneks.docx", "processId=proc_ob_fak",
				"--then", "/DocumentTemplates.do", "procTypeId=proc_ob_fak", "--then", "/AddLink.do", "linkName=Faktury", "linkDescr=Faktury", "--then",
				"/Links.do", "--then", "/Indecies.do", "docclassId=2", "--then", "/AcceptActivityError.do");
		// The new template aneks appears ahead of the existing umowa in the process's template
		// list. Adding the link set reports linkId=3 as an extra audit parameter.
		// AcceptActivityError.do, sent with no parameters, forwards to the error page with an
		// errorMessage.
		assertPrinted(printed, "forward: showGroupAdm\ndefaultTab = group\ngroupsInfo = [GroupInfo{id=null, m_sGroupDescription=Administratorzy systemu,",
				"forward: showAddGroupList\nalGroupList = [GroupInfo{id=null, m_sGroupDescription=Administratorzy systemu, m_sGroupName=Administratorzy,"
						+ " m_sSpecialValue=admin",
				"forward: showDocumentTemplates\nalDocumentTemplates = [DocumentTemplateTable{name=aneks, processId=proc_ob_fak, templateName=aneks,"
						+ " templatePath=templates/aneks.docx}, DocumentTemplateTable{name=umowa",
				"auditExtraParam = linkId=3\n", "forward: showLinks\nalLinks = [LinkTable{allDocClassInLink=[], id=1, linkDescription=Umowy z kontrahentami, linkName=Umowy}]\n",
				"alIndecies = [IndexTable{docClassId=2, id=21, indexDefaultValue=null, indexDescription=Numer faktury, indexName=nr_faktury,",
				"docClassName = Faktury\n", "forward: showError\nerrorMessage = Wystapil_blad_podczas_akceptacji_zadania\n");
	}

	@Test
	void aDocumentClassIsAddedOnceByNameChangedAndOfferedForSearchWhenIndexed() throws Exception {
		// The second AddDocClass repeats the name Umowy and is refused. ChangeDocClass then
		// switches class 3 to expireDocumentType=endDay, and the stored expiration 2030-12-31
		// comes from docclassExpiretion2, not docclassExpiretion.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--query",
				"SELECT description, expiration, expiration_type, indexing FROM pm_document_classes WHERE id = 3", "struts", "/DocClasses.do", "--then", "/AddingDocClasses.do", "--then", "/AddDocClass.do", "docclassName=Umowy", "docclassDescr=Umowy", "directoryName=10", "expireDocumentType=dayCnt", "docclassExpiretion=30", "docclassEncoding=true", "cipherAlgorithm=AES", "keyLenght=128", "docclassComperssing=false", "docclassIndexing=true", "--then", "/AddDocClass.do", "docclassName=Umowy", "directoryName=10", "expireDocumentType=dayCnt", "--then", "/ChangeDocClass.do", "docclassId=3", "docclassName=Umowy", "docclassDescr=Kontrakty", "directoryName=10", "expireDocumentType=endDay", "docclassExpiretion2=2030-12-31", "docclassIndexing=false", "--then", "/FullTextSearch.do");
		// The query row shows the change stored as description Kontrakty, expiration 2030-12-31,
		// type endDay and indexing false. With indexing off for class 3, the full-text search list
		// holds class 2 alone.
		assertPrinted(printed, "forward: showDocClasses\nalDocClasses = [DocumentClass{cipherAlgorithm=null, compressing=false, description=Faktury kosztowe,"
				+ " directory=Directory{device=Device{deviceFreeSpace=0, deviceName=dysk1,", "forward: showAddDocClass\nalDirectories = [Directory{",
				"name=Faktury, orderId=0}]\nauditExtraParam = docClassId=3\n",
				"errorMessage = Klasa_dokumentow_o_podanej_nazwie_juz_istnieje.\n",
				"{description=Kontrakty, expiration=2030-12-31, expiration_type=endDay, indexing=false}", "message = Klasa_dokumentow_zostala_pomyslnie_zmieniona.\n",
				"forward: showSearchQuerry\ndo_szukania = [KlasyDokumentow{id=2, name=Faktury}]\n");
	}

	@Test
	void groupsIndexesRightsDomainsAndParticipantsAreAdministered() throws Exception {
		// The second AddGroup reuses the name Zarzad and is answered on showMessage with the form
		// still holding that name. Removing admin from Administratorzy leaves an empty userList.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "struts", "/Admin.do", "--then", "/AddGroup.do", "groupName=Zarzad", "groupDescr=Zarząd", "--then", "/AddGroup.do", "groupName=Zarzad", "--then", "/GetUserList.do", "userType=groupuser", "groupId=Administratorzy", "--then", "/DeleteUserFromGroup.do", "groupId=Administratorzy", "userId=admin", "--then", "/AddIndex.do", "docclassId=2", "indexName=kwota", "indexDescription=Kwota", "indexType=DOUBLE", "--then", "/DocClassProtection.do", "docclassId=2", "--then", "/AddingDocClassProtection.do", "docclassId=2", "protectionSource=user", "--then", "/AddingDocClassInterfaceProtection.do", "docclassId=2", "protectionSource=group", "--then", "/AddingSystemRights.do", "--then", "/Domains.do", "--then", "/GetParticipants.do", "processName=proc_ob_fak", "--then", "/ImportingLDAPGroup.do", "--then", "/ImportingLDAPUser.do", "--then", "/ImportLDAPGroup.do", "groupName=1", "--then", "/GetProcessHistory.do", "processId=proc_ob_fak/1");
		// The new index kwota on class 2 gets id 22 and indexOrderId 2. ImportLDAPGroup.do prints
		// its form but no forward line before the next request begins. The history of
		// proc_ob_fak/1 prints as an empty object list.
		assertPrinted(printed, "request: /Admin.do\nforward: showAdmin\n", "forward: showNewGroups\nauditSuccess = true\n",
				"GroupInfo{id=null, m_sGroupDescription=Zarząd, m_sGroupName=Zarzad,", "message = Grupa_zostala_dodana\n",
				"forward: showMessage\ngroupDataForm = GroupDataForm{groupDescr=null, groupName=Zarzad}\nmessage = Taka_grupa_juz_istnieje\n",
				"forward: showShortGroupUserList\nuserList = [UserInfo{m_sSpecialValue=Administratorzy, m_sUserFirstName=Adam, m_sUserLastName=Admin,"
						+ " m_sUserName=admin}]\n", "forward: showNewGroupUsers\nauditSuccess = true\nuserList = []\n",
				"IndexTable{docClassId=2, id=22, indexDefaultValue=null, indexDescription=Kwota, indexName=kwota, indexOrderId=2,",
				"forward: showDocClassProtection\n", "forward: showAddingDocClassProtection\n", "forward: showAddingDocClassInterfaceProtection\n",
				"forward: showAddingSystemRights\nmainRights = [MainRightsTable{", "forward: showDomains\nalDomains = [DomainTable{",
				"domainName=firma, domainServerAdres=localhost, domainServerPort=10389,",
				"alParticipantList = [WfParticipant{id=ksiegowa, name=null, packageId=faktury, processDefId=proc_ob_fak}]\n", "forward: showImportingLDAPGroups\n",
				"forward: showImportingLDAPUser\n", "request: /ImportLDAPGroup.do\ngroupDataForm = GroupDataForm{groupDescr=null, groupName=1}\nrequest: /GetProcessHistory.do\nobject: []\n");
	}

	@Test
	void withoutASessionNothingIsChangedOrDeletedButWelcomedOrDisconnected() throws Exception {
		// /Logout.do ends the session first. The changing and deleting requests that follow then
		// forward to welcome, and DeleteDelegation.do forwards to disconnect.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--query", "SELECT id FROM pm_document_classes WHERE id = 2", "struts",
				"/Logout.do", "--then", "/ChangeDocClass.do", "docclassId=2", "docclassName=Faktury", "directoryName=10", "expireDocumentType=dayCnt",
				"--then", "/DeleteDocClass.do", "docClassId=2", "--then", "/MapsAdmin.do", "--then", "/Goto.do", "search=class", "name=Faktury",
				"--then", "/DeleteDelegation.do", "delegationId=1");
		// The query still finds document class 2 after the chain, so neither ChangeDocClass nor
		// DeleteDocClass reached the data.
		assertPrinted(printed, "request: /ChangeDocClass.do\nforward: welcome\n", "request: /DeleteDocClass.do\nforward: welcome\n",
				"request: /MapsAdmin.do\nforward: welcome\n", "request: /Goto.do\nforward: welcome\n",
				"request: /DeleteDelegation.do\nforward: disconnect\n", "{id=2}\n");
	}

	@Test
	void theLoginPageOffersTheDomainsAndTheLicenceIsMissing() throws Exception {
		// The user name is passed as an empty string and web.sql provides the data. The first
		// License.do forwards to the licence error, while the one with isTab=1 forwards to the
		// licence page.
		String printed = Jobs.run("--sql", "examples/web.sql", "--user", "", "struts", "/Login.do", "--then", "/License.do", "--then",
				"/License.do", "isTab=1");
		// The lowercase word checked here must not occur anywhere in the login and licence output.
		assertFalse(printed.contains("tajne"), printed);
		assertPrinted(printed, "forward: login\nalDomains = [DomainTable{", "redirectUrl = /ShowUserDefaultView.do\nsetDomain = TRUE\nshowAutoLogin = false\n",
				"forward: showLicenseError\nerrorText = Brak licencji systemu\n", "request: /License.do\nforward: showLicense\n");
		// A separate run with no SQL script sends a login request carrying redirectUrl, which is
		// answered with status 302 to that path.
		assertPrinted(Jobs.run("struts", "/Login.do", "redirectUrl=/Devices.do"), "status: 302\nredirect: /Devices.do\n");
	}

	@Test
	void anActionIsAddedOnceByNameAndChanged() throws Exception {
		// The second AddAction keeps the name Skrypt with a different script and is refused with
		// an error message. ChangeAction then rewrites action 1 as a new-process action, and its
		// values parameter 21=FV/2 comes back as actionValue2.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "struts", "/Actions.do", "docclassId=2", "--then", "/AddingNewAction.do",
				"docclassId=2", "--then", "/AddAction.do", "docclassId=2", "actionName=Skrypt", "actionSource=archive", "actionType=runScript",
				"actionProcess=skrypt.js", "--then", "/AddAction.do", "docclassId=2", "actionName=Skrypt", "actionSource=archive", "actionType=runScript",
				"actionProcess=inny.js", "--then", "/ChangeAction.do", "docclassId=2", "actionId=1", "actionName=Obieg", "actionSource=archive",
				"actionType=newProcess", "actionProcess=proc_ob_fak", "values=21=FV/2");
		// Action 1 starts with actionValue2 21=FV/1. The added script action gets id 2, and its
		// actionValueName equals the script name skrypt.js.
		assertPrinted(printed, "forward: showActions\nalActions = [ActionTable{actionName=Nowy obieg, actionSource=archive, actionType=newProcess,"
				+ " actionValue=proc_ob_fak, actionValue2=21=FV/1, actionValueName=Obieg faktur,",
				"forward: showAddingNewAction\nalIndecies = [IndexTable{docClassId=2, id=21,", "SProcTypeId=proc_ob_fak, SProcTypeName=Obieg faktur",
				"actionValue=skrypt.js, actionValue2=null, actionValueName=skrypt.js, docClassId=2, id=2}]\nauditSuccess = true\n",
				"message = Akcja_o_podanej_nazwie_juz_istnieje\nmessageType = error\n",
				"forward: showNewAction\n", "ActionTable{actionName=Obieg, actionSource=archive, actionType=newProcess, actionValue=proc_ob_fak,"
						+ " actionValue2=21=FV/2");
	}

	@Test
	void theArchivePagesShowWhatTheUserHoldsARightOn() throws Exception {
		// ShowArchiveDocuments.do is called for a task of process proc_ob_fak/1. The view page
		// marks Release and Search true and opens on the release tab.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "struts", "/ShowArchiveDocuments.do", "source=task", "processId=proc_ob_fak/1",
				"--then", "/ShowArchiveLinks.do", "--then", "/ShowArchiveViews.do");
		assertPrinted(printed, "forward: showArchivesForTask\nalDocClasses = [DocumentClass{cipherAlgorithm=null, compressing=false, description=Faktury kosztowe,",
				"forward: showArchiveLinks\nalLinks = [LinkTable{allDocClassInLink=[], id=1, linkDescription=Umowy z kontrahentami, linkName=Umowy}]\n",
				"forward: showArchiveViews\nRelease = true\nSearch = true\ndefaultTab = release\n");
	}
}
