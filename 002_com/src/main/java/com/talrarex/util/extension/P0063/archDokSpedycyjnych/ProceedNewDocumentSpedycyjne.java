/*
 * Indexes a newly stored forwarding document. It first reads the file's barcode, branch and
 * document-type columns from its class table and splits the barcode into a number and a type
 * suffix. When a barcode is present, it logs on to JasFbgService and fetches extra index values
 * for that number. It then merges those values with the branch, barcode, type, archive date,
 * status and a yearly sequence-based ID, writes them in one UPDATE, and may queue the file for a
 * retry. Last, it may send a notification and deletes documents that have no barcode or duplicate
 * a main document. handleEvent supplies the connection and closes it afterwards.
 */
package com.talrarex.util.extension.P0063.archDokSpedycyjnych;

import com.talrarex.CUF.util.extension.InternalDataBase;
import com.talrarex.enhydra.shark.transaction.WfActivityTransaction;
import com.talrarex.util.DocumentData;
import com.talrarex.util.documents.DocumentEvent;
import com.talrarex.util.documents.handlers.DocumentEventHandler;
import com.talrarex.util.extension.P0063.DocTools;
import com.talrarex.util.extension.P0063.P0063Tools;
import com.talrarex.util.extension.P0063.archDokCel.services.JasFbgServiceStub;
import com.talrarex.util.extension.P0063.config.KlasaDokumentow;
import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.hibernate.type.StandardBasicTypes;

/**
 * Archiwizacja dokumentów spedycyjnych. Zdekodowanie dokumentu i przydzielanie
 * indexów z webService.
 * 
 * Po wywołaniu zamykane jest połączenie z bazą.
 */
public class ProceedNewDocumentSpedycyjne implements DocumentEventHandler {
    /**
     * The String argument is ignored; the handler holds no instance state.
     */
    public ProceedNewDocumentSpedycyjne(String param) {}

    private static Logger log = Logger.getLogger(ProceedNewDocumentSpedycyjne.class);

    /**
     * The class-level lock lets only one document at a time pass through here, so sequence draws
     * and updates are serialized. The caller owns conn, and this method never closes it. Any
     * exception other than a web service failure propagates to the caller.
     */
    public static synchronized void proceedNewDocument(DocumentData dd,boolean sendEmail,Connection conn, Integer attempt) throws Exception {
        long file_id = dd.getLFileId();
        long doc_class_id = dd.getLDocClassId();

        //Pobierz konfigurację dla konkretnej klasy na podstawie docClassId
        KlasaDokumentow config = DocTools.pobierzKonfiguracjeKlasyDokumentow("ZLEC_SPED", doc_class_id);
        String nazwa_klasy_dokumentow = config.getNazwa();
        // Column names are "idx000" plus the mapped column number, e.g. a mapping value of 12
        // gives "idx00012".
        String idx_numer_ewidencyjny = "idx000" + config.getMapping().get(config.getNazwa_kod_kreskowy());
        String idx_placowka = "idx000" + config.getMapping().get(config.getNazwa_placowka());
        String idx_typ_dokumentu = "idx000" + config.getMapping().get(config.getNazwa_typ_dokumentu());

        /*
         * Zdekodowanie kodu kreskowego bez komunikacji z web servisem.
         * 
         */
        SQLFinder finder = FinderFactory.getSQLFinder();
        SQLBuilder builder = new SQLBuilder();

        String query = "SELECT DISTINCT * FROM pm_idx000@docClassId@ WHERE fileid = '@fileId@'";

        // Both placeholders are replaced with the numeric ids of the document.
        query = query.replace("@docClassId@", String.valueOf(doc_class_id)).replace("@fileId@", String.valueOf(file_id));

        builder.setQuery(query);
        builder.addScalar(idx_numer_ewidencyjny, StandardBasicTypes.STRING);
        builder.addScalar(idx_placowka, StandardBasicTypes.STRING);
        builder.addScalar(idx_typ_dokumentu, StandardBasicTypes.STRING);
        List<Map<String, Object>> listOfResults = finder.find(builder);
        Map<String, Object> currentIndexes = null;

        // get(0) throws when the file has no row, which aborts processing before any index is
        // written.
        currentIndexes = (HashMap<String, Object>) listOfResults.get(0);
        // Getting data from [0] element - we know, that there is only one doc.
        String kod_kreskowy = (String) currentIndexes.get(idx_numer_ewidencyjny);

        if (kod_kreskowy == null) {
            // An empty string stands for "no barcode read", and it lets the split and length
            // checks below run without null handling.
            kod_kreskowy = "";
        }

        String placowka = (String) currentIndexes.get(idx_placowka);
        String typ_dokumentu = (String) currentIndexes.get(idx_typ_dokumentu);
        String kod_typu_dokumentu = "";

        log.debug("kod_kreskowy: " + kod_kreskowy + ", placowka: " + placowka + ", typ_dokumentu: " + typ_dokumentu);

        /*
         * Format kodów dla klasy Spedycyjnych to: Numer spedycyjny - typ
         * dokumentu
         */
        String[] numer_ewidencyjny_splitted = kod_kreskowy.split("-");

        // Split only for exactly two parts, e.g. "ABC123-F" gives number "ABC123" and suffix "F".
        // "A-B-C" yields three parts and is kept whole. "ABC-" yields one part, because split
        // drops trailing empties, so the suffix stays empty.
        if (numer_ewidencyjny_splitted.length == 2) {
            kod_kreskowy = numer_ewidencyjny_splitted[0];
            kod_typu_dokumentu = numer_ewidencyjny_splitted[1];
        }

        if (typ_dokumentu == null || typ_dokumentu.length() == 0) {
            // A type already stored in the index wins; the suffix is used only when it is missing
            // or empty.
            typ_dokumentu = P0063Tools.getDocumentTypeForCodeSuffix(config.getNazwa(), kod_typu_dokumentu);
        }

        log.debug("typ_dokumentu: " + typ_dokumentu);

        /*
         * Sprawdzenie czy kod kreskowy ma być zgrupowany, jeśli ma być
         * zgrupowany to nastepuje to zaraz po wyciągnięciu kodu kreskowego z
         * bazy danych.
         * 
         */

        if (config.getRegexp_group() != null && !config.getRegexp_group().equals("")
                && !config.getReplace_group().equals("")) {
            // Grouping runs before the lookup, so the grouped code is the one sent to the service
            // and stored.
            kod_kreskowy = DocTools.zmienKodKresowyZgrupuj(kod_kreskowy,
                    config.getRegexp_group(), config.getReplace_group());
        }

        // barcodeRead gates the ID, the UPDATE and deletion; webServiceDataFound gates retry
        // queueing and the notification reason.
        boolean barcodeRead = false;
        boolean webServiceDataFound = false;
        // Mapa indeksów do wpisania w bazie
        HashMap<String, String> newIndecies = new HashMap<String, String>();

        // The web service is called only for a non-empty code.
        if (kod_kreskowy != null && kod_kreskowy.length() != 0) {
            log.debug("kod_kreskowy nie jest pusty. barcodeRead = true");

            barcodeRead = true;

            try {
                log.debug("Uruchomienie WebService");
                JasFbgServiceStub stub = new JasFbgServiceStub();

                log.debug("Utworzony STUB");

                // Surrounding double quotes in the properties are stripped. A missing property
                // makes replace throw, and the catch below logs that like any service failure.
                String username = Shark.getInstance().getProperties().getProperty("JASFBGSERVICE.LOGIN").replace("\"",
                        "");
                String pass = Shark.getInstance().getProperties().getProperty("JASFBGSERVICE.PASS").replace("\"", "");

                JasFbgServiceStub.LogOn logOn = new JasFbgServiceStub.LogOn();

                logOn.setUserName(username);
                logOn.setPassword(pass);

                // The ticket returned by logOn authenticates the getAdditionalInfo call that
                // follows.
                JasFbgServiceStub.LogOnResponse logOnResponse = stub.logOn(logOn);
                String authenticationKey = logOnResponse.getLogOnResult();

                log.trace("NUMBER: " + kod_kreskowy);

                JasFbgServiceStub.GetAdditionalInfo getAdditionalInfo = new JasFbgServiceStub.GetAdditionalInfo();

                getAdditionalInfo.setTicket(authenticationKey);
                getAdditionalInfo.setId(kod_kreskowy);
                getAdditionalInfo.setTyp("ZLEC_SPED");

                JasFbgServiceStub.GetAdditionalInfoResponse additionalInfoResponse = stub
                        .getAdditionalInfo(getAdditionalInfo);
                JasFbgServiceStub.ArrayOfKeyValueOfstringstring result = additionalInfoResponse
                        .getGetAdditionalInfoResult();

                if (result != null) {
                    JasFbgServiceStub.KeyValueOfstringstring_type0[] keyValueWebService = result
                            .getKeyValueOfstringstring();

                    if (keyValueWebService != null && keyValueWebService.length > 0) {
                        for (JasFbgServiceStub.KeyValueOfstringstring_type0 i : keyValueWebService) {
                            String key = i.getKey();

                            /*
                             * Dodatkowy warunek, aby sprawdzać czy klucz nie
                             * jest pusty.
                             * 
                             */

                            if (key != null && !key.equals("")) {
                                String value = i.getValue();

                                if (value != null) {
                                    // Only keys found in the class mapping are kept. Entries with
                                    // a null or empty key or a null value are skipped.
                                    Long col_id = config.getMapping().get(key);

                                    if (col_id == null) {
                                        log.debug("Brak mappingu dla: " + key);
                                    } else {
                                        newIndecies.put(key, value);
                                    }
                                }
                            }
                        }

                        // This is set for any non-empty answer, even when no key had a mapping and
                        // nothing was added.
                        webServiceDataFound = true;
                    }

                } else {
                    log.info("Brak danych dla kodu: " + kod_kreskowy);
                }

            } catch (Throwable e) {
                // Every failure, including Errors, is logged and swallowed, leaving
                // webServiceDataFound false so the document is processed as "no data".
                log.error(e.getMessage(), e);
            }
        }

        // These fixed entries are put after the service values, so they overwrite any service
        // value under the same name.
        newIndecies.put(config.getNazwa_placowka(), placowka);
        newIndecies.put(config.getNazwa_kod_kreskowy(), kod_kreskowy);
        newIndecies.put(config.getNazwa_typ_dokumentu(), typ_dokumentu);

        // The archive date is today in yyyy-MM-dd, using the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date());

        newIndecies.put(config.getNazwa_data_archiwizacji(), currentDate);
        newIndecies.put(config.getNazwa_status(), "Aktywny");

        boolean main_file_duplicate = false;

        // The duplicate check runs only for the "Dokument główny" type; other types are never
        // treated as duplicates.
        if (typ_dokumentu.equals("Dokument główny"))
            main_file_duplicate = DocTools.checkDuplicate(kod_kreskowy, doc_class_id, file_id, idx_numer_ewidencyjny,
                    idx_typ_dokumentu);

        String id_dokumentu = "";

        // The ID is the four-digit year, a slash and the sequence value padded to at least seven
        // digits, e.g. 42 becomes "/0000042" after the year.
        if (barcodeRead && !main_file_duplicate) {
            // Wyrownanie ID do 7 miejsc

            DecimalFormat df = new DecimalFormat("0000000");
            SimpleDateFormat yeardf = new SimpleDateFormat("yyyy");
            String year = yeardf.format(new Date());

            SequenceService sequs = ServiceFactory.getSequenceService();
            // Each calendar year has its own sequence, created on first use.
            String sequenceName = "seq_id_dok_spedycyjne_".concat(year);
            if (!sequs.sequenceExist(sequenceName)) {
                sequs.createSequence(sequenceName, 1, 1);
            }
            long number = sequs.getNextSequenceValue(sequenceName);

            id_dokumentu = year.concat("/").concat(df.format(number));
        }

        // The ID stays empty when no barcode was read or the file is a duplicate.
        newIndecies.put(config.getNazwa_id_dokumentu(), id_dokumentu);

        DocTools.wyprintujIndeksyDoLoga(newIndecies);

        if (barcodeRead && !main_file_duplicate) {
            // Table and file ids are placed into the text, while index values are bound as
            // parameters.
            String updateQuery = "UPDATE pm_idx000@docClassId@ SET @values@ WHERE fileid = '@fileId@'";
            String values = "";
            List<String> valueParams = new ArrayList<String>();

            // Column list and parameter list are built in the same pass, so placeholder i+1 always
            // matches valueParams[i]. A null value is bound as SQL NULL.
            for (String key : newIndecies.keySet()) {
                if (config.getMapping().get(key) == null) {
                    log.debug("Brak mappingu dla: " + key);
                    continue;
                }

                // Keys without a mapping were skipped above, so only mapped names reach this
                // column list.
                String indexColumn = "idx000" + config.getMapping().get(key);
                String value = newIndecies.get(key);
                valueParams.add(value);

                if (values.length() == 0) {
                    values = indexColumn + "=?";
                    continue;
                }

                values += ", " + indexColumn + "=?";
            }

            updateQuery = updateQuery.replace("@docClassId@", String.valueOf(doc_class_id))
                    .replace("@fileId@", String.valueOf(file_id)).replace("@values@", values);

            // The statement is closed in finally, even if executeUpdate throws; the exception
            // still propagates.
            PreparedStatement updateStatement = conn.prepareStatement(updateQuery);
            try {
                for (int i = 0; i < valueParams.size(); i++) {
                    updateStatement.setString(i + 1, valueParams.get(i));
                }
                updateStatement.executeUpdate();
            } finally {
                updateStatement.close();
            }

            // Retries are queued only for attempts 1 to 3. For example, handleEvent's attempt 1
            // inserts a row marked 'To proceed', while a call with attempt 4 inserts nothing.
            if (!webServiceDataFound && attempt < 4) {
                String insertQuery = "INSERT INTO pm_cust_documents (id, file_id, doc_class_id, attempt, status)"
                        + " VALUES (default, '" + file_id + "','" + doc_class_id + "'," + attempt + ",'To proceed')";
                InternalDataBase.executeNoResultQuery(conn, insertQuery);
            }
        }

        // Przesłanie mapy idx do wywołania metody wysyłającej maila
        newIndecies.put("klasa", config.getNazwa());

        // "klasa" is added after the UPDATE, so it reaches only the notification. Reasons are
        // checked in priority order, so a duplicate whose lookup also failed reports
        // ARCHIWIZACJA_BRAK_DANYCH.
        if (sendEmail) {
            String reason = "";
            if (!barcodeRead) {
                reason = "ARCHIWIZACJA_BRAK_KODU";
            } else if (!webServiceDataFound) {
                reason = "ARCHIWIZACJA_BRAK_DANYCH";
            } else if (main_file_duplicate) {
                reason = "ARCHIWIZACJA_DUPLIKAT";
            } else // sukces
                reason = "ARCHIWIZACJA_POPRAWNA";

            DocTools.wyslijPowiadomienie("ZLEC_SPED", file_id, placowka, reason, newIndecies, nazwa_klasy_dokumentow);
        }

        if ((!barcodeRead) // Brak kodu kreskowego
                || main_file_duplicate) { // Duplikat
            // Deletion comes after the notification, so the message is sent before the document is
            // removed.
            DocTools.usunDokumentZBazyIDysku(dd);
        }
    };

    @Override
    public void handleEvent(WfActivityTransaction st, DocumentEvent de) throws Exception {
        DocumentData dd = de.getDocument();
        Connection conn = null;
        try {

            conn = InternalDataBase.connect();
            // Runs with email enabled and attempt 1. Errors are logged rather than rethrown, so
            // the event handler itself does not fail.
            proceedNewDocument(dd,true,conn,1);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {

            if (conn != null) {
                try {
                    // A failure while disconnecting is logged separately, so it does not replace
                    // an earlier error.
                    InternalDataBase.distconnect(conn);
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
    }

}
