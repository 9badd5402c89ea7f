/*
 * Turns invoice records that the data service reports as ready into started workflow processes,
 * each with its matching text file archived and attached. execute checks the document class and
 * the directory, then for each ready header loads its decree rows and looks for a file named after
 * the header identifier. It passes them to createProcessWithDocument, which builds the definition
 * and variables through buildProcessDefinition and setRRDecreeData before adding the document.
 * Only after that succeeds are the header and its decree rows set to FIN and the file moved into a
 * backup subfolder. Progress is reported per invoice, and cancellation is checked before each one.
 */
package com.valdador.client.plannedtasks;

import com.talrarex.util.XpdlPackageManager;
import com.valdador.client.common.Categories;
import com.valdador.client.db.models.QADRRDecreeDataModel;
import com.valdador.client.db.models.QADRRHeaderDataModel;
import com.valdador.client.db.services.QADRRDataService;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.util.ProcessBuilderDefinition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

@ScheduledTask
public class RRInvoicesReader {

    /**
     * Class-wide logger for debug output, including stack traces. The Logger handed to execute
     * receives the task-level messages, so several events are written to both.
     */
    private static Logger log = Logger.getLogger(RRInvoicesReader.class);

    /**
     * Serves twice in buildProcessDefinition: as the process definition id, and as the key used to
     * look up the package that holds that definition.
     */
    private static final String FAK_DEFINITION_ID = "proces_fak";

    /**
     * Injected collaborators: documents are archived and attached through the two document
     * services, processes are created or deleted through processService, and qadRRDataService
     * reads the ready records and writes their status back.
     */
    @Autowired
    private DocumentClassService documentClassService;
    @Autowired
    private DocumentService documentService;
    @Autowired
    private ProcessService processService;
    @Autowired
    private QADRRDataService qadRRDataService;

    /**
     * Registers the task's id, its name and description keys, the invoices category and cancel
     * support. It also declares two string parameters whose ids match the parameter names of
     * execute.
     */
    @Define
    public void definition(ScheduledTaskDefinitionBuilder builder) {

        builder.id("rr-invoice-reader-scheduled-task-id")
                .name("scheduled-task.rr-invoice-reader.name")
                .description("scheduled-task.rr-invoice-reader.desc")
                .category(new Category[]{Categories.INVOICES})
                .cancelable()
                .parameter()
                .id("rrFilesPath")
                .name("scheduled-task.rr-invoice-readert.rrFilesPath.name")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("docClassName")
                .name("scheduled-task.rr-invoice-readert.docClassName.name")
                .type(Types.STRING)
                .create();

    }

    /**
     * A missing document class or an unreadable directory aborts the whole run with an exception.
     * A failure on a single invoice is logged and the loop moves on to the next one.
     */
    public void execute(@Param String rrFilesPath, @Param String docClassName, CancelationHandler cancelationHandler,
                        Logger logger, ProgressHolder progressHolder) throws Exception {
        log.debug("************************* RRInvoicesReader() ********************");
        logger.info("Rozpoczęcie odczytu faktur RR");
        try {
            logger.info("Weryfikacja klasy dokumentów o nazwie " + docClassName);
            DocumentClass documentClass = documentClassService.getDocumentClass(docClassName);
            if (documentClass == null) {
                throw new IllegalStateException("Klasa dokumentów [" + docClassName + "] nie została znaleziona.");
            }

            logger.info("Weryfikacja ścieżki do plików faktur RR");
            File directory = new File(rrFilesPath);
            // File.list returns null when the path is not a directory or cannot be read, so this
            // null check is the directory check.
            String[] flist = directory.list();
            if (flist == null) {
                throw new IOException("Nieprawidłowa ścieżka do katalogu z plikami faktur RR!");
            }

//          Tworzenie katalogu przetworzone jeśli nie istnieje
            File directoryBackup = new File(rrFilesPath + "/backup");
            // The backup folder is created only when no directory exists at that path; a failed
            // mkdir is not logged.
            if (!(directoryBackup.exists() && directoryBackup.isDirectory())) {
                if(directoryBackup.mkdir()){
                    logger.debug("Katalog dla przetworzonych plików został utworzony.");
                    log.debug("Katalog dla przetworzonych plików został utworzony.");
                }
            }

            // A null result skips the loop entirely; an empty list leaves progress at 0.0.
            List<QADRRHeaderDataModel> rrIncoices = qadRRDataService.getReadyRRInvoices();

            if (rrIncoices != null) {
                progressHolder.setProgress(0.0);
                // This is the denominator for progress and is at least 1 whenever the loop body
                // runs. With 4 invoices, progress is 0.25 after the first and 0.5 after the
                // second.
                int rrProcessedCounter = rrIncoices.size();
                int currentRRCounter = 0;

                for (QADRRHeaderDataModel rrInvoiceHeaderData : rrIncoices) {
                    String rrId = rrInvoiceHeaderData.getIdentyfikator();
                    logger.info("Przetwarzanie faktury RR o id " + rrId);

                    // Decree rows are looked up by the header identifier before the cancellation
                    // check, so they are read even for invoices that are then skipped.
                    List<QADRRDecreeDataModel> decreeData = qadRRDataService.getReadyRRDecreeRowsByIdentifier(rrId);

                    String rrFileName = rrId + ".txt";

                    // The file is expected directly in the input directory, named as identifier
                    // plus .txt: identifier A1 maps to A1.txt.
                    File rrFile = FileUtils.getFile(directory, rrId + ".txt");
                    // Cancellation does not leave the loop. Each remaining invoice logs the cancel
                    // message and sets progress to 1.0 without being processed or counted.
                    if (!cancelationHandler.isCanceled()) {
                        if (rrFile.exists() && rrFile.canRead()) {
                            logger.info("Dodanie pliku " + rrFile.getName() + " do klasy " + docClassName);
                            // Each invoice has its own try, so a failure leaves that header and
                            // its file unchanged and lets the loop continue with the next one.
                            try {
                                createProcessWithDocument(documentClass, rrFile, rrInvoiceHeaderData, decreeData, logger);

                                // FIN is written only after the process and its document were
                                // created. The header is saved before its decree rows.
                                rrInvoiceHeaderData.setStatusImportuZQAD("FIN");
                                // The two timestamps come from separate now() calls, so they can
                                // differ by a few milliseconds.
                                rrInvoiceHeaderData.setDataAktualizacji(Timestamp.valueOf(LocalDateTime.now()));
                                rrInvoiceHeaderData.setDataOdczytu(Timestamp.valueOf(LocalDateTime.now()));
                                qadRRDataService.updateHeader(rrInvoiceHeaderData);

                                if (decreeData != null) {
                                    for (QADRRDecreeDataModel decreeRow : decreeData) {
                                        decreeRow.setStatusZQAD("FIN");
                                        decreeRow.setDataOdczytu(Timestamp.valueOf(LocalDateTime.now()));
                                        qadRRDataService.updateDecree(decreeRow);
                                    }
                                }
                                // The file is moved by copying it into backup and then deleting
                                // it. This happens after the database updates, so a copy failure
                                // reaches the catch below with the invoice already marked FIN.
                                FileUtils.copyFileToDirectory(rrFile, directoryBackup);
                                FileUtils.deleteQuietly(rrFile);
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                                log.debug(e.getMessage(), e);
                            }
                        } else {
                            // A missing or unreadable file leaves the records untouched, but the
                            // invoice still counts toward progress.
                            logger.error("Brak pliku " + rrFileName + " w katalogu " + directory.getPath());
                            log.debug("Brak pliku " + rrFileName + " w katalogu " + directory.getPath());
                        }
                        // Reached after a success, a caught failure or a missing file, so progress
                        // reaches 1.0 once every invoice has been visited.
                        currentRRCounter++;
                        progressHolder.setProgress((double) currentRRCounter / rrProcessedCounter);
                    } else {
                        logger.info("Anulowano");
                        progressHolder.setProgress(1.0);
                    }
                }
            }
        } catch (Exception e) {
            // Errors from the setup checks, and any exception raised outside the per-invoice try,
            // are logged to the task logger and rethrown so the run ends as failed.
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * The process is created first because the archived document needs its id. A null id raises an
     * exception, so the caller does not mark the invoice as finished; so does a failure to add or
     * attach the document, after the new process is deleted.
     */
    private void createProcessWithDocument(DocumentClass documentClass, File rrFile, QADRRHeaderDataModel headerData,
                                           List<QADRRDecreeDataModel> decreeData, Logger logger)
            throws Exception {

        ProcessBuilderDefinition definition = buildProcessDefinition(headerData, decreeData);
        // A null id is handled by the else branch at the end of this method.
        String newProcessId = processService.createProcess(definition);

        if (newProcessId != null) {
            try {
                // The process is loaded only so that its name can appear in the final log message.
                com.valdador.pwfl.workflow.process.Process newProcess = processService.getProcess(newProcessId,
                        "processDefinition");
                DocumentDefinition docDefinition = new DocumentDefinition();

                docDefinition.setDocumentClassId(documentClass.getId());
                docDefinition.setFileName(rrFile.getName());
                docDefinition.setDescription("Faktura RR");
                docDefinition.setUserName("admin");
                docDefinition.setProcessId(newProcessId);
                // The stream is closed in the finally below whether or not addDocument succeeds.
                FileInputStream inputStream = new FileInputStream(rrFile);
                docDefinition.setInputStream(inputStream);
                docDefinition.setSaveAsNewVersion(false);

                WfDocument document;
                try {
                    document = documentService.addDocument(docDefinition);
                } finally {
                    inputStream.close();
                }
                logger.debug("Dokument faktury RR został dodany do archiwum - fileid: " + document.getId() + ", " +
                        "filename: " + rrFile.getName());
                // Attaching uses the user name admin and the same new process id that was stored
                // on the document definition.
                documentService.attachDocumentToProcess(document, "admin", newProcessId, null);
                logger.info("Dokument faktury RR został dodany do procesu: " + newProcess.getName());
            } catch (Exception e) {
                // The process without its document is deleted again, so the next run, which
                // finds the invoice unchanged, does not start a second one.
                processService.deleteProcesses(List.of(newProcessId));
                throw e;
            }
        } else {
            throw new Exception("Wystąpił problem podczas tworzenia procesu faktur");
        }
    }

    /**
     * Builds an auto-started process definition, with creator credentials read from system
     * properties, and a variable map filled from the header and, when present, the decree rows.
     */
    private ProcessBuilderDefinition buildProcessDefinition(QADRRHeaderDataModel headerData,
                                                            List<QADRRDecreeDataModel> decreeData) {
        ProcessBuilderDefinition pbd = new ProcessBuilderDefinition();
        pbd.setAutoStart(true);
        pbd.setPackageId(XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(FAK_DEFINITION_ID));
        pbd.setProcessDefId(FAK_DEFINITION_ID);
        // Both values come from system properties at each call, so a change there applies to the
        // next invoice without a restart.
        String username = SystemProperties.getString("SchedulerToolAgent.sharkUsername");
        pbd.setCreator(username);
        String password = SystemProperties.getPassword("AdminPassword");
        pbd.setCreatorPassword(password);

        // Most header values are put even when null, which HashMap allows; only the two KSeF
        // fields below are left out when null.
        Map<String, Object> variables = new HashMap<>();
        variables.put("Initiator", "admin");
        variables.put("status_procesu", "W OBIEGU");
        variables.put("proces_tworzony_automat", true);
        variables.put("faktura_rr", true);
        variables.put("identyfikator", headerData.getIdentyfikator());
        variables.put("nr_faktury", headerData.getNumerFaktury());
        if (headerData.getNumerFakturyKsef() != null) {
            variables.put("numerfaksef", headerData.getNumerFakturyKsef());
        }
        if (headerData.getDataGenerowaniaFakturyKsef() != null) {
            // The value is copied into a java.util.Date using its millisecond time.
            variables.put("data_wplywu_do_ksef", new Date(headerData.getDataGenerowaniaFakturyKsef().getTime()));
        }
        variables.put("rodzaj_faktury", "RR");
        variables.put("typ_faktury", "RR");
        // The invoice date supplies both the issue date and the receipt date variables.
        variables.put("data_wystawienia_faktur", headerData.getDataFaktury());
        variables.put("data_dostawywykonania_u", headerData.getDataDostawy());
        variables.put("data_wplywu_faktury", headerData.getDataFaktury());
        variables.put("data_podatku_vat", headerData.getDataPodatku());
        variables.put("data_ksiegowania_rr", headerData.getDataKsiegowania());
        variables.put("kod_dostawcy", headerData.getKodDostawcy());
        variables.put("waluta", headerData.getWaluta());
        variables.put("kwota_netto_w_walucie", headerData.getWartoscNettoWWalucie());
        variables.put("kwota_brutto_w_walucie", headerData.getWartoscBruttoWWalucie());
        variables.put("kurs_waluty", headerData.getKursWaluty());
        variables.put("do_zaplaty_w_walucie", headerData.getWartoscDoZaplatyWWalucie());
        variables.put("kwota_sporna", headerData.getKwotaSporna());
        variables.put("metoda_platnosci", headerData.getMetodaPlatnosci());
        variables.put("warunek_platnosci", headerData.getWarunekPlatnosci());
        variables.put("termin_platnosci", headerData.getTerminPlatnosci());
        variables.put("nr_rachunku", headerData.getNrRachunku());
        variables.put("suma_kwoty_vat", headerData.getWartoscVatWPLN());
        variables.put("fundusz_pomocji_wp", headerData.getFunduszPromocjiWp());

        // With a null list the tqad_ variables are absent. With an empty list setRRDecreeData sets
        // them all to empty strings.
        if (decreeData != null) {
            setRRDecreeData(decreeData, variables);
        }

        log.debug("variables: " + variables);
        pbd.setVariables(variables);

        return pbd;
    }

    /**
     * Builds one variable per decree column, joining the row values in list order with semicolons.
     * For rows with line numbers 1 and 2 and accounts 400 and null, tqad_lp becomes 1;2 and
     * tqad_konto becomes 400;null, since a null value turns into the text null.
     */
    private void setRRDecreeData(List<QADRRDecreeDataModel> decreeData, Map<String, Object> variables) {
        // The empty strings are the values left when the list has no rows. The first row takes the
        // first branch below, so no column begins with a separator.
        variables.put("tqad_lp", "");
        variables.put("tqad_konto", "");
        variables.put("tqad_subkonto", "");
        variables.put("tqad_mpk", "");
        variables.put("tqad_projekt", "");
        variables.put("tqad_opis_linii", "");
        variables.put("tqad_wartosc_netto_w_wa", "");
        variables.put("tqad_wartosc_netto_pln", "");
        variables.put("tqad_waluta", "");
        boolean firstRow = true;
        for (QADRRDecreeDataModel decreeRow : decreeData) {
            if (firstRow) {
                variables.put("tqad_lp", String.valueOf(decreeRow.getNrLinii()));
            } else {
                variables.put("tqad_lp", variables.get("tqad_lp") + ";" + decreeRow.getNrLinii());
            }
            if (firstRow) {
                variables.put("tqad_konto", String.valueOf(decreeRow.getKonto()));
            } else {
                variables.put("tqad_konto", variables.get("tqad_konto") + ";" + decreeRow.getKonto());
            }
            if (firstRow) {
                variables.put("tqad_subkonto", String.valueOf(decreeRow.getSubkonto()));
            } else {
                variables.put("tqad_subkonto", variables.get("tqad_subkonto") + ";" + decreeRow.getSubkonto());
            }
            if (firstRow) {
                variables.put("tqad_mpk", String.valueOf(decreeRow.getMpk()));
            } else {
                variables.put("tqad_mpk", variables.get("tqad_mpk") + ";" + decreeRow.getMpk());
            }
            if (firstRow) {
                variables.put("tqad_projekt", String.valueOf(decreeRow.getProjekt()));
            } else {
                variables.put("tqad_projekt", variables.get("tqad_projekt") + ";" + decreeRow.getProjekt());
            }
            if (firstRow) {
                variables.put("tqad_opis_linii", String.valueOf(decreeRow.getOpisLinii()));
            } else {
                variables.put("tqad_opis_linii", variables.get("tqad_opis_linii") + ";" + decreeRow.getOpisLinii());
            }
            if (firstRow) {
                // The net value in currency goes into the variable whose name ends in _w_wa, and
                // the PLN value into the next one.
                variables.put("tqad_wartosc_netto_w_wa", String.valueOf(decreeRow.getWartoscNetto()));
            } else {
                variables.put("tqad_wartosc_netto_w_wa",
                        variables.get("tqad_wartosc_netto_w_wa") + ";" + decreeRow.getWartoscNetto());
            }
            if (firstRow) {
                variables.put("tqad_wartosc_netto_pln", String.valueOf(decreeRow.getWartoscNettoWPLN()));
            } else {
                variables.put("tqad_wartosc_netto_pln",
                        variables.get("tqad_wartosc_netto_pln") + ";" + decreeRow.getWartoscNettoWPLN());
            }
            if (firstRow) {
                variables.put("tqad_waluta", String.valueOf(decreeRow.getWaluta()));
            } else {
                variables.put("tqad_waluta", variables.get("tqad_waluta") + ";" + decreeRow.getWaluta());
            }
            // From here on every column appends a semicolon and then the row's value.
            firstRow = false;
        }
    }
}
