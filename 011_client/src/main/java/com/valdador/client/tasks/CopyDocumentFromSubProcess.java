/*
 * Workflow application component that attaches existing archive documents to the running process
 * activity. The definition registers the component with one string-array parameter, docIds, which
 * the engine passes into execute. Execute first turns the strings into positive numeric ids. Then,
 * for each id, it looks up the file, loads its document and attaches it under the current user
 * name, process id and activity id.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.user.UserInfo;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class CopyDocumentFromSubProcess {

	private static Logger log = Logger.getLogger(CopyDocumentFromSubProcess.class);
	
	@Autowired 
	private DocumentService documentService;
	
	@Autowired
	private FileService fileService;
	
	@Define
	public void definition(ApplicationDefinitionBuilder builder) {		 
		builder.id("copy-document-from-sub-process-app")
			   .name("application.copy-document-from-sub-process.name")
			   .description("application.copy-document-from-sub-process.desc")
			   .category(Categories.AGREEMENTS)
			   .icon(SilkIconPack.PAGE_GO)
			   .parameter()
			   .id("docIds")
			   .name("copy-document-from-sub-process.docIds.name")
			   .description("copy-document-from-sub-process.docIds.desc")
			   .type(Types.STRING_ARRAY)
			   .create();
	}
	
	public void execute(ApplicationContext context, ActivityContextMap activityContextMap, 
						@Param String[] docIds, 
						Translator translator, 
						UserInfo userInfo) {
		
		// All ids are parsed before any attachment, so a non-numeric entry makes Long.parseLong
		// throw NumberFormatException and nothing is attached; for example {"12", " ", "0", "7"}
		// yields [12, 7].
		final List<Long> lDocIds = getDocIds(docIds);
		
		for (Long documentId : lDocIds) {
			// pobierz dokument
			final WfFile wfFile = fileService.getFile(documentId, "documentClass");
			// An id with no matching file is skipped without an error or a log entry.
			if(wfFile != null) {
				// The document is loaded by the id of the found file, not by the input id.
				WfDocument doc = documentService.getDocument(wfFile.getId());
				// podepnij do procesu
				log.debug("Podłączam dokument o id: " + wfFile.getId());
				documentService.attachDocumentToProcess(doc, userInfo.getUserName(), context.getProcessId(), context.getActivityId());
			}
		}
	}
	
	private List<Long> getDocIds(String[] docIds) {
		List<Long> result = new ArrayList<>();
		// Blank entries are skipped before parsing and ids of zero or below are dropped, so the
		// returned list can be shorter than the input or empty.
		for (String docId : docIds) {
			if (!StringUtils.isBlank(docId)) {
				Long temp = Long.parseLong(docId);
				if (temp != null && temp > 0) {
					log.debug("Dodaje id dokumentu do listy: " + temp);
					result.add(temp);
				}
			}
		}
		log.debug("Zwracam liste id o dlugosci " + result.size());
		return result;
	}
}
