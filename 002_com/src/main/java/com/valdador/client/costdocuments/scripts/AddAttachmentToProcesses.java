/*
 * Document event handler that attaches a newly archived attachment to a matching cost-document
 * process. It acts only when the document's "Rodzaj dokumentu" index equals "Z". It then reads the
 * foreign number, client code and receipt date, using index IDs taken from the class "Dokumenty
 * kosztowe - załączniki". Those values are used to search processes of definition "dokumenty_k",
 * and only open ones are kept. The document is attached, as user "admin", only when exactly one
 * open process matches.
 */
package com.valdador.client.costdocuments.scripts;

import com.talrarex.enhydra.shark.transaction.WfActivityTransaction;
import com.talrarex.util.documents.DocumentEvent;
import com.talrarex.util.documents.handlers.DocumentEventHandler;
import com.valdador.client.costdocuments.automatictasks.InvoiceTypeRecognizer;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Process;
import com.valdador.pwfl.workflow.process.ProcessFinder;
import com.valdador.pwfl.workflow.process.ProcessState;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Dołącza dokument rodzaju "Z" do jedynego otwartego procesu o zgodnych indeksach
public class AddAttachmentToProcesses implements DocumentEventHandler {

	private static final Logger log = LoggerFactory.getLogger(AddAttachmentToProcesses.class);

    /**
     * Services are fetched once per handler instance and reused for every event.
     */
    private final DocumentService df = ServiceFactory.getDocumentService();
    private final ProcessFinder pf = FinderFactory.getProcessFinder();
    private final DocumentClassService dcs = ServiceFactory.getDocumentClassService();
    
    /**
     * Process definition searched for candidate processes.
     */
    private static final String PROCESS_DEF_ID_TO_FIND = "dokumenty_k";

    public AddAttachmentToProcesses(String processId) {
    }

    @Override
    public void handleEvent(WfActivityTransaction st, DocumentEvent documentEvent) throws Exception {
        long fileId = documentEvent.getDocument().getLFileId();
        long classId = documentEvent.getDocument().getLDocClassId();
        
        WfDocument document = df.getDocument(fileId);
    	
        // Pobranie rodzaju dokumentu
        long docTypeIndex = InvoiceTypeRecognizer.findIndexIdByCriteria("Rodzaj dokumentu", (DocumentClass)dcs.get(classId));
        // The document-type index ID comes from the event document's own class. A null value makes
        // the check below false, so nothing happens.
        String docType = (String) document.getIndexValue(docTypeIndex);
        
        // StringUtils.equals is null-safe and case-sensitive, so "z" does not match.
        if(StringUtils.equals(docType, "Z")){
        	// The three matching index IDs come from this fixed attachment class, not from the
        	// event document's class.
        	DocumentClass documentClass = dcs.getDocumentClass("Dokumenty kosztowe - załączniki", new String[] {});
    		// Pobranie ID indeksów
    		long otherNmbId = InvoiceTypeRecognizer.findIndexIdByCriteria("Numer obcy", documentClass);
    		long clientCodeId = InvoiceTypeRecognizer.findIndexIdByCriteria("Kod klienta", documentClass);
    		long dateOfRecipeId = InvoiceTypeRecognizer.findIndexIdByCriteria("Data wpływu", documentClass);
    		
    		// Pobranie wartości indeksów
    		String otherNmb = (String) document.getIndexValue(otherNmbId);
    		String clientId = (String) document.getIndexValue(clientCodeId);
    		Date dDateOfReceipt = (Date) document.getIndexValue(dateOfRecipeId);
    		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
    		// Process indexes are compared as text, so the date becomes, for example,
    		// "2021-03-05".
    		String dateOfReceipt = dateFormat.format(dDateOfReceipt);

    		// Keys are the process index names that findByIndexes compares against.
    		Map<String, Object> indexes = new HashMap<String, Object>();
    		indexes.put("numer_obcy", otherNmb);
    		indexes.put("kod_klienta", clientId);
    		indexes.put("data_wplywu", dateOfReceipt);
    		
    		// Wyszukiwanie procesu po indeksach
    		List<Process> foundOpenedProcesses = new ArrayList<Process>();
    		List<Process> processes = pf.findByIndexes(PROCESS_DEF_ID_TO_FIND, indexes);
    		for (Process process : processes) {
    			// Closed or finished processes with the same indexes are ignored.
    			if (ProcessState.isOpen(process.getState())) {
    				foundOpenedProcesses.add(process);
    			}
    		}
    		
    		// Jeśli znaleziono dokładnie jeden pasujący proces
    		if (foundOpenedProcesses.size() == 1) {
    			// For example, two open matches count as ambiguous, and zero matches means there
    			// is no target; either way the document stays unattached.
    			Process process = foundOpenedProcesses.get(0);
    			WfDocument wfDocument = df.getDocument(documentEvent.getDocument().getLFileId());
    			// Attaches on behalf of the fixed user "admin"; the last argument is passed as
    			// null.
    			df.attachDocumentToProcess(wfDocument, "admin", process.getProcessId(), null);
    			log.debug("Dodano załącznik {} do procesu {}.", wfDocument.getFile().getFileName(), process);
    		}
        }
    }
}
