/*
 * Deletes the documents attached to the current process and writes an HTML summary of what was
 * deleted into a STRING variable. definition registers the setter with two parameters: the target
 * variable and the name of a document class handled specially. set loads the process's documents
 * and skips any of that class whose file is also linked to another process, checked by
 * fileAttachedToOtherProcesses through the file's activity documents. It deletes the rest,
 * collecting each one's file name, archive date and class name. The summary opens with the
 * cancelling user and is cut to 4000 characters.
 */
package com.valdador.client.setters;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.user.UserInfo;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.AcceptanceContext;
import com.valdador.pwfl.workflow.activity.ActivityDocument;
import com.valdador.pwfl.workflow.activity.ActivityDocumentService;
import com.valdador.pwfl.workflow.form.variablesetter.VariableSetterDefinitionBuilder;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;
import com.valdador.pwfl.workflow.variable.Variable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

@VariableSetter
public class RemoveDocumentsFromProcess {

	/**
	 * Join name passed to fileService.getFile so the returned file has its activity documents
	 * loaded.
	 */
	private final String JOIN_ACTIVITY_DOCUMENTS = "activityDocuments";

	@Autowired
	private FileService fileService;

	@Autowired
	private DocumentService documentService;

	@Autowired
	private DocumentFinder documentFinder;

	@Autowired
	private DocumentClassService documentClassService;

	@Autowired
	private ActivityDocumentService activityDocumentService;

	@Define
	public void definition(VariableSetterDefinitionBuilder builder) {
		builder.id("remove-document-from-process-setter") //
				.name("setter.remove-document-from-process.name") //
				.description("setter.remove-document-from-process.desc") //
				.category(Categories.INVOICES) //
				.icon(SilkIconPack.PAGE_DELETE) //
				.parameter().id("removeDocumentInfo").name("setter.setter.remove-document-from-process.removeDocumentInfo.name") //
				.type(Types.VARIABLE) //
				.create() //
				.parameter().id("excludedClassName").name("setter.setter.remove-document-from-process.excludedClassName.name") //
				.type(Types.STRING) //
				.create();
	}

	/**
	 * Both inputs are checked before anything is deleted: the variable must be of STRING type and
	 * the excluded class must exist. Otherwise Assert throws IllegalArgumentException.
	 */
	public void set(@Param Variable removeDocumentInfo, @Param String excludedClassName, UserInfo userInfo, AcceptanceContext acceptanceContext) {

		SimpleDateFormat dateFromat = new SimpleDateFormat("yyyy-MM-dd");
		Assert.isTrue(removeDocumentInfo.getType() == Types.STRING, "Variable " + removeDocumentInfo.getId() + " must be in STRING type only!");

		// Details go into a HashSet of maps, so two documents with the same name, date and class
		// are listed once. The listing order is not the deletion order.
		Set<Map<String, String>> removedDocuments = new HashSet<Map<String, String>>();
		List<WfDocument> foundDocuments = documentFinder.getDocumentsFromProcess(acceptanceContext.getProcessId(), new String[] { "documentClass", "documentClass" });

		DocumentClass emlDocClass = documentClassService.getDocumentClass(excludedClassName);
		Assert.isTrue(null != emlDocClass, "DocumentClass " + excludedClassName + " not found!");

		for (WfDocument wfDocument : foundDocuments) {

			// Documents of the excluded class are kept only when their file also belongs to
			// another process; ones linked to this process alone are deleted like any other.
			if (wfDocument.getDocumentClassId() == emlDocClass.getId() && fileAttachedToOtherProcesses(wfDocument, acceptanceContext.getProcessId())) {
				continue;
			}

			// The details are read before deleteDocument, while the document and its file are
			// still in place.
			Map<String, String> documentInfo = new HashMap<String, String>();
			documentInfo.put("date", dateFromat.format(wfDocument.getFile().getFileDate()));
			documentInfo.put("name", wfDocument.getFile().getFileName());
			documentInfo.put("class", wfDocument.getFile().getDocumentClass().getName());

			documentService.deleteDocument(wfDocument);
			removedDocuments.add(documentInfo);
		}

		/* Build information about removed files */
		StringBuffer bf = new StringBuffer();
		// getFullName must be non-null, since it is upper-cased.
		bf.append("Uzytkownik anulujący proces: <b>" + userInfo.getFullName().toUpperCase() + "</b> (" + userInfo.getUserName() + ")");
		int docCounter = 0;
		for (Map<String, String> docInfo : removedDocuments) {
			// The dated heading is added only before the first removed document, so when nothing
			// is removed the text holds just the user line.
			if (docCounter == 0) {
				bf.append("<br>Usunięte dokumenty dnia " + dateFromat.format(new Date()) + " : <br>");
			}
			if (docCounter > 0) {
				bf.append("<br>");
			}
			bf.append("Nazwa pliku <b>" + docInfo.get("name") + "</b>");
			bf.append(", Data dodania do archiwum <b>" + docInfo.get("date") + "</b>");
			bf.append(", Nazwa klasy dokumentów <b>" + docInfo.get("class") + "</b>");
			docCounter++;
		}

		/* Set this information in Variable */

		removeDocumentInfo.setValue(StringUtils.left(bf.toString(), 4000));

	}

	/**
	 * Returns true when any activity document of the file belongs to a process whose id differs
	 * from processId. Each activity document is reloaded with its process joined, so this makes
	 * one lookup per link. A file linked to this process and one other yields a set of one id and
	 * true; a file linked only here yields false.
	 */
	private boolean fileAttachedToOtherProcesses(WfDocument wfDocument, String processId) {

		Set<String> foundProcesses = new HashSet<String>();

		WfFile wfFile = fileService.getFile(wfDocument.getFile().getId(), new String[] { JOIN_ACTIVITY_DOCUMENTS });
		Set<ActivityDocument> adSet = wfFile.getActivityDocuments();

		for (ActivityDocument ad : adSet) {
			ActivityDocument activitydocument = activityDocumentService.get(ad.getId(), new String[] { "process" });
			String currentProcessId = activitydocument.getProcess().getProcessId();
			if (!StringUtils.equals(currentProcessId, processId)) {
				foundProcesses.add(currentProcessId);
			}
		}

		if (foundProcesses.size() > 0) {
			return true;
		}
		return false;
	}

}
