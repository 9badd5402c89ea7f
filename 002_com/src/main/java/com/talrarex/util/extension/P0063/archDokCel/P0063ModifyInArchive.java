/*
 * Validates and carries out an archive operation for a workflow activity, reading the operation
 * type, activity type, document type and registration number from the activity context. execute
 * checks the requested operation against whether a matching document already exists in the
 * archive. On failure it posts an admin comment and sets akcja to "error". Otherwise it stores a
 * new yearly id, picks a document class from typ_czynnosci, and takes one of three paths. Adding
 * copies the process's last attached document into that class through makeDocumentCopyInArchive
 * and synchronizeIndexes. Modifying and deleting rewrite the indexes of the archived document
 * named by current_document_id through synchronizeDocumentInArchive. In every path that does not
 * throw, the context map is written back at the end.
 */
package com.talrarex.util.extension.P0063.archDokCel;

import com.talrarex.util.extension.P0063.P0063Tools;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.archive.IndexInfo;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityService;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class P0063ModifyInArchive {   
    
    //--------------------------------------------------------------------------
    //---------- ZMIENNE STATYCZNE
    //--------------------------------------------------------------------------    
    // Polaczenie z dziennikiem wejsc/wyjsc
    private static Logger           log = Logger.getLogger(P0063ModifyInArchive.class);
    //--------------------------------------------------------------------------
    //---------- METODY
    //--------------------------------------------------------------------------
    /**
     * Metoda glowna aplikacji wywolywanej z parametrow AppParameter. Sprawdza poprawnosc operacji
     * zapisanej w kontekscie zadania, a nastepnie dodaje, modyfikuje lub oznacza jako usuniety
     * dokument w archiwum.
     *
     * @param s_processid
     * @param s_activityid
     * @param transaction
     * @throws ClassNotFoundException
     * @throws Exception
     */
    public static void execute(    AppParameter s_processid, AppParameter s_activityid, AppParameter transaction) 
    throws ClassNotFoundException, Exception
    {
        // Each AppParameter carries its value in the_value, so these casts throw
        // ClassCastException if the engine passes other types; they run before the try, so such
        // failures get no admin comment.
        String                  sProcessId = (String) s_processid.the_value;
        String                  sActivityId = (String) s_activityid.the_value;
        SharkTransaction        st = (SharkTransaction) transaction.the_value;
        
        log.trace("P0063ModifyInArchive - processid: " + sProcessId +", activityid: " + sActivityId);
        // The finder is obtained outside the try block, so a failure here is not reported as an
        // admin comment.
        DocumentFinder          documentFinder = FinderFactory.getDocumentFinder();
        
        try {
            ActivityService         activityService = ServiceFactory.getActivityService();
            // The keys put into this map below (akcja, id_dokumentu, DocIds) only take effect
            // because the same map is passed back to setActivityContext at the end of the try
            // block.
            Map<String, Object>     activityContext = activityService.getActivityContext(sProcessId, sActivityId);
            // A missing typ_operacji makes the compareTo calls below throw NullPointerException,
            // which the catch block reports as an admin comment and rethrows.
            String                  typ_operacji = (String) activityContext.get("typ_operacji");
            String                  typ_czynnosci = (String) activityContext.get("typ_czynnosci");
            String                  typ_dokumentu = (String) activityContext.get("typ_dokumentu");
            // The validation below treats an empty suffix as a main document and a non-empty
            // suffix as an additional document that needs its main document to be archived
            // already.
            String                  znacznik_typu_dokumentu = P0063Tools.getCodeSuffixForDocumentType(typ_czynnosci, typ_dokumentu);
            String                  numer_ewidencyjny = (String) activityContext.get("numer_ewidencyjny_zgloszenia");
    
            // Pobieramy dokumenty procesu
            List<WfDocument>        docsInProcess = documentFinder.getDocumentsFromProcess(sProcessId);
    
            // Sprawdzamy czy dokument istnieje w archiwum
            boolean                 istnieje_w_archiwum = P0063Tools.checkIfDocumentExistInArchive(typ_czynnosci, numer_ewidencyjny);
            // The two flags pick the archive action later: only the add branch sets doSaveFile and
            // only the delete branch sets doRemoveFile, so a valid run with both false is a
            // modification.
            boolean                 doSaveFile = false;
            boolean                 doRemoveFile = false;
            String                  blad_walidacji = null;

            //--------------------
            // Walidacja operacji w zaleznosci od jej typu
            if (typ_operacji.compareTo("Dodanie dokumentu") == 0) {
                // The flag is set before validation, but it is only acted on when blad_walidacji
                // stays null.
                doSaveFile = true;
                // At least one document must be attached to the process, because the add path
                // later copies the last one in the list.
                if (docsInProcess.size() == 0) {          // Brak pliku do wprowadzenia
                    blad_walidacji = "Brak dołączonego pliku tymczasowego. Dołącz plik przed zatwierdzeniem.";
                } else if (znacznik_typu_dokumentu.length() == 0 && istnieje_w_archiwum) {
                    // An empty suffix with an existing archived document means the main document
                    // would be duplicated.
                    blad_walidacji = "Dokument o podanym numerze ewidencyjnym istnieje w archiwum. Nie można dodać pliku jako nowego.";
                } else if (znacznik_typu_dokumentu.length() != 0 && !istnieje_w_archiwum) {
                    // A non-empty suffix with nothing archived means an additional document would
                    // have no main document.
                    blad_walidacji = "Dokument główny o podanym numerze ewidencyjnym nie istnieje w archiwum. Nie można dodać dokumentu dodatkowego bez dokumentu głównego.";
                }
            //----------
            } else if (typ_operacji.compareTo("Modyfikacja dokumentu") == 0) {
                // Modification only checks the additional-document rule and does not require a
                // file attached to the process.
                if (znacznik_typu_dokumentu.length() != 0 && !istnieje_w_archiwum) {
                    blad_walidacji = "Dokument główny o podanym nowym numerze ewidencyjnym nie istnieje w archiwum. Nie można dodać dokumentu dodatkowego bez dokumentu głównego.";
                }
            //----------
            } else if (typ_operacji.compareTo("Usunięcie dokumentu") == 0) {
                doRemoveFile = true;
                // Deletion is allowed only when checkIfDocumentExistInArchive reports a match for
                // the activity type and registration number.
                if (!istnieje_w_archiwum) {
                    blad_walidacji = "Dokument nie istnieje w archiwum. Nie można go usunąć.";
                }
            //----------
            } else {
                // Any typ_operacji that does not exactly equal one of the three strings above is
                // rejected.
                blad_walidacji = "Nieprawidłowa wartość indeksu <Typ operacji>. Skontaktuj się z administratorem.";
            }
            
            //--------------------
            // Gdy wystapil blad walidacji to opisz go i nie rob nic
            if (blad_walidacji != null) {
                // The archive is left untouched on a validation error, but the context with akcja
                // set to "error" is still saved below.
                P0063Tools.addCommentAsAdmin(blad_walidacji, sActivityId, sProcessId);
                activityContext.put("akcja", "error");
            //----------
            } else {
                //--------------------
                // Pobieramy identyfikator zawierajacy rok i unikalny numerator
                SequenceService         sequenceService = ServiceFactory.getSequenceService();
                String                  id = "";
                // The pattern pads the counter to at least seven digits, so sequence value 42
                // gives the id yyyy/0000042, where yyyy is the current year.
                DecimalFormat           df = new DecimalFormat("0000000"); 
                SimpleDateFormat        sdf = new SimpleDateFormat("yyyy");
                String                  year = sdf.format(new Date());   
                // The sequence name includes the current year, so each year draws from its own
                // sequence, created with arguments 1, 1 on first use.
                String                  sequenceName = "seq_id_dok_cel_".concat(year);
                if (!sequenceService.sequenceExist(sequenceName)) {
                    // creating sequence if not exists
                    sequenceService.createSequence(sequenceName, 1, 1);
                }    
                long                    number = sequenceService.getNextSequenceValue(sequenceName);
                id = year.concat("/").concat(df.format(number));            
                // The new id is stored in the context for every valid operation, including
                // modification and deletion.
                activityContext.put("id_dokumentu", id);

                //--------------------
                // Pobieramy nazwe klasy powiazana z typem czynnosci
                String                  newClassName = "";
                // Exact string matches choose the target class; any other activity type leaves
                // newClassName empty, and that empty name is passed to the archive lookups.
                if (typ_czynnosci.compareTo("Dokumenty WYWÓZ") == 0) {
                    newClassName = "Dokumenty celne eksportowe";
                //----------
                } else if (typ_czynnosci.compareTo("Dokumenty TRANZYT") == 0) {
                    newClassName = "Dokumenty celne tranzytowe";
                //----------
                } else if (typ_czynnosci.compareTo("Dokumenty PRZYWÓZ") == 0) {
                    newClassName = "Dokumenty celne importowe";
                //----------
                } else if (typ_czynnosci.compareTo("Dokumenty INNE") == 0) {
                    newClassName = "Dokumenty celne inne";
                }
                
                //--------------------
                // Jesli podczas operacji dolaczano plik to sam aktualizuj archiwum
                if (doSaveFile) {
                    log.trace("Dodawanie pliku do archiwum do klasy: " + newClassName);
                    // Takes the last element of the list returned by getDocumentsFromProcess.
                    makeDocumentCopyInArchive(docsInProcess.get(docsInProcess.size() - 1), sProcessId, sActivityId, newClassName);
                //----------
                } else if (doRemoveFile) {
                    log.trace("Usuwanie pliku z archiwum z klasy: " + newClassName);
                    // current_document_id is parsed with Long.parseLong later, so a missing or
                    // non-numeric value throws NumberFormatException.
                    String                  currentDocumentId = (String) activityContext.get("current_document_id");               
                    synchronizeDocumentInArchive(currentDocumentId, newClassName, activityContext, true);                    
                //----------
                } else {
                    log.trace("Zmiana danych bieżącego dokumentu w archiwum w klasie: " + newClassName);
                    String                  currentDocumentId = (String) activityContext.get("current_document_id");        
                    // Only the modification path copies the current document id into DocIds.
                    activityContext.put("DocIds", currentDocumentId);
                    synchronizeDocumentInArchive(currentDocumentId, newClassName, activityContext, false);                    
                }
            }
            
            //--------------------
            // Zapisanie zmian w contexcie procesu
            activityService.setActivityContext(sProcessId, sActivityId, activityContext);
            log.trace("P0063ModifyInArchive finished - processid: " + sProcessId +", activityid: " + sActivityId);
        } catch (Exception e) {
            // The exception message goes into an admin comment before the rethrow, so the engine
            // still sees the failure.
            P0063Tools.addCommentAsAdmin(e.getMessage(), sActivityId, sProcessId);
            throw e;
        }
    }
    //--------------------------------------------------------------------------
    /**
     * Metoda ma za zadanie zapisac dokument na nowo do archiwum w podanej klasie, z przepisanymi
     * indeksami, dolaczajac go do procesu, a nastepnie odlaczyc oryginal od procesu i usunac go
     * z archiwum.
     * 
     * @param doc
     * @param processId
     * @param activityId
     * @param copiedFileClassName
     */
    private static String makeDocumentCopyInArchive(WfDocument doc, String processId, String activityId, String copiedFileClassName) {
        DocumentService         documentService = ServiceFactory.getDocumentService();
        DocumentClassService    documentClassService = ServiceFactory.getDocumentClassService();
        FileService             fileService = ServiceFactory.getFileService();
        
        // Skopiuj dane definiujace plik
        List<IndexInfo>         indexes = doc.getIndexes();
        WfFile                  file = doc.getFile();
        // The open stream is passed into the definition and read by addDocument below.
        InputStream             stream = fileService.getFileInputStream(file.getId());
	String                  fileName = file.getFileName();
        String                  desc = file.getDescription();
        String                  user = file.getUploader(); 
        
        // Dodaj plik do archiwum z poprawnymi danmy
        DocumentClass   documentClass = documentClassService.getDocumentClass(copiedFileClassName);
        // Only index values whose names match an index of the target class are carried over; the
        // rest are dropped.
        Map<Long, Object>      idx = synchronizeIndexes(indexes, documentClass);
        DocumentDefinition      definition = new DocumentDefinition();        
        // The definition's process and activity ids tie the new archived copy to the same process
        // that held the original.
        definition.setDocumentClassId(documentClass.getId());
	definition.setFileName(fileName);
        definition.setDescription(desc);
	definition.setUserName(user);
	definition.setIndexes(idx);
	definition.setInputStream(stream);
        definition.setActivityId(activityId);
	definition.setProcessId(processId);
        
        // The copy is added before the original is detached and deleted, so a failure in
        // addDocument leaves the original in place.
        documentService.addDocument(definition);
        
        // Usun plik z procesu i archiwum, dopiero gdy kopia istnieje
        documentService.detachDocumentFromProcess(doc, processId);
 	// All versions are removed, so the copy added above is the only archived version.
 	documentService.deleteAllDocumentVersions(doc);
        return "";
    }    
    /**
     * Metoda przepisujaca wartosci indeksow dokumentu na indeksy klasy o tej samej nazwie
     */ 
    private static Map<Long, Object> synchronizeIndexes(List<IndexInfo> indexes, DocumentClass documentClass)
    {
        Map<Long, Object>               returnedIdx = new HashMap<Long, Object>();
        DocumentClassIndex              dCI;
        // For each index of the target class, the inner loop takes the first document index with
        // an equal name, compared case-sensitively with equals.
        Set<DocumentClassIndex>         idxSet = documentClass.getIndexes();
        Iterator<DocumentClassIndex>    iter = idxSet.iterator();
        while (iter.hasNext()) {
            dCI = iter.next();
            for(IndexInfo idx : indexes) {
                if (dCI.getName().equals(idx.getName())) {
                    // For example, a class index named placowka with id 10 and a document index
                    // placowka with value V put the entry 10 -> V into the map.
                    returnedIdx.put(dCI.getId(), idx.getValue());
                    break;
                }
            }            
        }
        
        return returnedIdx;
    }       
    //--------------------------------------------------------------------------
    /**
     * Metoda ma za zadanie powiazac zmiany dokonane w procesie do dokumentu w archiwum.
     * Dokument nalezy do klasy podanej w parametrach. Metoda odpowiednio przypisuje dane
     * do dokumentu w archiwum
     * @param fileId
     * @param className
     * @param activityContext
     * @param markAsDeleted
     */
    private static void synchronizeDocumentInArchive(String fileId, String className, 
                                                       Map<String, Object> activityContext, Boolean markAsDeleted
    ) {
        DocumentClassService    documentClassService = ServiceFactory.getDocumentClassService();
        DocumentFinder          documentFinder = FinderFactory.getDocumentFinder();
        DocumentService         documentService = ServiceFactory.getDocumentService();
        DocumentClass           documentClass = documentClassService.getDocumentClass(className);
        // fileId is parsed as a long, so null or non-numeric input throws NumberFormatException
        // before any index is touched.
        WfDocument              document = documentFinder.findByFileId(Long.parseLong(fileId), documentClass.getId());
        
        log.trace("Synchronize in archive - fileid: " + fileId + "; className: " + className);

        // Mapowanie nazw zmiennych procesu na identyfikatory indeksow danej klasy
        HashMap<String, String> listOfIndexes = new HashMap<String, String>();        
        Iterator<String>        iter;
        String                  key;

        // The branches map context variable names to index ids of the found class, and only class
        // ids 1, 2, 3 and 5 fill the map.
        if (documentClass.getId() == 1) {
            listOfIndexes.put("id_dokumentu", "1");
            listOfIndexes.put("placowka", "2");
            listOfIndexes.put("typ_dokumentu", "3");
            listOfIndexes.put("numer_ewidencyjny_zgloszenia", "4");
            listOfIndexes.put("data_zgloszenia", "5");
            listOfIndexes.put("numer_wlasny", "6");
            listOfIndexes.put("nip_kontrahenta", "7");
            listOfIndexes.put("data_archiwizacji", "8");
            // For any other class id the map stays empty, so the status_dokumentu lookup below
            // returns null and Long.parseLong throws NumberFormatException.
            listOfIndexes.put("status_dokumentu", "25");            
        } else if (documentClass.getId() == 2) {
            listOfIndexes.put("id_dokumentu", "9");
            listOfIndexes.put("placowka", "10");
            listOfIndexes.put("typ_dokumentu", "11");
            listOfIndexes.put("numer_ewidencyjny_zgloszenia", "12");
            listOfIndexes.put("data_zgloszenia", "13");
            listOfIndexes.put("numer_wlasny", "14");
            listOfIndexes.put("nip_kontrahenta", "15");
            listOfIndexes.put("data_archiwizacji", "16");  
            listOfIndexes.put("status_dokumentu", "26");
        } else if (documentClass.getId() == 3) { 
            listOfIndexes.put("id_dokumentu", "17");
            listOfIndexes.put("placowka", "18");
            listOfIndexes.put("typ_dokumentu", "19");
            listOfIndexes.put("numer_ewidencyjny_zgloszenia", "20");
            listOfIndexes.put("data_zgloszenia", "21");
            listOfIndexes.put("numer_wlasny", "22");
            listOfIndexes.put("nip_kontrahenta", "23");
            listOfIndexes.put("data_archiwizacji", "24");              
            listOfIndexes.put("status_dokumentu", "27");
        } else if (documentClass.getId() == 5) { 
            listOfIndexes.put("id_dokumentu", "28");
            listOfIndexes.put("placowka", "29");
            listOfIndexes.put("typ_dokumentu", "30");
            listOfIndexes.put("numer_ewidencyjny_zgloszenia", "31");
            listOfIndexes.put("data_zgloszenia", "32");
            listOfIndexes.put("numer_wlasny", "33");
            listOfIndexes.put("nip_kontrahenta", "34");
            listOfIndexes.put("data_archiwizacji", "35");  
            listOfIndexes.put("status_dokumentu", "36");
        }
        
        //--------------------
        // Przy usuwaniu zmieniamy tylko status dokumentu, w przeciwnym razie przepisujemy indeksy
        if (!markAsDeleted) {
            iter = listOfIndexes.keySet().iterator();
            while(iter.hasNext()) {  
                key = iter.next();  
                // Context variables that are null or absent are skipped, so the matching archive
                // indexes keep their current values.
                if (activityContext.get(key) != null) {
                    log.trace("Przypisanie - id: " + listOfIndexes.get(key) + "; value: " + activityContext.get(key));
                    // For example, in class 2 a context value typ_dokumentu = T leads to
                    // setIndexValue(11, T).
                    document.setIndexValue(Long.parseLong(listOfIndexes.get(key)), activityContext.get(key));
                }
            }      
            // The status is written after the loop, so it ends up "Aktywny" even if the context
            // held a different status_dokumentu.
            document.setIndexValue(Long.parseLong(listOfIndexes.get("status_dokumentu")), "Aktywny");
        
        } else {          
            // Deletion only changes the status index; the document itself stays in the archive.
            document.setIndexValue(Long.parseLong(listOfIndexes.get("status_dokumentu")), "Usunięty");
        }
        
        // The index changes made above are saved only by this call.
        documentService.updateDocument(document);
    }
    //--------------------------------------------------------------------------
}
