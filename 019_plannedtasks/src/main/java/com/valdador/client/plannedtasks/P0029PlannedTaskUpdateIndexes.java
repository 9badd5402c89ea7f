/*
 * Scheduled task that fills the Discount, Warehouse and Reciving Responsible indexes of archived
 * "Receiving documents" with data from an external table. definition registers the task, and
 * execute does the work. execute reads the query text from a system parameter, loads the document
 * class and its indexes, and gets the class's documents through findDocumentsInDocClass. For each
 * document that has a Receiving no but no responsible value yet, it queries the table by that
 * number and saves the three values. A missing class, missing indexes or no documents abort the
 * run, while a failed save only skips that document.
 */
package com.valdador.client.plannedtasks;

import com.valdador.client.common.Categories;
import com.valdador.client.integration.UniversalTableManager;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassIndexFinder;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.IndexInfo;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.translation.Translator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ScheduledTask
public class P0029PlannedTaskUpdateIndexes {
	
	private static final Logger log = LoggerFactory.getLogger(P0029PlannedTaskUpdateIndexes.class);
	
	@Autowired
	private SystemParameterService systemParameterService;
	@Autowired
	private DocumentClassService documentClassService;	
	@Autowired
	private DocumentFinder documentFinder;
	@Autowired
	private DocumentService documentService;
	@Autowired
	private DocumentClassIndexFinder documentClassIndexFinder;
	
	/**
	 * Registers the task under a fixed id, with translation keys for its name and description, in
	 * the invoices flow category and as cancelable; create() closes the chain.
	 */
	@Define
	public void definition(ScheduledTaskDefinitionBuilder builder) {
		builder
		.id("update-indexes-scheduled-task")
		.name("scheduled-task.update-indexes.name")
		.description("scheduled-task.update-indexes.desc")
		.category(new Category[]{Categories.INVOICES_FLOW})
				.cancelable()
		.create();
	}
	
	public void execute(CancelationHandler cancelationHandler, org.apache.log4j.Logger logger,
			ProgressHolder progressHolder, Translator translator) throws Exception {               



		int updated = 0;
		
		// The parameter must exist, because its result is used without a null check; its string is
		// the query handed to UniversalTableManager below.
		String movexQuery = systemParameterService.getParameter("P0029PlannedTaskUpdateIndexes").getValueString();
		log.debug("Querry: " + movexQuery);
		
		// The class is looked up by its display name, with "indexes" passed so that getIndexes can
		// be read right after.
		DocumentClass recivingNoteFileClass = documentClassService.getDocumentClass("Receiving documents", new String[]{"indexes"});
		if(recivingNoteFileClass == null) {
			throw new Exception("System didn't find class with Reciving notes in electronic archive");
		}
		Set<DocumentClassIndex> allIndicies = recivingNoteFileClass.getIndexes();
		if (allIndicies == null || allIndicies.size() == 0) {
			throw new Exception("System didn't find any indexes in Reciving documents class in archive.");			
		}
		
		// A null list, which findDocumentsInDocClass also returns when its search throws, counts
		// as no documents and ends the run with an exception.
		List<WfDocument> documents = this.findDocumentsInDocClass(recivingNoteFileClass);
		if(documents == null || documents.size() == 0) {
			throw new Exception("Brak dokumentow");
		}else {//Dla kazdego dokumnetu wykonaj.....
			for (WfDocument oneDocument : documents) {
				List<IndexInfo> allIndexes = oneDocument.getIndexes();
				String receivingNo = "";
				String currentResponsible = "";
				// Each value's id is resolved to its class index to get a name, and values with a
				// null or unknown id are ignored; if a name occurs twice, the later value wins.
				for (IndexInfo indexData : allIndexes) {
					String indexName = null;
					Long id = indexData.getId();
					if (id != null) {
						DocumentClassIndex help = documentClassIndexFinder.get(id);
						if (help != null) {
							indexName = help.getName();
						}
					}
					if (indexName != null && indexName.equalsIgnoreCase("Receiving no")) {
						// String.valueOf turns a null value into the text "null", which is why the
						// checks below also reject that string.
						receivingNo = String.valueOf(indexData.getValue());
						continue;
					}
					if (indexName != null && indexName.equalsIgnoreCase("Reciving Responsible")) {
						currentResponsible = String.valueOf(indexData.getValue());
						continue;
					}
				}
				// Documents without a usable receiving number cannot be matched in the external
				// table, so they are skipped.
				if (StringUtils.isBlank(receivingNo) || receivingNo.equalsIgnoreCase("null")) {
					log.warn("Nie udalo sie pobrac wartosci Receiving no");
					continue;
				}
				//Sprawdzenie czy pole Receiving Responsible wypelnione
				if (currentResponsible != null && currentResponsible.compareTo("") != 0 && !currentResponsible.equalsIgnoreCase("null")) {
					// A responsible value that is already set marks the document as filled, so
					// repeated runs only touch documents not yet updated.
					log.debug("Dla dokumentu ".concat(receivingNo).concat(" w bazie s\u0105 ju\u017c dane z Movex"));
					continue;
				}
				

				log.info("Receiving no: " + receivingNo);
				log.info("Current responsible: " + currentResponsible);

				//Pobieranie danych (discount, warehouse, recivingResponsible) z movex
				String discount = "";
				String warehouse = "";
				String responsible = "";
				
				// Only TOTAL_DISCOUNT, ICWHLO and ICRESP are read back below; the other columns
				// are requested with them.
				Vector<String> vSearchColumnNames = new Vector<String>();
				vSearchColumnNames.add("IASUNO");
				vSearchColumnNames.add("IABUYE");
				vSearchColumnNames.add("IBITNO");
				vSearchColumnNames.add("IBPITD");
				vSearchColumnNames.add("IBPITT");
				vSearchColumnNames.add("IBPUUN");
				vSearchColumnNames.add("IBPUPR");
				vSearchColumnNames.add("IBPUCD");
				vSearchColumnNames.add("ICRPQA");
				vSearchColumnNames.add("ICTRDT");
				vSearchColumnNames.add("ICRESP");
				vSearchColumnNames.add("ICPUNO");
				vSearchColumnNames.add("ICPNLI");
				vSearchColumnNames.add("ICPNLS");
				vSearchColumnNames.add("ICSUDO");
				vSearchColumnNames.add("ICWHLO");
				vSearchColumnNames.add("ICRESP");
				vSearchColumnNames.add("TOTAL_DISCOUNT");
				HashMap<String, String> hmWhereCondition = new HashMap<String, String>();
				// Rows are matched by the ICREPN column equal to the document's receiving number.
				hmWhereCondition.put("ICREPN",receivingNo);				
				
				log.info("Zapytanie do Movex");
				List<Map<String, Object>> alResult = UniversalTableManager.getDataFromMovexTabale(movexQuery, vSearchColumnNames, hmWhereCondition);
				// With several rows, the last row's values are kept: rows with warehouses A and
				// then B leave B. With no rows, all three values stay empty strings and are still
				// written.
				for (Map<String, Object> record : alResult) {
				    // The keys are the column names asked for; a missing value gives an empty string.
				    discount = ObjectUtils.toString(record.get("TOTAL_DISCOUNT"));
				    warehouse = ObjectUtils.toString(record.get("ICWHLO"));		
				    responsible = ObjectUtils.toString(record.get("ICRESP"));	    
				}	
				
				//Wypisz dane pobrane z movex
				log.info("Discount: "+ discount);
				log.info("Warehouse: "+ warehouse);
				log.info("Reciving Responsible: "+ responsible);	
				
				//Uaktualnienie indeksow dla danego dokumentu
				log.info("Aktualizowanie indeksow...");
				// Each index is set by its name and then saved with updateDocument. Errors are
				// caught here so one bad document does not stop the rest, and updated counts only
				// saves that succeed.
				try {
					oneDocument.setIndexValue("Discount", discount);
					oneDocument.setIndexValue("Warehouse", warehouse);
					oneDocument.setIndexValue("Reciving Responsible", responsible);
					documentService.updateDocument(oneDocument);
					
					log.info("Uaktualniono indeksy dla dokumentu o Receiving no " + receivingNo);
					updated++;
				
				} catch (Exception e) {
					log.warn("Blad podczas uaktualniania indeksow dla dokumentu o Receiving no " + receivingNo, e);
				}								
			}
			log.info("Uaktualniono " + updated + " dokumentow");
		}
	}
		
	
	
	/**
	 * Searches only when the class has an index named "Receiving no", ignoring case. The finder
	 * gets the class id, an empty index-value map, an empty list, zero for both numeric arguments
	 * and an empty array, and the data of its result is returned. The method returns null when no
	 * such index exists or when anything throws; the exception is logged.
	 */
	private List<WfDocument> findDocumentsInDocClass(DocumentClass documentClass){
		List<WfDocument> listOfDocs = null;
		try{
			Set<DocumentClassIndex> indexesForDocClass = documentClass.getIndexes();
			if (indexesForDocClass != null && indexesForDocClass.size() > 0) {
				Map<Long, Object> hmIndecies = new HashMap<Long, Object>();
				for (DocumentClassIndex index : indexesForDocClass) {
					String indexName = index.getName();
					if (indexName != null
							&& indexName.equalsIgnoreCase("Receiving no")) {
						listOfDocs = documentFinder.findByIndexes(
								documentClass.getId(), hmIndecies,
								new ArrayList<>(), 0, 0, new String[] {})
								.getData();
						// Stops at the first matching index so the search runs once.
						break;
					}
				}
			}
			if (listOfDocs != null && listOfDocs.size() > 0) {
				log.info("Znaleziono " + listOfDocs.size()
						+ " dokumentow");					

			} else {
				log.info("Nie znaleziono dokumentow");
			}
		}catch(Exception e){
			log.error(e.getMessage(), e);
			return null;
		}		
		return listOfDocs;
	}	

}
