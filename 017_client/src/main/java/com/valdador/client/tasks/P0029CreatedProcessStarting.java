/*
 * Hands the documents of the current process over to a process that has already been created, and
 * then starts that process. It resolves the two configured document classes to ids and scans the
 * documents of the current process. Documents of the main class get the file description
 * "E-Invoice" and are attached to the new process and detached from the current one. Documents of
 * the eml class are only attached, so they stay on both processes. Any other document is left
 * alone. A blank target process id or an unknown class name throws IllegalArgumentException before
 * any document is changed.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.configuration.SystemProperties;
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
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class P0029CreatedProcessStarting {
	
	private Logger log = LoggerFactory.getLogger(P0029CreatedProcessStarting.class);
	
	@Autowired
	private ProcessService processService;	
	
	@Autowired
	private DocumentService documentService;
	
	@Autowired
	private DocumentFinder documentFinder;
	
	@Autowired
	private FileService fileService;
	

	@Autowired
	private DocumentClassService documentClassService;

	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		// Declares three string parameters: the id of the target process and the names of the two
		// document classes whose documents are handed over.
		builder.id("created-process-starting-app")
				.name("application.created-process-starting.name")
				.description("application.created-process-starting.desc")
				.category(Categories.ELECTRONIC_INVOICES)
				.icon(SilkIconPack.APPLICATION)
				.parameter()
					.id("createdProcessId")
					.name("created-process-starting.createdProcessId.name")
					.description("created-process-starting.createdProcessId.desc")
					.type(Types.STRING)
				.create()
				.parameter()
					.id("documentClass")
					.name("created-process-starting.documentClass.name")
					.description("created-process-starting.documentClass.desc")
					.type(Types.STRING)	
				.create()
				.parameter()
					.id("emlDocumentClass")
					.name("created-process-starting.emlDocumentClass.name")
					.description("created-process-starting.emlDocumentClass.desc")
					.type(Types.STRING)	
				.create();
	}
	
	public void execute(ApplicationContext context,  @Param String createdProcessId,  @Param String documentClass,  @Param String emlDocumentClass) {
		
		log.debug("***Starting P0029CreatedProcessStarting***");
		
		// The user name from this system property is passed as the acting user for every attach
		// call.
		String username = SystemProperties.getString("SchedulerToolAgent.sharkUsername");
		
		if(!StringUtils.isBlank( createdProcessId )){
				
			DocumentClass docClass = documentClassService.getDocumentClass(documentClass);
			if(docClass == null){
				throw new IllegalArgumentException("Invalid Document Class Name = " + documentClass);
			}
			Long docClassIdToMove = docClass.getId();
			
			DocumentClass emlDocClass = documentClassService.getDocumentClass(emlDocumentClass);
			if(emlDocClass == null){
				throw new IllegalArgumentException("Invalid Document Class Name = " + emlDocumentClass);
			}
			Long emlDocClassIdToAttach = emlDocClass.getId();

	
			List<WfDocument> documents = documentFinder.getDocumentsFromProcess(context.getProcessId(), "documentClass");
			for(WfDocument document : documents){
							
				Long docClassId = document.getDocumentClassId();
				
				// The main-class check comes first; a document matching the main class is moved
				// and never also handled as an eml document.
				if (Long.compare(docClassIdToMove, docClassId) == 0){
					//Set file description field to E-Invoice
					WfFile wfFile = document.getFile();
					// The description is saved through the file service before the document is
					// attached, so the new process sees the updated file.
					wfFile.setDescription("E-Invoice");
					fileService.updateFile(wfFile);
					
					//Attach file to created process and detach from prim process
					documentService.attachDocumentToProcess(document, username, createdProcessId, null);
					log.debug("Adding document: "+document.getFile().getFileName()+", to process "+createdProcessId);
					
					// Detaching happens only after attaching, so the file is linked to at least
					// one process at every step.
					fileService.detachFileFromProcess(wfFile.getId(), context.getProcessId());
					log.debug("Detaching file: "+wfFile.getFileName()+", from process "+context.getProcessId());
				}
				else if (Long.compare(emlDocClassIdToAttach, docClassId)== 0){
					documentService.attachDocumentToProcess(document, username, createdProcessId, null);
					log.debug("Adding document: "+document.getFile().getFileName()+", to process "+createdProcessId);
				}
			}
			
			// The new process is started only after every matching document has been transferred;
			// if an earlier call throws, it is not started.
			processService.startProcess( createdProcessId );
			log.debug("Process with id=" + createdProcessId + " has been started.");
		}
		else throw new IllegalArgumentException("There is no created process ID to start.");
	
		log.debug("***End P0029CreatedProcessStarting***");
	}
}
