/*
 * Sets rights through the Struts mappings with Jobs.run and checks both the printed trace and the
 * rows left in the permission tables. Most chains run on archive-admin.sql plus
 * archive-rights.sql. Protections are added per user or group with a right level and optional
 * conditions. Later requests in the same chain read them back, and some adds are answered with
 * protection.error.override, so each chain depends on the order of its requests.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.Jobs.assertPrinted;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** Rights to document classes and link sets, directories, the order of classes and indexes, the organisation's lists and the operation panel, through the mappings. */
class ArchiveRightsActionsTest {

	@Test
	void rightsAndConditionsOfADocumentClassAreGivenAndTaken() throws Exception {
		// Group Ksiegowosc first gets modify with a LIKE condition on index 21, then read with an
		// IN condition. After that, conditional protection 1 is deleted, jkowal is sent a read
		// level, an interface protector is added, and the group's protection is deleted.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--sql", "examples/archive-rights.sql", "--query", "SELECT * FROM pm_rights WHERE name = 'Ksiegowosc'",
				"--query", "SELECT id, condition FROM pm_docclass_condition_protections", "struts", "/AddDocClassProtection.do", "docclassId=2",
				"protectionSource=standardProtection", "userName=Ksiegowosc", "isGroup=true", "rightLevel=modify", "addDocumentInArchive=true",
				"addDocumentInProcess=false", "printingRight=true", "conditionRight=true", "conditionType=compareValues", "indexId=21", "varOperator=LIKE",
				"indexValues=FV*", "--then", "/AddDocClassProtection.do", "docclassId=2", "protectionSource=standardProtection", "userName=Ksiegowosc",
				"isGroup=true", "rightLevel=read", "addDocumentInArchive=false", "addDocumentInProcess=false", "printingRight=false", "conditionRight=true",
				"conditionType=compareValues", "indexId=21", "varOperator=IN", "indexValues=FV/1", "--then", "/DeleteDocClassConditionalProtection.do",
				"protectionId=1", "docclassId=2", "userId=Ksiegowosc", "isGroup=true", "--then", "/AddDocClassProtection.do", "docclassId=2",
				"protectionSource=standardProtection", "userName=jkowal", "isGroup=false", "rightLevel=read", "--then", "/AddDocClassProtection.do",
				"docclassId=2", "protectionSource=interfaceProtection", "protector=com.example.Protector", "--then", "/DeleteDocClassProtection.do",
				"docclassId=2", "userId=Ksiegowosc", "isGroup=true");
		// The stored condition joins the index name to the quoted value, giving nr_faktury IN
		// ('FV/1'). The pm_rights query header is followed straight by the next query, so the
		// group holds no rights rows at the end. The condition table keeps the single row id 3
		// with a null condition.
		assertPrinted(printed, "conditionalRights=<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>, docclassId=2,",
				"printingRights=<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>, protector=null, rightLevel=Modyfikacja, userName=Ksiegowosc}]\n",
				"message = Pomyslnie_zmieniono_uprawnienia_do_klasy_dokumentow\n",
				"forward: showChangedConditionalProtections\nlConditionalProtectionTables = [DocClassConditionProtectionTable{condition=nr_faktury IN ('FV/1'),"
						+ " conditionType=compareValues, docClassId=2, id=2,",
				"docclassId = 2\nmessage = protection.error.override\nmessageType = error\n",
				"protector=com.example.Protector, rightLevel=null, userName=null}]\n",
				"rightLevel=Usuwanie, userName=jkowal}]\nauditSuccess = true\nmessage = Pomyslnie_usunieto_uprawnienia_do_klasy_dokumentow\n",
				"SELECT * FROM pm_rights WHERE name = 'Ksiegowosc':\nSELECT id, condition FROM pm_docclass_condition_protections:\n  {id=3, condition=null}\n");
	}

	@Test
	void addingInArchiveAndInProcessIsOneRightThatCountsForBoth() throws Exception {
		// Runs as anowak, giving that user read on class 3 with both adding flags set, then opens
		// the add-from-disk page of process p1.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--sql", "examples/archive-rights.sql", "--user", "anowak", "struts",
				"/AddDocClassProtection.do", "docclassId=3", "protectionSource=standardProtection", "userName=anowak", "isGroup=false", "rightLevel=read",
				"addDocumentInArchive=true", "addDocumentInProcess=true", "printingRight=false", "conditionRight=false", "--then",
				"/AddingDocumentFromDisk.do", "processId=p1", "activityId=p1/1");
		String yes = "<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>";
		// If anowak's entry is missing, indexOf gives -1 and substring(-1, -1) throws, so the test
		// errors out instead of passing.
		int anowak = printed.indexOf("userName=anowak}");
		// Takes the text from the last DocClassProtection{ before anowak's name, which is anowak's
		// own entry. Both adding columns in it must show the yes image.
		assertTrue(printed.substring(printed.lastIndexOf("DocClassProtection{", anowak), anowak).contains("addDocumentInArchive=" + yes
				+ ", addDocumentInProcess=" + yes), printed);
		// The add-from-disk page then lists class Umowy with orderId 1 for process p1.
		assertPrinted(printed, "name=Umowy, orderId=1}]\nprocessId = p1\n");
	}

	@Test
	void rightsOnALinkSetAreGivenWithTheLevelsBelowAndListed() throws Exception {
		// Giving group Ksiegowosc delete on link set 2 leaves its delete, modify and read rights,
		// as the query's three right_name rows show. The later read level for jkowal is refused
		// with protection.error.override, and the listing keeps jkowal at the delete level.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--sql", "examples/archive-rights.sql", "--query",
				"SELECT right_name FROM pm_rights WHERE name = 'Ksiegowosc'", "struts", "/AddLinkProtection.do", "linkId=2", "userName=Ksiegowosc",
				"isGroup=true", "rightLevel=delete", "--then", "/AddLinkProtection.do", "linkId=2", "userName=jkowal", "isGroup=false", "rightLevel=read",
				"--then", "/LinkProtection.do", "linkId=2");
		assertPrinted(printed, "isGroupVar=true, linkId=2, rightLevel=Usuwanie, userName=Ksiegowosc}]\nauditSuccess = true\n",
				"message = protection.error.override\nmessageType = error\n", "forward: showLinkProtection\nalLinkProtection = [LinkProtection{",
				"linkId = 2\nlinkName = Tajne\n", "isGroupVar=false, linkId=2, rightLevel=Usuwanie, userName=jkowal}",
				"{right_name=System.Archive.Links.2.delete}\n  {right_name=System.Archive.Links.2.modify}\n  {right_name=System.Archive.Links.2.read}\n");
	}

	@Test
	void directoriesInUseStayClassesAndIndexesMoveUpAndThePanelListsWhatTheUserMayUse() throws Exception {
		// Deleting directory 10 is refused because a class uses it, and deleting directory 11 is
		// refused because it is the parent of another directory. Directory 12 is removed. Then
		// index 22 and class 3 are moved up, the operation panel is read, and class 3 is deleted.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--sql", "examples/archive-rights.sql", "--query",
				"SELECT id, free_space FROM pm_devices WHERE id = 1", "--query", "SELECT id, order_id FROM pm_document_classes", "struts", "/DeleteDirectory.do",
				"directoryId=10", "--then", "/DeleteDirectory.do", "directoryId=11", "--then", "/DeleteDirectory.do", "directoryId=12", "--then",
				"/MoveUpIndex.do", "docclassId=2", "indexId=22", "--then", "/MoveUpDocClass.do", "docClassId=3", "--then",
				"/GetOperationPanelElements.do", "--then", "/DeleteDocClass.do", "docClassId=3");
		// Index 22 ends with indexOrderId 1, and class 3 heads the class list after moving up. The
		// panel names each view as a type and an id joined by a bar. Device 1 reads free_space
		// 1050 afterwards, and class 2 holds order_id 2.
		assertPrinted(printed, "message = Nie_mozna_usunac_katalogu_wykorzystywanego_w_jednej_z_klas_dokumentow.\n",
				"message = Nie_mozna_usunac_katalogu_bedacego_katalogiem_nadrzednym_innego_katalogu.\n", "message = Katalog_zostal_pomyslnie_usuniety.\n",
				"alIndecies = [IndexTable{docClassId=2, id=22, indexDefaultValue=null, indexDescription=Kwota, indexName=kwota, indexOrderId=1,",
				"forward: showNewDocClasses\nalDocClasses = [DocumentClass{cipherAlgorithm=null, compressing=false, description=Umowy z kontrahentami,",
				"SViewId=docclass|3, SViewName=Umowy,", "SViewId=docclass|2, SViewName=Faktury,", "SViewId=link|1, SViewName=Umowy,",
				"message = Klasa_dokumentow_zostala_pomyslnie_usunieta.\n", "{id=1, free_space=1050}\n", "{id=2, order_id=2}\n");
		// No order_id row for class 3 may remain after its deletion.
		assertTrue(!printed.contains("{id=3, order_id"), printed);
	}

	@Test
	void theOrganisationsRolesUnitsAndPositionsAreListed() throws Exception {
		String printed = Jobs.run("--sql", "examples/cost-acceptance.sql", "struts", "/GetOrgStructDataList.do", "type=roleListTab", "--then",
				"/GetOrgStructDataList.do", "type=positionList", "searchPositionName=Kier", "filtering=true", "--then", "/GetOrgStructDataList.do",
				"type=directorPositionList", "--then", "/GetOrgStructDataList.do", "type=positionListTab");
		// Splitting on "request: " puts any text printed before the first request in element 0, so
		// elements 1 to 4 hold the four requests in order.
		String[] shown = printed.split("request: ");
		assertPrinted(shown[1], "onclick='SetRoleIdNameTab(\"2\"); return false;'>Dodaj</a>, processDefId=dokumenty_k, roleName=opis_merytoryczny}]\n");
		// The position list filtered by Kier shows Kierownik logistyki and keeps filtering = true.
		assertPrinted(shown[2], "id=2, name=Kierownik logistyki,", "filtering = true\n");
		assertPrinted(shown[3], "name=Dyrektor finansowy,", "name=Kierownik logistyki,", "sourceType = directorPositionList\n");
		// Neither the filtered list nor the director list may show a Specjalista position.
		assertTrue(!shown[2].contains("Specjalista") && !shown[3].contains("Specjalista"), printed);
		// The positionListTab request, sent with no filter parameters, expects an empty
		// PositionsList.
		assertPrinted(shown[4], "PositionsList = []\n");
	}
}
