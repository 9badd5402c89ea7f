/*
 * Polls workflow activities that wait on QAD for booking or payment results and moves each one
 * forward once a result is found. execute runs three passes in a fixed order: payment, RR payment,
 * then booking. Each pass takes the open activities of one definition id and hands them one by one
 * to a check method. A check method reads the activity context and looks up the response header in
 * the interface tables by the context identifier. When the header exists, it copies the results
 * into the activity and process context, marks the rows FIN and accepts the activity as "admin"
 * through sendToNextActivity. When no header exists, nothing is saved and the activity waits for a
 * later run.
 */
package com.valdador.client.plannedtasks;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.common.Categories;
import com.valdador.client.db.models.QADDecreeDataModel;
import com.valdador.client.db.models.QADHeaderDataModel;
import com.valdador.client.db.models.QADPZDecreeDataModel;
import com.valdador.client.db.models.QADRRHeaderDataModel;
import com.valdador.client.db.models.QADResponseDecreeDataModel;
import com.valdador.client.db.services.QADDataService;
import com.valdador.client.db.services.QADRRDataService;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.administration.user.UserContext;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * Zadanie planowane: weryfikuje statusy księgowania i płatności faktur w QAD.
 * 
 */
@ScheduledTask
public class CheckQADBookAndPaymentState {

    /**
     * Class-level logger used for row dumps and exception stack traces at debug level; progress
     * messages go to the logger passed into execute instead.
     */
    private static Logger log = Logger.getLogger(CheckQADBookAndPaymentState.class);

    /**
     * Each of these three ids is matched exactly against activityDefinitionId in
     * findOpenActivityByActivityDefId and selects the activities for one pass of execute.
     */
    private static final String BOOK_WAITING_ACT_DEF_ID = "oczekiwanie_na_ksiegowanie_w_qad";
    private static final String PAYMENT_WAITING_ACT_DEF_ID = "oczekiwanie_na_potwierdzenie_platnosci";
    private static final String PAYMENT_RR_WAITING_ACT_DEF_ID = "oczekiwanie_na_potwierdzenie_platnosci_rr";
    /**
     * Context variable whose value is the key used in every lookup, update and delete against the
     * QAD interface tables.
     */
    private static final String IDENTIFIER_VAR_ID = "identyfikator";
    /**
     * Written to the status_ksiegowania context variable and later compared with it in
     * checkBookStatus to pick the reject path, so both uses must keep the same text.
     */
    private static final String NOT_BOOKED_STATE = "NIEZAKSI\u0118GOWANE";
    /**
     * Written to status_ksiegowania whenever the header status is anything other than "ERR", null
     * included.
     */
    private static final String BOOKED_STATE = "ZAKSI\u0118GOWANE";
    /**
     * Compared with the rodzaj_faktury context variable; only when they are equal are the PZ line
     * rows deleted after a booking error.
     */
    private static final String PZ_INVOICE_TYPE = "Magazynowa";
    /**
     * Used only in checkPaymentRRStatus to turn the RR header dates into year-month-day strings
     * for the context.
     */
    private static final SimpleDateFormat dateFromat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The QAD data services give access to the interface table rows; the activity, comment and
     * process services act on the workflow engine.
     */
    @Autowired
    private QADDataService qadDataService;

    @Autowired
    private QADRRDataService qadRRDataService;

    @Autowired
    private ActivityService activityService;

    @Autowired
    private CommentService commentService;
    
    @Autowired
    private ProcessService processService;
    
    /**
     * Column ids of the dynamic table in the process, passed to addRecords together with each row
     * map. They must match the keys set in the row maps and the keys blanked in
     * clearResponseDecreeTable.
     */
    private final String[] RESPONSE_QAD_DECREE_COLUM_IDS = new String[]{
        "tqad_lp",
        "tqad_konto",
        "tqad_subkonto",
        "tqad_mpk",
        "tqad_projekt",
        "tqad_opis_linii",
        "tqad_wartosc_netto_w_wa",
        "tqad_wartosc_netto_pln",
        "tqad_waluta",
        "tqad_komentarz_bledu"
    };
    
    /**
     * Definicja zadania planowanego
     */
    @Define
    public void definition(ScheduledTaskDefinitionBuilder builder) {
        // cancelable() allows the run to be canceled; each check method asks cancelationHandler
        // before it touches an activity.
        builder
                .id("check-qad-booking-and-payment-state-sheduled-task-id")
                .name("scheduled-task.check-qad-booking-and-payment-state.name")
                .description("scheduled-task.check-qad-booking-and-payment-state.desc")
                .category(Categories.INVOICES)
                .cancelable()
                .create();
    }

    /**
     * Metoda wykonywana przez zadanie planowane
     */
    public void execute(CancelationHandler cancelationHandler, Logger logger, ProgressHolder progressHolder) throws Exception {        
        logger.info("Weryfikacja status\u00f3w p\u0142atno\u015bci");
        // Progress is split into three equal thirds, one for each pass; each pass ends by setting
        // the exact boundary value.
        progressHolder.setProgress(0);
        // The counter is post-incremented, so the value reported lags one item behind. With 4
        // activities, the reported values are 0, 0.0825, 0.165 and 0.2475, and then the boundary
        // 0.33. With an empty list, the body never runs, so the division by size is never reached.
        int paymentWaitingActivitiesCounter = 0;
        List<Activity> paymentWaitingActivities = findOpenActivityByActivityDefId(PAYMENT_WAITING_ACT_DEF_ID);
        for (Activity paymentWaitingActivity : paymentWaitingActivities) {
            // Cancellation is checked inside each check method, so after a cancel the loop still
            // walks the list, skipping every activity while progress keeps advancing.
            checkPaymentStatus(paymentWaitingActivity, cancelationHandler, logger);            
            progressHolder.setProgress(0.33 * paymentWaitingActivitiesCounter++ / paymentWaitingActivities.size());
        }
        progressHolder.setProgress(0.33);
        logger.info("Weryfikacja status\u00f3w p\u0142atno\u015bci (RR)");
        int paymentRRWaitingActivitiesCounter = 0;
        List<Activity> paymentRRWaitingActivities = findOpenActivityByActivityDefId(PAYMENT_RR_WAITING_ACT_DEF_ID);
        for (Activity paymentRRWaitingActivity : paymentRRWaitingActivities) {
            checkPaymentRRStatus(paymentRRWaitingActivity, cancelationHandler, logger);
            // Same formula as the first pass, shifted by 0.33 into the second third.
            progressHolder.setProgress(0.33 * paymentRRWaitingActivitiesCounter++ / paymentRRWaitingActivities.size() + 0.33);
        }
        progressHolder.setProgress(0.66);
        logger.info("Weryfikacja status\u00f3w ksi\u0119gowania");
        int bookWaitingActivitiesCounter = 0;
        List<Activity> bookWaitingActivities = findOpenActivityByActivityDefId(BOOK_WAITING_ACT_DEF_ID);
        for (Activity bookWaitingActivity : bookWaitingActivities) {
            checkBookStatus(bookWaitingActivity, cancelationHandler, logger);            
            // Shifted by 0.66 into the last third; the booking pass runs after both payment
            // passes.
            progressHolder.setProgress(0.33 * bookWaitingActivitiesCounter++ / bookWaitingActivities.size() + 0.66);
        }
        progressHolder.setProgress(1);
    }
    
    /**
     * Weryfikuje status księgowania
     */
    private void checkBookStatus(Activity bookWaitingActivity, CancelationHandler cancelationHandler, Logger logger) {
        
        String processId = bookWaitingActivity.getProcessId();
        String activityId = bookWaitingActivity.getActivityId();
        // When the run is canceled, the method returns without reading or changing anything.
        if (!cancelationHandler.isCanceled()) {
            Map<String, Object> contextMap = activityService.getActivityContext(processId, activityId);
            String identifier = (String) contextMap.get(IDENTIFIER_VAR_ID);
            // The error comment and the table columns are blanked in the local map, so values
            // loaded from the stored context are replaced before rows from this response are
            // added.
            contextMap.put("komentarz_bledu_z_qad", "");
            clearResponseDecreeTable(contextMap);
            // A null header means QAD has not answered yet: the cleared map is never saved and the
            // activity stays open for the next run.
            QADHeaderDataModel foundResponseHeader = qadDataService.getProcessedResponseHeaderByIdentifier(identifier);
            if (foundResponseHeader != null) {
                logger.info("Znaleziono nag\u0142\u00f3wek w tabeli pm_client_fz_zakup dla indentyfikatora: " + identifier);
                String qadHeaderState = foundResponseHeader.getStatusDekretacjiQAD();
                // Only the exact text "ERR" marks the booking as failed and copies the header's
                // error description. StringUtils.equals is null-safe, so a null status falls to
                // the booked branch.
                if (StringUtils.equals(qadHeaderState, "ERR")) {
                    contextMap.put("status_ksiegowania", NOT_BOOKED_STATE);
                    contextMap.put("komentarz_bledu_z_qad", foundResponseHeader.getOpisBledu());
                } else {
                    contextMap.put("status_ksiegowania", BOOKED_STATE);
                }
                logger.info("Pobranie danych z tabeli pm_client_fzdk_dekret dla identyfikatora: " + identifier);
                // A null row list throws here. The exception leaves this method and execute, so
                // the remaining activities in all passes are not processed in this run and this
                // activity's context is not saved. An empty list simply adds no rows.
                List<QADResponseDecreeDataModel> responseDecree = qadDataService.getResponseDecreeRowsByIdentifier(identifier);
                if (responseDecree == null) {
                    logger.error("Nie znaleziono danych do odczytu z tabeli pm_client_fzdk_dekret dla identyfikatora: " + identifier);
                    throw new IllegalArgumentException("Nie znaleziono danych do odczytu z tabeli pm_client_fzdk_dekret dla identyfikatora: " + identifier);
                }
                for (QADResponseDecreeDataModel qadResponseDecreeDataModel :
                        responseDecree) {
                    // The per-row status decides only whether that row's error description goes
                    // into the comment column; it does not affect the booking state set from the
                    // header.
                    String qadDecreeState = qadResponseDecreeDataModel.getStatusDoQAD();
                    Map<String, String> toAdd;
                    /* NAGŁÓWEK TABELI W PROCESIE
                    tqad_lp
                    tqad_konto
                    tqad_subkonto
                    tqad_mpk
                    tqad_projekt
                    tqad_opis_linii
                    tqad_wartosc_netto_w_wa
                    tqad_wartosc_netto_pln
                    tqad_waluta
                    tqad_komentarz_bledu
                    */
                    toAdd = new HashMap<>();
                    // The numeric fields are converted to strings because the dynamic table row is
                    // a map of strings.
                    toAdd.put("tqad_lp", String.valueOf(qadResponseDecreeDataModel.getNrLinii()));
                    toAdd.put("tqad_konto", qadResponseDecreeDataModel.getKonto());
                    toAdd.put("tqad_subkonto", qadResponseDecreeDataModel.getSubkonto());
                    toAdd.put("tqad_mpk", qadResponseDecreeDataModel.getMpk());
                    toAdd.put("tqad_projekt", qadResponseDecreeDataModel.getProjekt());
                    toAdd.put("tqad_opis_linii", qadResponseDecreeDataModel.getOpisLinii());
                    toAdd.put("tqad_wartosc_netto_w_wa", String.valueOf(qadResponseDecreeDataModel.getWartoscNetto()));
                    toAdd.put("tqad_wartosc_netto_pln", String.valueOf(qadResponseDecreeDataModel.getWartoscNettoWPLN()));
                    toAdd.put("tqad_waluta", qadResponseDecreeDataModel.getWaluta());
                    if (StringUtils.equals(qadDecreeState, "ERR")) {
                        toAdd.put("tqad_komentarz_bledu", qadResponseDecreeDataModel.getOpisBledu());
                    } else {
                        toAdd.put("tqad_komentarz_bledu", "");
                    }
                    log.debug("Dodawany wiersz do dekretu: " + toAdd);
                    // addRecords receives the current context, the column order and the new row;
                    // its returned map is merged back, so later rows build on the table produced
                    // by earlier ones.
                    contextMap.putAll(DynamicTableFunctions.addRecords(contextMap, RESPONSE_QAD_DECREE_COLUM_IDS, toAdd)); //dodaje wiersz do tabeli
                    // Each row is marked FIN with the read time and persisted as soon as it has
                    // been added to the local map, before the context itself is saved.
                    qadResponseDecreeDataModel.setStatusDoQAD("FIN");
                    qadResponseDecreeDataModel.setDataOdczytu(Timestamp.valueOf(LocalDateTime.now()));
                    qadDataService.updateResponseDecree(qadResponseDecreeDataModel);
                    logger.debug("Dodano wiersz do tabeli dekretacji QAD: " + qadResponseDecreeDataModel.toString());
                }
                // The same map is written to both the activity context and the process context, so
                // the later activity sees the table and the status.
                activityService.setActivityContext(processId, activityId, contextMap);
                processService.setProcessContext(processId, contextMap);
                // The header is marked FIN and persisted after the context is saved and before
                // acceptance is attempted.
                foundResponseHeader.setStatusDekretacjiQAD("FIN");
                foundResponseHeader.setDataAktualizacji(Timestamp.valueOf(LocalDateTime.now()));
                qadDataService.updateHeader(foundResponseHeader);
                logger.debug("Zaktualizowano nag\u0142\u00f3wek dla indentyfikatora: " + identifier);
                /* PRZYCISKI DALSZEJ AKCEPTACJI ZADANIA */
                String bookState = (String) contextMap.get("status_ksiegowania");
                if (StringUtils.equals(bookState, NOT_BOOKED_STATE)) {
                    // "odrzuc" is the action name of the button used to accept the activity; the
                    // user passed is "admin".
                    logger.info("Akceptacja zadania przyciskiem Odrzu\u0107.");
                    // Acceptance runs before the interface rows are deleted. A failed acceptance
                    // returns false and leaves the rows, so the deletions below run only after
                    // acceptance succeeded.
                    if (!sendToNextActivity(activityId, processId, "odrzuc", "admin", logger)) {
                        return;
                    }
                    /* usuwanie danych z tabel interfejsowych */
                    logger.info("Usuwanie danych z tabel interfejsowych z powodu b\u0142\u0119du ksi\u0119gowania.");
                    // The invoice type comes from the process context, not from the QAD header.
                    String invoiceType = (String) contextMap.get("rodzaj_faktury");
                    if (StringUtils.equals(invoiceType, PZ_INVOICE_TYPE)) {
                        logger.info("Usuwanie wpis\u00f3w wierszy w tabeli pm_client_fzp_linie_pz");
                        // A null result is skipped, and each PZ row is deleted one by one.
                        List<QADPZDecreeDataModel> pzDecreeRowsToDelete = qadDataService.getPZDecreeRowsByIdentifier(identifier);
                        if (pzDecreeRowsToDelete != null) {
                            for (QADPZDecreeDataModel qadPZDecreeDataModel : pzDecreeRowsToDelete) {
                                qadDataService.deletePZDecree(qadPZDecreeDataModel);
                            }
                        }
                    }
                    logger.info("Usuwanie wpis\u00f3w wierszy w tabeli pm_client_fzd_linie_zakupu");
                    // Purchase line rows are deleted for every invoice type, not only for
                    // warehouse invoices.
                    List<QADDecreeDataModel> decreeRowsToDelete = qadDataService.getDecreeRowsByIdentifier(identifier);
                    if (decreeRowsToDelete != null) {
                        for (QADDecreeDataModel qadDecreeDataModel : decreeRowsToDelete) {
                            qadDataService.deleteDecree(qadDecreeDataModel);
                        }
                    }
                    logger.info("Usuwanie wpis\u00f3w wierszy w tabeli pm_client_fzdk_dekret");
                    // Reuses the row list read earlier, whose rows were already marked FIN and
                    // updated above, and deletes them.
                    for (QADResponseDecreeDataModel qadResponseDecreeDataModel : responseDecree) {
                        qadDataService.deleteResponseDecree(qadResponseDecreeDataModel);
                    }
                    logger.info("Usuwanie wpisu nag\u0142\u00f3wka w tabeli pm_client_fz_zakup");
                    // The header is deleted last, after all rows tied to the same identifier.
                    qadDataService.deleteHeader(foundResponseHeader);
                } else {
                    logger.info("Akceptacja zadania przyciskiem Zatwierd\u017a.");
                    // The boolean result is not checked here; a failed acceptance has already been
                    // logged and written as a comment on the activity by sendToNextActivity.
                    sendToNextActivity(activityId, processId, "zatwierdz", "admin", logger);
                }
            }
        }
    }
    
    /**
     * Weryfikuje status płatności
     */
    private void checkPaymentStatus(Activity paymentWaitingActivity, CancelationHandler cancelationHandler, Logger logger) {
        
        String processId = paymentWaitingActivity.getProcessId();
        String activityId = paymentWaitingActivity.getActivityId();        
        // The steps match checkBookStatus: skip when canceled, blank the comment and table, then
        // look the header up by the identifier.
        if (!cancelationHandler.isCanceled()) {
            Map<String, Object> contextMap = activityService.getActivityContext(processId, activityId);
            String identifier = (String) contextMap.get(IDENTIFIER_VAR_ID);
            contextMap.put("komentarz_bledu_z_qad", "");
            clearResponseDecreeTable(contextMap);
            // Uses the payment response header lookup; null again means no answer yet, and nothing
            // is saved.
            QADHeaderDataModel foundPaymentResponseHeader = qadDataService.getPaymentResponseHeaderByIdentifier(identifier);
            if (foundPaymentResponseHeader != null) {
                logger.info("Znaleziono nag\u0142\u00f3wek w tabeli pm_client_fz_zakup dla indentyfikatora: " + identifier);
                logger.info("Pobranie danych z tabeli pm_client_fzdk_dekret dla identyfikatora: " + identifier);
                List<QADResponseDecreeDataModel> responseDecree = qadDataService.getResponseDecreeRowsByIdentifier(identifier);
                if (responseDecree == null) {
                    logger.error("Nie znaleziono danych do odczytu z tabeli pm_client_fz_zakup dla identyfikatora: " + identifier);
                    throw new IllegalArgumentException("Nie znaleziono danych do odczytu z tabeli pm_client_fz_zakup dla identyfikatora: " + identifier);
                }                
                // The row mapping is the same as in checkBookStatus, including the "ERR" check on
                // each row, because both fill the same process table.
                for (QADResponseDecreeDataModel qadResponseDecreeDataModel :
                        responseDecree) {
                    String qadDecreeState = qadResponseDecreeDataModel.getStatusDoQAD();
                    Map<String, String> toAdd;
                    /* NAGŁÓWEK TABELI W PROCESIE
                    tqad_lp
                    tqad_konto
                    tqad_subkonto
                    tqad_mpk
                    tqad_projekt
                    tqad_opis_linii
                    tqad_wartosc_netto_w_wa
                    tqad_wartosc_netto_pln
                    tqad_waluta
                    tqad_komentarz_bledu
                    */
                    toAdd = new HashMap<>();
                    toAdd.put("tqad_lp", String.valueOf(qadResponseDecreeDataModel.getNrLinii()));
                    toAdd.put("tqad_konto", qadResponseDecreeDataModel.getKonto());
                    toAdd.put("tqad_subkonto", qadResponseDecreeDataModel.getSubkonto());
                    toAdd.put("tqad_mpk", qadResponseDecreeDataModel.getMpk());
                    toAdd.put("tqad_projekt", qadResponseDecreeDataModel.getProjekt());
                    toAdd.put("tqad_opis_linii", qadResponseDecreeDataModel.getOpisLinii());
                    toAdd.put("tqad_wartosc_netto_w_wa", String.valueOf(qadResponseDecreeDataModel.getWartoscNetto()));
                    toAdd.put("tqad_wartosc_netto_pln", String.valueOf(qadResponseDecreeDataModel.getWartoscNettoWPLN()));
                    toAdd.put("tqad_waluta", qadResponseDecreeDataModel.getWaluta());
                    if (StringUtils.equals(qadDecreeState, "ERR")) {
                        toAdd.put("tqad_komentarz_bledu", qadResponseDecreeDataModel.getOpisBledu());
                    } else {
                        toAdd.put("tqad_komentarz_bledu", "");
                    }                                       
                    log.debug("Dodawany wiersz do dekretu: " + toAdd);
                    contextMap.putAll(DynamicTableFunctions.addRecords(contextMap, RESPONSE_QAD_DECREE_COLUM_IDS, toAdd)); //dodaje wiersz do tabeli
                    qadResponseDecreeDataModel.setStatusDoQAD("FIN");
                    qadResponseDecreeDataModel.setDataOdczytu(Timestamp.valueOf(LocalDateTime.now()));
                    qadDataService.updateResponseDecree(qadResponseDecreeDataModel);
                    logger.debug("Dodano wiersz do tabeli dekretacji QAD: " + qadResponseDecreeDataModel.toString());
                }
                // The paid amount is taken from the header and stored for the process next to the
                // decree table.
                contextMap.put("kwota_zaplacona", foundPaymentResponseHeader.getWartoscZaplacona());
                activityService.setActivityContext(processId, activityId, contextMap);
                processService.setProcessContext(processId, contextMap);
                // Both the decree status and the payment status are set to FIN before acceptance
                // is attempted.
                foundPaymentResponseHeader.setStatusDekretacjiQAD("FIN");
                foundPaymentResponseHeader.setStatusPlatnosciQAD("FIN");
                foundPaymentResponseHeader.setDataAktualizacji(Timestamp.valueOf(LocalDateTime.now()));
                qadDataService.updateHeader(foundPaymentResponseHeader);
                logger.debug("Zaktualizowano nag\u0142\u00f3wek dla indentyfikatora: " + identifier);
                /* PRZYCISKI DALSZEJ AKCEPTACJI ZADANIA */
                logger.info("Akceptacja zadania przyciskiem Zap\u0142acono.");
                // Payment responses have no error branch here: a found header always leads to the
                // "zaplacono" action, and the result of acceptance is not checked.
                sendToNextActivity(activityId, processId, "zaplacono", "admin", logger);
            }
        }
    }
    
    /**
     * Weryfikuje status płatności (RR)
     */
    private void checkPaymentRRStatus(Activity paymentRRWaitingActivity, CancelationHandler cancelationHandler, Logger logger) {

        String processId = paymentRRWaitingActivity.getProcessId();
        String activityId = paymentRRWaitingActivity.getActivityId();
        // Unlike the other two checks, this one neither blanks the comment nor the table; the
        // context is changed and saved only when a header is found.
        if (!cancelationHandler.isCanceled()) {            
            Map<String, Object> contextMap = activityService.getActivityContext(processId, activityId);
            String identifier = (String) contextMap.get(IDENTIFIER_VAR_ID);
            /* AKTUALIZACJA NAGŁÓWKA */
            QADRRHeaderDataModel rrPaymentResponseHeader = qadRRDataService.getResponsePaymentRRInvoiceByIdentifier(identifier);
            if (rrPaymentResponseHeader != null) {
                logger.info("Znaleziono nag\u0142\u00f3wek w tabeli pm_client_frr_zakup dla indentyfikatora: " + identifier);
                String qadPaymentState = rrPaymentResponseHeader.getStatusPlatnosciQAD();
                logger.info("Status p\u0142atno\u015bci z QAD: "  + qadPaymentState);
                // "ERR" leads to the "nie_zaplacono" action with the QAD error description. Any
                // other value, null included, leads to "zaplacono" with the amount and dates.
                if (StringUtils.equals(qadPaymentState, "ERR")) {
                    contextMap.put("komentarz_bledu_z_qad", rrPaymentResponseHeader.getOpisBledu());                    
                    // The context is saved before acceptance, so the next activity already sees
                    // the error comment.
                    activityService.setActivityContext(processId, activityId, contextMap);
                    processService.setProcessContext(processId, contextMap);
                    logger.info("Akceptacja zadania przyciskiem Nie zap\u0142acono.");
                    if (!sendToNextActivity(activityId, processId, "nie_zaplacono", "admin", logger)) {
                        return;
                    }
                } else {
                    contextMap.put("kwota_zaplacona", rrPaymentResponseHeader.getWartoscZaplacona());                    
                    // The tax date and the payment due date are stored as year-month-day strings
                    // through the shared formatter.
                    contextMap.put("data_podatku_vat", dateFromat.format(rrPaymentResponseHeader.getDataPodatku()));
                    contextMap.put("termin_platnosci", dateFromat.format(rrPaymentResponseHeader.getTerminPlatnosci()));                    
                    // Saved to both contexts before acceptance, in the same way as the error
                    // branch.
                    activityService.setActivityContext(processId, activityId, contextMap);
                    processService.setProcessContext(processId, contextMap);
                    logger.info("Akceptacja zadania przyciskiem Zap\u0142acono.");
                    if (!sendToNextActivity(activityId, processId, "zaplacono", "admin", logger)) {
                        return;
                    }
                }              
                // The header is marked FIN after acceptance in both branches. A failed acceptance
                // returns before this, so the header stays unfinished and the next run picks it up
                // again.
                rrPaymentResponseHeader.setStatusPlatnosciQAD("FIN");
                // The update time is set only after a successful acceptance, together with the FIN
                // status.
                rrPaymentResponseHeader.setDataAktualizacji(Timestamp.valueOf(LocalDateTime.now()));
                qadRRDataService.updateHeader(rrPaymentResponseHeader);
                logger.debug("Zaktualizowano nag\u0142\u00f3wek dla indentyfikatora: " + identifier);
            } else {
                // No header yet: only a log line is written, and the activity is checked again on
                // the next run.
                logger.info("Oczekiwanie na nadanie statusu p\u0142atno\u015bci QAD dla identyfikatora: " + identifier);
            }
        }
    }
    
    /**
     * Blanks the same ten column ids that RESPONSE_QAD_DECREE_COLUM_IDS lists; only the booking
     * and payment checks call it, on their local map before they add rows.
     */
    private void clearResponseDecreeTable(Map<String, Object> contextMap) {
        contextMap.put("tqad_lp", "");
        contextMap.put("tqad_konto", "");
        contextMap.put("tqad_subkonto", "");
        contextMap.put("tqad_mpk", "");
        contextMap.put("tqad_projekt", "");
        contextMap.put("tqad_opis_linii", "");
        contextMap.put("tqad_wartosc_netto_w_wa", "");
        contextMap.put("tqad_wartosc_netto_pln", "");
        contextMap.put("tqad_waluta", "");
        contextMap.put("tqad_komentarz_bledu", "");
    }
    
    /**
     * Pobiera listę otwartych zadań o podanym identyfikatorze definicji zadania
     *
     * @param sActivityDefId id definicji zadania
     */
    public List<Activity> findOpenActivityByActivityDefId(String sActivityDefId) {
        // The criteria filter only on the definition id, so closed activities of that definition
        // are loaded too and removed in the loop below.
        DetachedCriteria dc = DetachedCriteria.forClass(Activity.class);
        dc.add(Restrictions.eq("activityDefinitionId", sActivityDefId));

        // The finder is taken from the factory on every call and is not stored in a field.
        ActivityFinder activityFinder = FinderFactory.getActivityFinder();
        List<Activity> activityList = activityFinder.findByCriteria(dc);

        // A new list is returned; it is empty when no activity of that definition is open, and the
        // caller's loop then does nothing.
        List<Activity> result = new ArrayList<>();
        for (Activity activity : activityList) {
            // Sprawdzenie czy zadanie nie jest zamknięte
            if (activity.isOpen()) {
                result.add(activity);
            }
        }
        return result;
    }
    
    /**
     * Metoda potrzebna do akceptacji zadania (przekazania w przód procesu)
     *
     * @param activityId - id zadania
     * @param processId - id procesu
     * @param sActionName - nazwa przycisku do kliknięcia żeby przejść dalej
     * @param sUserName - nazwa użytkownika, który chce przejść dalej
     * @return czy zadanie zostało zaakceptowane
     */
    public boolean sendToNextActivity(String activityId, String processId, String sActionName, String sUserName, Logger logger) {
        // The definition names the process, the activity, the accepting user and the button
        // action, and its ignore-ownership flag is set before it is passed to acceptActivity.
        AcceptationDefinition ad = new AcceptationDefinition(processId, activityId, sUserName, sActionName);
        ad.setIgnoreOwnerShip(true);
        try {
            // The user context is switched to the accepting user before acceptance. This sits
            // inside the try, so a failure to activate is handled like a failed acceptance.
            UserContext.activate(sUserName);
            activityService.acceptActivity(ad);
            return true;
        } catch (Exception ex) {
            logger.error("Problem podczas akceptacji zadania buforowego: " + activityId);
            logger.error("Tre\u015b\u0107 b\u0142\u0119du: " + ex.getMessage());
            Comment comment = new Comment();
            comment.setActivityId(activityId);
            comment.setProcessId(processId);
            // The comment is always attributed to "admin", whatever user name was passed in.
            comment.setUserId("admin");
            // The comment timestamp is the current time in epoch milliseconds, taken from Joda
            // DateTime.
            comment.setTimestamp(DateTime.now().getMillis());
            comment.setComment("Wyst\u0105pi\u0142 b\u0142\u0105d podczas automatycznej akceptacji zadania: " + ex.getMessage());
            commentService.createComment(comment);
            // The full stack trace goes only to the class logger at debug level, while the task
            // logger gets the message at error level.
            log.debug(ex.getMessage(), ex);
            return false;
        }
    }
}
