/*
 * Fills in the index columns of a stored document from the number already held in its index row
 * and from declaration data returned by the JasFbgServiceStub web service, then gives it a yearly
 * numbered identifier. A document event reaches handleEvent, which opens a connection and runs
 * proceedNewDocument as attempt 1 with notification on. When the service returns no data,
 * proceedNewDocument adds a 'To proceed' row to pm_cust_documents. proceedPendingDocuments later
 * replays such rows with the attempt raised by one and without notification. Documents with an
 * empty number, or found to be duplicates, are removed through DocTools after any notification is
 * sent.
 */
package com.talrarex.util.extension.P0063.archDokCel;

import com.talrarex.CUF.util.extension.InternalDataBase;
import com.talrarex.database.DBManagement;
import com.talrarex.enhydra.shark.transaction.WfActivityTransaction;
import com.talrarex.util.DocumentData;
import com.talrarex.util.documents.DocumentEvent;
import com.talrarex.util.documents.handlers.DocumentEventHandler;
import com.talrarex.util.extension.P0063.DocTools;
import com.talrarex.util.extension.P0063.P0063Tools;
import com.talrarex.util.extension.P0063.archDokCel.services.JasFbgServiceStub;
import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.hibernate.type.StandardBasicTypes;

public class P0063ProceedNewDocument implements DocumentEventHandler {
  
  private static Logger log = Logger.getLogger(P0063ProceedNewDocument.class);
  
  /**
   * Replays every queued row whose status is 'To proceed', all on one shared connection that is
   * closed in finally. Each row is marked 'Proceeded' before proceedNewDocument runs, so a requeue
   * from that call adds a new row instead of reviving this one. Any exception ends the whole loop,
   * and later rows stay queued for the next run.
   */
  public static void proceedPendingDocuments() {
    Connection conn = null;
    try {
      conn = InternalDataBase.connect();
      String selectQuery = "SELECT * FROM pm_cust_documents WHERE status=:status";
      SQLFinder finder = FinderFactory.getSQLFinder();
      SQLBuilder builder = new SQLBuilder();
      builder.setQuery(selectQuery);
		  builder.addScalar("id", StandardBasicTypes.STRING);
		  builder.addScalar("file_id", StandardBasicTypes.STRING);
		  builder.addScalar("doc_class_id", StandardBasicTypes.STRING);
		  builder.addScalar("attempt", StandardBasicTypes.STRING);
		  builder.addScalar("status", StandardBasicTypes.STRING);
      builder.setParameter("status", "To proceed");
      List<Map<String, Object>> listOfResults = finder.find(builder);
      for ( Map<String, Object> oneResults : listOfResults ) {
        String id = (String)oneResults.get("id");
        String file_id = (String)oneResults.get("file_id");
        String doc_class_id = (String)oneResults.get("doc_class_id");
        // The stored attempt is the one that queued the row, and the replay passes attempt+1, so a
        // row queued by attempt 1 is replayed as attempt 2.
        Integer attempt = Integer.valueOf((String)oneResults.get("attempt"));
        DocumentData dd = DBManagement.GetDocumentByFileId(doc_class_id, file_id);
        String updateQuery = "UPDATE pm_cust_documents SET status='Proceeded' WHERE id="+id;
        InternalDataBase.executeNoResultQuery(conn, updateQuery);
        proceedNewDocument(dd, false, conn, attempt+1);
      }
    }
    catch (Exception e) {
      log.warn("Przetwarzanie pliku zakończyło się błędem, z powodu wcześniejszego usunięcia pliku. Plik nie będzie więcej przetwarzany.");
      log.error(e.getMessage(), e);
    }
    finally {
      if (conn != null) {
        try {
          InternalDataBase.distconnect(conn);
        }
        catch (Exception e) {
          log.error(e.getMessage(), e);
        }
      }
    }
  }
  
  /**
   * Reads the document's index row, normalises its number and asks the web service for declaration
   * data. Unless the number is empty or a main document duplicates another, it writes the new
   * indexes back. Being static synchronized, only one thread in this JVM runs it at a time, so the
   * duplicate checks and sequence draws of two calls do not interleave. The document must already
   * have an index row.
   */
  public static synchronized void proceedNewDocument(DocumentData dd, boolean sendEmail, Connection conn, Integer attempt) throws Exception {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String currentDate = sdf.format(new Date());
    String originalFileId = String.valueOf(dd.getLFileId());
    String originalFileClassId = String.valueOf(dd.getLDocClassId());
    SQLFinder finder = FinderFactory.getSQLFinder();
    SQLBuilder builder = new SQLBuilder();
    HashMap<String, String> listOfIndexes = new HashMap<String, String>();
    String klasa = "";
    // Each class id has its own table and its own numbered index columns, and the logical index
    // names map to those numbers. For example, for class 2 placowka becomes column idx00010 in
    // table pm_idx0002.
    if ( originalFileClassId.compareTo("1") == 0 ) {
      listOfIndexes.put("id_dokumentu", "1");
      listOfIndexes.put("placowka", "2");
      listOfIndexes.put("typ_dokumentu", "3");
      listOfIndexes.put("numer_ewidencyjny_zgloszenia", "4");
      listOfIndexes.put("data_zgloszenia", "5");
      listOfIndexes.put("numer_wlasny", "6");
      listOfIndexes.put("nip_kontrahenta", "7");
      listOfIndexes.put("data_archiwizacji", "8");
      listOfIndexes.put("status_dokumentu", "25");
      klasa = "Dokumenty WYWÓZ";
    }
    else if ( originalFileClassId.compareTo("2") == 0 ) {
      listOfIndexes.put("id_dokumentu", "9");
      listOfIndexes.put("placowka", "10");
      listOfIndexes.put("typ_dokumentu", "11");
      listOfIndexes.put("numer_ewidencyjny_zgloszenia", "12");
      listOfIndexes.put("data_zgloszenia", "13");
      listOfIndexes.put("numer_wlasny", "14");
      listOfIndexes.put("nip_kontrahenta", "15");
      listOfIndexes.put("data_archiwizacji", "16");
      listOfIndexes.put("status_dokumentu", "26");
      klasa = "Dokumenty PRZYWÓZ";
    }
    else if ( originalFileClassId.compareTo("3") == 0 ) {
      listOfIndexes.put("id_dokumentu", "17");
      listOfIndexes.put("placowka", "18");
      listOfIndexes.put("typ_dokumentu", "19");
      listOfIndexes.put("numer_ewidencyjny_zgloszenia", "20");
      listOfIndexes.put("data_zgloszenia", "21");
      listOfIndexes.put("numer_wlasny", "22");
      listOfIndexes.put("nip_kontrahenta", "23");
      listOfIndexes.put("data_archiwizacji", "24");
      listOfIndexes.put("status_dokumentu", "27");
      klasa = "Dokumenty TRANZYT";
    }
    else if ( originalFileClassId.compareTo("5") == 0 ) {
        listOfIndexes.put("id_dokumentu", "28");
        listOfIndexes.put("placowka", "29");
        listOfIndexes.put("typ_dokumentu", "30");
        listOfIndexes.put("numer_ewidencyjny_zgloszenia", "31");
        listOfIndexes.put("data_zgloszenia", "32");
        listOfIndexes.put("numer_wlasny", "33");
        listOfIndexes.put("nip_kontrahenta", "34");
        listOfIndexes.put("data_archiwizacji", "35");
        listOfIndexes.put("status_dokumentu", "36");
        klasa = "Dokumenty INNE";
    }
    String idx_numer_ewidencyjny = "idx000"+listOfIndexes.get("numer_ewidencyjny_zgloszenia");
    String idx_placowka = "idx000"+listOfIndexes.get("placowka");
    String idx_typ_dokumentu = "idx000"+listOfIndexes.get("typ_dokumentu");
    // The placeholders are swapped for the class id and the file id, which picks the class table
    // and the document's row.
    String query = "SELECT DISTINCT * FROM pm_idx000@docClassId@ WHERE fileid = '@fileId@'";
    query = query.replace("@docClassId@", originalFileClassId);
    query = query.replace("@fileId@", originalFileId);
    builder.setQuery(query);
    builder.addScalar("idx000"+listOfIndexes.get("id_dokumentu"), StandardBasicTypes.STRING);
    builder.addScalar(idx_placowka, StandardBasicTypes.STRING);
    builder.addScalar(idx_typ_dokumentu, StandardBasicTypes.STRING);
    builder.addScalar(idx_numer_ewidencyjny, StandardBasicTypes.STRING);
    builder.addScalar("idx000"+listOfIndexes.get("data_zgloszenia"), StandardBasicTypes.STRING);
    builder.addScalar("idx000"+listOfIndexes.get("numer_wlasny"), StandardBasicTypes.STRING);
    builder.addScalar("idx000"+listOfIndexes.get("nip_kontrahenta"), StandardBasicTypes.STRING);
    builder.addScalar("idx000"+listOfIndexes.get("data_archiwizacji"), StandardBasicTypes.STRING);
    builder.addScalar("idx000"+listOfIndexes.get("status_dokumentu"), StandardBasicTypes.STRING);
    List<Map<String, Object>> listOfResults = finder.find(builder);
    HashMap<String, Object> currentIndexes = null;
    // Only the first result row is used; DISTINCT collapses repeated identical rows.
    currentIndexes = (HashMap<String, Object>) listOfResults.get(0);
		HashMap<String, String> newIndexes = new HashMap<String, String>();
		boolean barcodeRead = false;
		boolean dataFound = false;
		String numer_ewidencyjny = (String)currentIndexes.get(idx_numer_ewidencyjny);
		String placowka = (String) currentIndexes.get(idx_placowka);
		String kod_typu_dokumentu = "";
		String typ_dokumentu = (String)currentIndexes.get(idx_typ_dokumentu);
		
		if ( numer_ewidencyjny == null ) {
		  numer_ewidencyjny = "";
		}
		log.debug("Numer ewidencyjny: '"+numer_ewidencyjny+"'");
		// A number such as ABC-X splits into ABC and the suffix X, and that suffix picks the
		// document type when none is stored. Any other count of parts leaves the number whole and
		// the suffix empty.
		String[] numer_ewidencyjny_splitted = numer_ewidencyjny.split("-");
		if ( numer_ewidencyjny_splitted.length == 2 ) {
		  numer_ewidencyjny = numer_ewidencyjny_splitted[0];
		  kod_typu_dokumentu = numer_ewidencyjny_splitted[1];
		}
		if ( typ_dokumentu == null || typ_dokumentu.length() == 0 ) {
			typ_dokumentu = P0063Tools.getDocumentTypeForCodeSuffix(klasa, kod_typu_dokumentu);
		}
		
		if ( originalFileClassId.equals("2") ) {
  		// A 21-character OGL or OGU number is cut into parts of 3, 6, 2, 6 and 4 characters, so
  		// OGLAAAAAABBCCCCCCDDDD becomes OGL/AAAAAA/BB/CCCCCC/DDDD. Other lengths pass through
  		// unchanged.
  		if ( numer_ewidencyjny.startsWith("OGL") || numer_ewidencyjny.startsWith("OGU") ) {
  		  if ( numer_ewidencyjny.length() == 21 ) {
    		  String nowu_numer = numer_ewidencyjny.substring(0, 3) + "/" + numer_ewidencyjny.substring(3, 9) + "/" + numer_ewidencyjny.substring(9, 11) + "/" + numer_ewidencyjny.substring(11, 17) + "/" + numer_ewidencyjny.substring(17);
    		  numer_ewidencyjny = nowu_numer;
  		  }
  		}
		}
		else if ( originalFileClassId.equals("5") ){
		    // For class 5, numbers that match the pattern are regrouped with slashes between the
		    // six captured groups.
		    numer_ewidencyjny = DocTools.zmienKodKresowyZgrupuj(numer_ewidencyjny, "^(JAS)([0-9]{5})([A][0-9]{3})([0-9]{4})(CRC)([WPTI])([-]?[A-Z]?)$", "$1/$2/$3/$4/$5/$6");
		}
		
		log.debug("Numer ewidencyjny po zmianach: "+numer_ewidencyjny);
		
		newIndexes.put("placowka", placowka);
		newIndexes.put("numer_ewidencyjny_zgloszenia", numer_ewidencyjny);
		newIndexes.put("typ_dokumentu", typ_dokumentu);
    // Archive date and status are always set. The declaration date, own number and tax id are
    // added only when the service returns data, so without it those columns keep their stored
    // values in the update.
    newIndexes.put("data_archiwizacji", currentDate);
    newIndexes.put("status_dokumentu", "Aktywny");
    // A non-empty number counts as read even if the service call later fails. Failures are only
    // logged and leave dataFound false, which queues a retry further down.
    if ( numer_ewidencyjny != null && numer_ewidencyjny.length() != 0 ) {
    	log.debug("numer_ewidencyjny nie jest pusty. barcodeRead = true");
    	barcodeRead = true;
    	try {
    		log.debug("Uruchomienie WebService");
    		JasFbgServiceStub stub = new JasFbgServiceStub();
    		log.debug("Utworzony STUB");
    		// The credentials come from Shark properties with double quotes stripped, and the
    		// logon result is passed as the ticket of the MRN query.
    		String username = Shark.getInstance().getProperties().getProperty("JASFBGSERVICE.LOGIN").replace("\"", "");
    		String pass = Shark.getInstance().getProperties().getProperty("JASFBGSERVICE.PASS").replace("\"", "");
    		JasFbgServiceStub.LogOn logOn = new JasFbgServiceStub.LogOn();
    		logOn.setUserName(username);
    		logOn.setPassword(pass);
    		JasFbgServiceStub.LogOnResponse logOnResponse = stub.logOn(logOn);
    		String authenticationKey = logOnResponse.getLogOnResult();
    		log.trace("NUMBER: "+numer_ewidencyjny);
    		JasFbgServiceStub.GetMrnInfo getMrnInfo = new JasFbgServiceStub.GetMrnInfo();
    		getMrnInfo.setTicket(authenticationKey);
    		getMrnInfo.setMrn(numer_ewidencyjny);
    		JasFbgServiceStub.GetMrnInfoResponse mrnInfoResponse = stub.getMrnInfo(getMrnInfo);
    		JasFbgServiceStub.MRNInfo mrnInfo = mrnInfoResponse.getGetMrnInfoResult();
    		if ( mrnInfo != null ) {
    		  	String data_zgloszenia = sdf.format(mrnInfo.getDataZgloszenia().getTime());
        		String nip_kontrahenta = mrnInfo.getKontrahent_NIP();
        		String numer_wlasny = String.valueOf(mrnInfo.getNrWlasny());
        		log.debug("DZ: "+data_zgloszenia+", NIP: "+nip_kontrahenta+", NRW: "+numer_wlasny);
        		// The branch code from the service fills placowka only when the stored value is
        		// empty.
        		if (placowka == null || placowka.compareTo("") == 0) {
        		  newIndexes.put("placowka", mrnInfo.getKodFilii());
        		}
        		newIndexes.put("data_zgloszenia", data_zgloszenia);
        		newIndexes.put("numer_wlasny", numer_wlasny);
        		newIndexes.put("nip_kontrahenta", nip_kontrahenta);
        		dataFound = true;
    		}
    		else {
    			log.info("Brak danych o zgloszeniu numer: "+numer_ewidencyjny);
    		}
    	}
    	catch (Throwable e) {
    		log.error(e.getMessage(), e);
    	}
    }
    log.debug("Typ dokumentu: " + typ_dokumentu);
    boolean duplicate = false;
    // Only main documents are checked for duplicates; documents of any other type are never
    // treated as duplicates.
    if (typ_dokumentu.equals("Dokument główny"))
      duplicate = DocTools.checkDuplicate(numer_ewidencyjny, dd.getLDocClassId(), dd.getLFileId(), idx_numer_ewidencyjny, idx_typ_dokumentu);
    String id_dokumentu = "";
    String existingId = (String)currentIndexes.get("idx000"+listOfIndexes.get("id_dokumentu"));
    // A replay (attempt above 1) keeps the identifier written by an earlier attempt, so retries do
    // not draw new sequence numbers.
    if ( barcodeRead && !duplicate && attempt > 1 && existingId != null && existingId.length() != 0 ) {
      id_dokumentu = existingId;
    }
    else if ( barcodeRead && !duplicate) {
    	// A new identifier is the current year, a slash and the next value of that year's sequence
    	// padded to seven digits, so value 42 gives year/0000042. The sequence is created on first
    	// use, starting at 1.
    	DecimalFormat df = new DecimalFormat("0000000");
    	SimpleDateFormat yeardf = new SimpleDateFormat("yyyy");
    	String year = yeardf.format(new Date());
    	SequenceService sequs = ServiceFactory.getSequenceService();
    	String sequenceName = "seq_id_dok_cel_".concat(year);
    	if (!sequs.sequenceExist(sequenceName)) {
    		sequs.createSequence(sequenceName, 1, 1);
    	}
    	long number = sequs.getNextSequenceValue(sequenceName);
    	id_dokumentu = year.concat("/").concat( df.format(number));
    }
    // Without a number, or for a duplicate, the identifier stays empty, but nothing is written in
    // those cases.
    newIndexes.put("id_dokumentu", id_dokumentu);
    DocTools.wyprintujIndeksyDoLoga(newIndexes);
    if ( barcodeRead && !duplicate) {
      // Builds the SET list from every entry in newIndexes, mapping each logical name to its class
      // column. Single quotes are doubled and null values become NULL.
      String updateQuery = "UPDATE pm_idx000@docClassId@ SET @values@ WHERE fileid = '@fileId@'";
      String values = "";
      Iterator<String> iter = newIndexes.keySet().iterator();
      while ( iter.hasNext() ) {
        String key = iter.next();
        String value = newIndexes.get(key);
        if ( value != null ) {
          value = "'"+value.replace("'", "''")+"'";
        }
        else {
          value = "NULL";
        }
        String indexColumn = "idx000"+listOfIndexes.get(key);
        if ( values.length() == 0 ) {
          values = indexColumn+"="+value;
        }
        else {
          values += ", "+indexColumn+"="+value;
        }
      }
      updateQuery = updateQuery.replace("@docClassId@", originalFileClassId);
      updateQuery = updateQuery.replace("@fileId@", originalFileId);
      updateQuery = updateQuery.replace("@values@", values);
      InternalDataBase.executeNoResultQuery(conn, updateQuery);
      // no data from the service yet: queue the document for another attempt
      if ( !dataFound && attempt < 4 ) {
        // Stores the current attempt, so attempts 1 to 3 can requeue and attempt 4 cannot, which
        // gives at most four tries per document.
        String insertQuery = "INSERT INTO pm_cust_documents (id, file_id, doc_class_id, attempt, status) VALUES (default, '"+originalFileId+"','"+originalFileClassId+"',"+attempt+",'To proceed')";
        InternalDataBase.executeNoResultQuery(conn, insertQuery);
      }
    }
    // The reason follows a fixed precedence: missing number first, then missing service data, then
    // duplicate, then success. The replay path passes false, so only the first attempt sends a
    // notification.
    if (sendEmail)  {
    	String reason = "";
    	if (!barcodeRead) 
    		reason = "ARCHIWIZACJA_BRAK_KODU";
    	else if (!dataFound)
    		reason = "ARCHIWIZACJA_BRAK_DANYCH";
    	else if (duplicate)
    		reason = "ARCHIWIZACJA_DUPLIKAT";
    	else 
    		reason = "ARCHIWIZACJA_POPRAWNA";
    	DocTools.wyslijPowiadomienie("ZGL_CELNE", dd.getLFileId(), placowka, reason, newIndexes,klasa);
    }
    
    // Removal runs last, after the update has been skipped and after any notification has been
    // sent with the document's file id and indexes.
    if ( !barcodeRead || duplicate ) {
    	DocTools.usunDokumentZBazyIDysku(dd);
    }
  }
  
  /**
   * Processes the event's document as attempt 1 with notification on, using its own connection
   * that is closed in finally. Exceptions are logged and not rethrown, so the caller does not see
   * processing failures.
   */
  @Override
public void handleEvent(WfActivityTransaction transaction, DocumentEvent event)
      throws Exception {
    DocumentData dd = event.getDocument();
    Connection conn = null;
    try {
      conn = InternalDataBase.connect();
      proceedNewDocument(dd, true, conn, 1);
    }
    catch (Exception e) {
      log.error(e.getMessage(), e);
    }
    finally {
      if (conn != null) {
        try {
          InternalDataBase.distconnect(conn);
        }
        catch (Exception e) {
          log.error(e.getMessage(), e);
        }
      }
    }
  }
  
  public P0063ProceedNewDocument(String type) {
    super();
  }
  
}
