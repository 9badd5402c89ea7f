/*
 * Scheduled task that fills three indexes of archived "Receiving documents" from an external
 * table. `execute` reads the query text from a system parameter and loads the document class and
 * its documents through `findDocumentsInDocClass`. For each document it resolves the "Receiving
 * no" and "Reciving Responsible" index values by index id. It queries only documents that have a
 * receiving number and no responsible, keyed by that number. It then writes Discount, Warehouse
 * and Reciving Responsible and saves the document. The Spring-injected services are used directly
 * by `execute` and its helper, and a count of saved documents is logged at the end.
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

/*
 * Procedure to connect with Movex system. Procedure which is in charge
 * of obtaining data from Movex system to our application.
 */
@ScheduledTask
public class P0029PlannedTaskUpdateIndexes {

    private static final Logger log = LoggerFactory.getLogger(P0029PlannedTaskUpdateIndexes.class);

    /**
     * Supplies the query text read by `execute`; the other injected services load the class, its
     * documents and index names, and save updates.
     */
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

    @Define
    public void definition(ScheduledTaskDefinitionBuilder builder) {
        // Registers a cancelable task with no parameters under the invoices-flow category.
        builder.id("update-indexes-scheduled-task").name("scheduled-task.update-indexes.name").description("scheduled-task.update-indexes.desc").category(Categories.INVOICES_FLOW).cancelable().create();
    }

    public void execute(CancelationHandler cancelationHandler, org.apache.log4j.Logger logger,
            ProgressHolder progressHolder, Translator translator) throws Exception {
        int updated = 0;

        // The parameter named after this class holds the query text handed unchanged to
        // `UniversalTableManager.getDataFromMovexTabale`.
        String movexQuery = systemParameterService.getParameter("P0029PlannedTaskUpdateIndexes").getValueString();
        log.debug("Querry: "+ movexQuery);

        DocumentClass recivingNoteFileClass = documentClassService.getDocumentClass("Receiving documents", new String[] { "indexes" });
        if (recivingNoteFileClass == null) {
            throw new Exception("System didn't find class with Reciving notes in electronic archive");
        }

        Set<DocumentClassIndex> allIndicies = recivingNoteFileClass.getIndexes();
        if (allIndicies == null || allIndicies.size() == 0) {
            throw new Exception("System didn't find any indexes in Reciving documents class in archive.");
        }

        // A null list comes back when the class has no "Receiving no" index or the search throws;
        // both cases end the run here with an exception.
        List<WfDocument> documents = this.findDocumentsInDocClass(recivingNoteFileClass);
        if (documents == null || documents.size() == 0) {
            throw new Exception("Brak dokumentow");
        }

        for (WfDocument oneDocument : documents) {
            List<IndexInfo> allIndexes = oneDocument.getIndexes();
            String receivingNo = "";
            String currentResponsible = "";

            // Index names come from `documentClassIndexFinder` by id and are compared ignoring
            // case. If a name repeats, the last value wins. A null value becomes the text "null"
            // through `String.valueOf`, which counts as filled in the checks below.
            for (IndexInfo indexData : allIndexes) {
                Long id = indexData.getId();
                String indexName = null;
                if (id != null) {
                    DocumentClassIndex help = (DocumentClassIndex) documentClassIndexFinder.get(id);
                    if (help != null) {
                        indexName = help.getName();
                    }
                }
                if (indexName != null && indexName.equalsIgnoreCase("Receiving no")) {
                    receivingNo = String.valueOf(indexData.getValue());
                } else if (indexName != null && indexName.equalsIgnoreCase("Reciving Responsible")) {
                    currentResponsible = String.valueOf(indexData.getValue());
                }
            }

            // Zapobieganie wielokrotnym odpytaniom do Movex - dane moga byc pobierane
            // tylko, gdy
            // index Reciving Responsible NIE byl wypelniony wczesniej
            if (StringUtils.isBlank(receivingNo)) {
                log.warn("Nie udalo sie pobrac wartosci Receiving no");
                // Documents without a receiving number are skipped and not counted.
                continue;
            } else if (currentResponsible == null || currentResponsible.compareTo("") == 0) {
                log.info("Receiving no: " + receivingNo);
                log.info("Current responsible: " + currentResponsible);
            } else {
                log.debug("Dla dokumentu ".concat(receivingNo).concat(" w bazie s\u0105 ju\u017c dane z Movex"));
                // A responsible that is already set skips the document, so each document is
                // queried at most until that index holds a value.
                continue;
            }

            String discount = "";
            String warehouse = "";
            String responsible = "";

            // Column names requested from the query, passed in this order.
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
            // The only condition pairs column ICREPN with the document's receiving number.
            hmWhereCondition.put("ICREPN", receivingNo);

            log.info("Zapytanie do Movex");
            List<Map<String, Object>> alResult = UniversalTableManager.getDataFromMovexTabale(movexQuery, vSearchColumnNames, hmWhereCondition);

            // When several rows come back, the last row's values are kept. The keys are read in
            // lower case. With no rows, the three indexes are written as empty strings, so
            // Reciving Responsible stays empty and the document is queried again on the next run.
            // A missing key gives an empty string.
            for (Map<String, Object> record : alResult) {
                discount = ObjectUtils.toString(record.get("total_discount"));
                warehouse = ObjectUtils.toString(record.get("icwhlo"));
                responsible = ObjectUtils.toString(record.get("icresp"));
            }

            log.info("Discount: " + discount);
            log.info("Warehouse: " + warehouse);
            log.info("Reciving Responsible: " + responsible);

            log.info("Aktualizowanie indeksow...");
            // A failed update is logged with its exception and is not counted. The remaining
            // documents are still processed.
            try {
                // The three index values come from the last result row, or are empty strings when
                // there were no rows.
                oneDocument.setIndexValue("Discount", discount);
                oneDocument.setIndexValue("Warehouse", warehouse);
                oneDocument.setIndexValue("Reciving Responsible", responsible);
                this.documentService.updateDocument(oneDocument);
                log.info("Uaktualniono indeksy dla dokumentu o Receiving no " + receivingNo);
                // Only successful saves are counted in the final log line.
                updated++;
            } catch (Exception e) {
                log.warn("Blad podczas uaktualniania indeksow dla dokumentu o Receiving no " + receivingNo, e);
            }

        }
        log.info("Uaktualniono " + updated + " dokumentow");
    }

    /**
     * Returns the documents of the class, found by a search using an empty index map, an empty
     * list, zeros and an empty array. The search runs only if the class defines an index named
     * "Receiving no" in any letter case; otherwise, or on any exception, it returns null after
     * logging.
     */
    private List<WfDocument> findDocumentsInDocClass(DocumentClass documentClass) {
        List<WfDocument> listOfDocs = null;
        try {

            Set<DocumentClassIndex> indexesForDocClass = documentClass.getIndexes();

            if (indexesForDocClass != null && indexesForDocClass.size() > 0) {
                Map<Long, Object> hmIndecies = new HashMap<Long, Object>();
                for (DocumentClassIndex index : indexesForDocClass) {
                    String indexName = index.getName();
                    if (indexName != null && indexName.equalsIgnoreCase("Receiving no")) {
                        // Stops at the first matching index, so the search runs at most once.
                        listOfDocs = this.documentFinder.findByIndexes(documentClass.getId(), hmIndecies, new ArrayList<Map<String, Object>>(), 0, 0, new String[0]).getData();
                        break;
                    }
                }
            }

            if (listOfDocs != null && listOfDocs.size() > 0) {
                log.info("Znaleziono " + listOfDocs.size() + " dokumentow");
            } else {
                log.info("Nie znaleziono dokumentow");
            }
            return listOfDocs;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

}
