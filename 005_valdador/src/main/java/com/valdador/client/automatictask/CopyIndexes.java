/*
 * Acts as a workflow tool step. execute loads the documents attached to the process named by
 * processId, and getProperDocument picks the one with the highest version among those whose
 * document class is named "Metryczka PR" or "Metryczki". The process actions for a new document in
 * the process then run on that document with the process and activity ids. The three services are
 * static and shared by every call.
 */
package com.valdador.client.automatictask;

import com.talrarex.util.documents.DocumentEventTypes;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassActionService;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CopyIndexes {
	private static Logger log = LoggerFactory.getLogger(CopyIndexes.class);
	private static DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
	private static DocumentClassActionService documentClassActionService = ServiceFactory.getDocumentClassActionService();
	private static DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
	
	public static void execute(AppParameter processId, AppParameter activityId) {
		List<WfDocument> documentsFromProcess = documentFinder.getDocumentsFromProcess((String)processId.the_value, new String[]{"documentClass"});
		WfDocument properDocument = getProperDocument(documentsFromProcess);
		documentClassActionService.executeProcessActions(properDocument, DocumentEventTypes.NEW_DOCUMENT_IN_PROCESS, (String)processId.the_value, (String)activityId.the_value);
	}
	
	/**
	 * A version must exceed the running maximum, which starts at 0. Ties therefore keep the first
	 * match, and versions of 0 or below are never chosen. With no match, an empty new WfDocument
	 * is returned.
	 */
	private static WfDocument getProperDocument(List<WfDocument> documentsFromProcess) {
		int version = 0;
		WfDocument properDocument = new WfDocument();
		for (WfDocument document : documentsFromProcess) {
			DocumentClass documentClass = (DocumentClass) documentClassService.get(document.getDocumentClassId());
			if ((documentClass.getName().equals("Metryczka PR") || documentClass.getName().equals("Metryczki")) &&
				document.getVersion().getVersion() > version) {
				properDocument = document;
				version = document.getVersion().getVersion();
			}
		}
		log.debug("*** Id zwracanego dokumentu: {}", properDocument.getId());
		return properDocument;
	}
	
}
