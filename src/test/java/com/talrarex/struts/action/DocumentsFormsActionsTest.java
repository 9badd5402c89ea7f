/*
 * Drives activity documents, forms, user views and printing through Jobs.run on
 * documents-forms.sql, with process-maps.sql added for the deletion test. Tests check fragments
 * and the end of the printed trace, where the "--query" rows appear after the last request. Some
 * chains build on documents created earlier in the same chain, such as a PDF generated from a
 * template before the documents are printed.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** Documents added to activities, activity forms saved, searches of user views and printing found documents, through the struts-config.xml mappings. */
class DocumentsFormsActionsTest {

	/**
	 * Activity 1 of process proc_ob_fak/1, passed by several requests here.
	 */
	private static final String ACTIVITY = "activityId=proc_ob_fak/1/1";

	@Test
	void documentsAreOfferedAndAddedToTheActivityWithTheClassAction() throws Exception {
		// Lists the classes and templates offered for adding to the activity, then adds file 102.
		String printed = Jobs.run("--sql", "examples/documents-forms.sql", "--query", "SELECT * FROM pm_file_indexes WHERE file_id = 102", "struts",
				"/AddingDocumentFromDisk.do", "processId=proc_ob_fak/1", ACTIVITY, "--then", "/AddingDocumentTemplates.do", "processId=proc_ob_fak/1", ACTIVITY,
				"--then", "/AddDocumentToProcess.do", "fileId=102", "processId=proc_ob_fak/1", ACTIVITY);
		assertTrue(printed.contains("indexing=false, keyLength=null, name=Faktury, orderId=0}]\nprocessId = proc_ob_fak/1\n"), printed);
		assertTrue(printed.contains("docClassName=Faktury, id=2}]\nalDocumentTemplates = [DocumentTemplateTable{name=faktura,"), printed);
		// The query runs after the chain and shows file 102 carrying index 21 with value FV/1 once
		// it is added to the activity.
		assertTrue(printed.endsWith("forward: showNewDocumentsInTask\nSELECT * FROM pm_file_indexes WHERE file_id = 102:\n  {file_id=102, index_id=21, index_value=FV/1}\n"),
				printed);
	}

	@Test
	void aFormIsSavedInAnOpenActivityOnlyAndDocumentsAreMadeFromTemplates() throws Exception {
		// The first save targets activity proc_ob_fak/1/1 and the second proc_ob_fak/2/0. After
		// that, templates faktura and faktura-xml each generate a file for class 2.
		String printed = Jobs.run("--sql", "examples/documents-forms.sql", "--query", "SELECT f.file_name, d.activity_id FROM pm_files f JOIN pm_activity_documents d "
				+ "ON d.file_id = f.id", "--query", "SELECT UTF8TOSTRING(content) AS xml FROM pm_files WHERE file_name = 'faktura.xml'", "struts",
				"/SaveActivityForm.do", "processId=proc_ob_fak/1", ACTIVITY, "lines[0].varID=kwota", "lines[0].varValue=150,5", "--then",
				"/SaveActivityForm.do", "processId=proc_ob_fak/2", "activityId=proc_ob_fak/2/0", "lines[0].varID=kwota", "lines[0].varValue=1", "--then",
				"/SaveAndGeneratePdf.do", "processId=proc_ob_fak/1", ACTIVITY, "templateId=faktura", "docclassId=2", "--then", "/SaveAndGeneratePdf.do",
				"processId=proc_ob_fak/1", ACTIVITY, "templateId=faktura-xml", "docclassId=2");
		// The amount sent as 150,5 with a comma is kept as 150.5.
		assertTrue(printed.contains("auditSuccess = true\nlines = [VariableListForm{varID=kwota, varName=kwota, varShow=on, varValue=150.5}"), printed);
		assertTrue(printed.contains("forward: systemMessage\n") && printed.contains("message = Activity proc_ob_fak/2/0 is not open\n"), printed);
		// Both generated files are joined to activity proc_ob_fak/1/1. The XML file's content
		// holds the number FV/1 and the saved amount 150.5.
		assertTrue(printed.endsWith("  {file_name=faktura.pdf, activity_id=proc_ob_fak/1/1}\n  {file_name=faktura.xml, activity_id=proc_ob_fak/1/1}\n"
				+ "SELECT UTF8TOSTRING(content) AS xml FROM pm_files WHERE file_name = 'faktura.xml':\n"
				+ "  {xml=<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<faktura numer=\"FV/1\" kwota=\"150.5\"/>\n}\n"), printed);
	}

	@Test
	void userViewsSearchTasksOrTheAdvancedSearch() throws Exception {
		// View 1 searches tasks, view 2 runs the advanced search, and viewId x names no valid
		// view.
		String printed = Jobs.run("--sql", "examples/documents-forms.sql", "struts", "/SearchViewFromUserView.do", "viewId=1", "--then",
				"/SearchViewFromUserView.do", "viewId=2", "--then", "/SearchViewFromUserView.do", "viewId=x", "--then", "/SearchUserViewsAction.do");
		assertTrue(printed.contains("forward: showTaskSearchResult\n") && printed.contains("alResult = [AdvanceSearchResult{alVariables=[AdvanceVariable{displayValue=Opis faktury, "
				+ "name=activityId, position=0, value=proc_ob_fak/2/1, viewname=activityId}, AdvanceVariable{displayValue=2500.0, name=kwota,"), printed);
		// The task search reports iMaxPageSize 1, while the advanced search below reports 2 with
		// showForm FALSE.
		assertTrue(printed.contains("processId=proc_ob_fak/2}]\nauditSuccess = true\niMaxPageSize = 1\n"), printed);
		assertTrue(printed.contains("viewname=nr_faktury}], processId=proc_ob_fak/2}]\nauditSuccess = true\niMaxPageSize = 2\nshowForm = FALSE\n"), printed);
		assertTrue(printed.contains("forward: showErrorMessage\n"), printed);
		// The bad view id ends on an error message, and SearchUserViewsAction.do prints nothing
		// after its request line.
		assertTrue(printed.endsWith("}}\nmessage = Blad_w_definicji_widoku_uzytkownika. Popraw_ten_widok_lub_skontaktuj_sie_z_administratorem\n"
				+ "request: /SearchUserViewsAction.do\n"), printed);
	}

	@Test
	void theProcessesThatAViewOfTheAdvancedSearchFindsAreDeleted() throws Exception {
		// The search of view 2 runs first, then DeleteAdvanceSearchedProcesses.do deletes what it
		// found with amount=2.
		String printed = Jobs.run("--sql", "examples/documents-forms.sql", "--sql", "examples/process-maps.sql", "--query", "SELECT process_id FROM pm_processes",
				"struts", "/SearchViewFromUserView.do", "viewId=2", "--then", "/DeleteAdvanceSearchedProcesses.do", "amount=2");
		assertTrue(printed.contains("message = Liczba_usunietych_procesow: 2\nprocessaction = success\n"), printed);
		// After the two deletions, obieg/1 is the one process left in pm_processes.
		assertTrue(printed.endsWith("SELECT process_id FROM pm_processes:\n  {process_id=obieg/1}\n"), printed);
	}

	@Test
	void foundDocumentsArePrintedAsOnePdfWithTheirPagesOrImages() throws Exception {
		String printed = Jobs.run("--sql", "examples/documents-forms.sql", "struts", "/SaveAndGeneratePdf.do", "processId=proc_ob_fak/1", ACTIVITY,
				"templateId=faktura", "docclassId=2", "--then", "/PrintSearchedDocuments.do", "docclassId=2", "--then", "/PrintSearchedDocuments.do",
				"docclassId=2", "lines[0].varID=21", "lines[0].varValue=FV/2");
		// The (?s) flag lets .* cross line breaks, so only the end of the trace is checked.
		// Printing class 2 with no filter yields a three-page PDF, and filtering on index 21 =
		// FV/2 yields one page.
		assertTrue(printed.matches("(?s).*\nrequest: /PrintSearchedDocuments.do\napplication/pdf: \\d+ bytes, 3 pages\n"
				+ "request: /PrintSearchedDocuments.do\napplication/pdf: \\d+ bytes, 1 pages\n"), printed);
	}
}
