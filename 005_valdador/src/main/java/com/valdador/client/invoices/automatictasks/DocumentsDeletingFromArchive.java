/*
 * Clears a process's documents out of the archive. Each document of the process is handled once.
 * It is only detached from this process when some activity of another process also links it, and
 * deleted outright otherwise. Sharing is judged through the activity-document links, so a document
 * linked only to activities of this process counts as unshared. Any exception is logged and
 * rethrown to the caller.
 */
package com.valdador.client.invoices.automatictasks;

import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.workflow.activity.ActivityDocument;
import com.valdador.pwfl.workflow.activity.ActivityDocumentService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Klasa odłącza od procesu dokumenty, które są używane także w innych
 * procesach, a pozostałe dokumenty procesu usuwa z archiwum
 */
public class DocumentsDeletingFromArchive {
	private static Logger log = Logger.getLogger(DocumentsDeletingFromArchive.class);

	@AdvancedTask( description = "Zadanie automatyczne odłączające dokumenty od procesu i usuwające je z archiwum",
			name = "Odłącz i usuń dokumenty procesu")
	public static void execute(AppParameter ActivityId, AppParameter ProcessId) throws Exception {
		log.trace("*** DocumentsDeletingFromArchive application ***");

		try {
			DocumentService documentService = ServiceFactory.getDocumentService();
			DocumentFinder dfFinder = FinderFactory.getDocumentFinder();

			String sProcessId = String.valueOf(ProcessId.the_value);
			// A null or empty list means there is nothing to do; the method still logs completion
			// and returns normally.
			List<WfDocument> lProcessDocuments = dfFinder.getDocumentsFromProcess(sProcessId, new String[0]);

			if (lProcessDocuments != null && !lProcessDocuments.isEmpty()) {
				Set<Long> fileIds = new HashSet<Long>();

				for (WfDocument wdDocument : lProcessDocuments) {
					// A document can appear more than once in the process list, and add returns
					// false for an id already seen, so each id gets exactly one service call. For
					// example, a list holding ids 7, 7 and 9 triggers two calls.
					if (fileIds.add(wdDocument.getId())) {
						if (isDocumentInOtherProcesses(wdDocument.getId(), sProcessId)) {
							log.debug("Odczepianie dokumentu: "+wdDocument.getFile().getFileName());
							documentService.detachDocumentFromProcess(wdDocument, sProcessId);
						} else {
							log.debug("Usuwanie dokumentu: "+wdDocument.getFile().getFileName());
							documentService.deleteDocument(wdDocument);
						}
					}
				}
			}
			log.debug("Wykonano zadanie automatyczne - usuwanie dokumentów procesu");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Returns true as soon as one activity link of the document belongs to a process whose id,
	 * compared as a string, differs from ProcessId. With no links, or only links to this process,
	 * it returns false and the caller deletes the document.
	 */
	static boolean isDocumentInOtherProcesses(Long DocumentId, String ProcessId) {
		ActivityDocumentService adsService = SpringContext.getBean(ActivityDocumentService.class);
		List<ActivityDocument> lActDocuments = adsService.getActivityDocuments(DocumentId);
		for (ActivityDocument acDoc : lActDocuments) {
			if (ProcessId.compareTo(String.valueOf(acDoc.getProcess().getProcessId()))!=0) {
				return true;
			}
		}
		return false;
	}
}
