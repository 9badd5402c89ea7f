/*
 * Runs one invoice workflow step: it reads invoice fields from the running process's context,
 * normalises dates and the VAT rate, and looks up a supplier number plus per-order data through
 * DataChooserTools queries. It then writes the results and an "Action" outcome back into the same
 * context. execute drives the whole flow. The four order lookups and the supplier lookup return
 * values and post admin comments when a query gives no usable row, and checkDuplicate searches
 * other processes of the same definition. "Action" is overwritten step by step:
 * no_responsible_person, then missing_po, then duplicate, and error on any exception. The context
 * is saved in a finally block, so partial results persist even when a step fails.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.client.tools.DataChooserTools;
import com.valdador.client.tools.Tools;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.process.ProcessDefinition;
import com.valdador.pwfl.workflow.process.ProcessFinder;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class P0029ElectronicInvoiceProcessing {
    private Logger log = LoggerFactory.getLogger(P0029ElectronicInvoiceProcessing.class);
    @Autowired
    private ProcessService processService;
    @Autowired
    private DocumentClassService documentClassService;
    @Autowired
    private DocumentFinder documentFinder;
    @Autowired
    private ProcessFinder processFinder;
    @Autowired
    private CommentService commentService;


    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        builder.id("electronic-invoice-processing-app")
                .name("application.electronic-invoice-processing.name")
                .description("application.electronic-invoice-processing.desc")
                .category(Categories.ELECTRONIC_INVOICES)
                .icon(SilkIconPack.APPLICATION)
                .parameter()
                    .id("documentClass").name("electronic-invoice-processing.documentClass.name")
                    .description("electronic-invoice-processing.documentClass.desc").type(Types.STRING)
                    .create()
                .parameter()
                    .id("user_101").name("electronic-invoice-processing.user_101.name")
                    .description("electronic-invoice-processing.user_101.desc").type(Types.STRING)
                    .create()
                .parameter()
                    .id("user_102").name("electronic-invoice-processing.user_102.name")
                    .description("electronic-invoice-processing.user_102.desc").type(Types.STRING)
                    .create()
                .parameter()
                    .id("user_104").name("electronic-invoice-processing.user_104.name")
                    .description("electronic-invoice-processing.user_104.desc").type(Types.STRING)
                    .create()
                .parameter()
                    .id("user_def").name("electronic-invoice-processing.user_def.name")
                    .description("electronic-invoice-processing.user_def.desc").type(Types.STRING)
                    .create();
    }

    /**
     * documentClass names the document class that must have at least one document attached to the
     * process. user_101, user_102 and user_104 are receivers chosen by order-number prefix, and
     * user_def is the fallback receiver.
     */
    public void execute(ApplicationContext context,
                        @Param String documentClass,
                        @Param String user_101, @Param String user_102, @Param String user_104,
                        @Param String user_def) {
        log.info("*************** START: ElectronicInvoiceProcessing ******** ");

        String activityId = context.getActivityId();
        String processId = context.getProcessId();
        // The map is changed in place and only persisted by setProcessContext in the finally
        // block, so every put below is lost unless that block runs.
        Map<String, Object> processContext = processService.getProcessContext(processId);
        // Starting outcome. Later checks overwrite it, so the last matching condition wins.
        processContext.put("Action", "no_responsible_person");
        // Stays in effect when no order number starts with 101, 102 or 104.
        processContext.put("responsible_person_invo", user_def); // in case default responsible person is to be used
        try {
            String supplierInvoiceNo = (String) processContext.get("supplier_invoice_no");
            String vatNo = (String) processContext.get("vat_no");
            String invoiceDate = (String) processContext.get("invoice_date");
            // Only values of exactly eight characters are reformatted, e.g. "20270505" becomes
            // "2027-05-05". A ten-character "2027-05-05" or any other length is kept unchanged.
            if (StringUtils.isNotBlank(invoiceDate) && invoiceDate.length() == 8) {
                invoiceDate = convertDate(invoiceDate);
            }
            log.debug("invoiceDate: " + invoiceDate);
            String dueDate = (String) processContext.get("due_date");
            if (StringUtils.isNotBlank(dueDate) && dueDate.length() == 8) {
                dueDate = convertDate(dueDate);
            }
            log.debug("dueDate: " + dueDate);

            // A blank supplier number does not stop processing. It is still written to the context
            // as blank and used as a duplicate-search criterion.
            String supplierNo = getSupplierNoFromMovex(vatNo, processId, activityId);
            if (StringUtils.isBlank(supplierNo)) {
                if (StringUtils.isNotBlank(vatNo)) {
                    Tools.addComment(processId, activityId, "admin",
                            "Supplier No for Vat no=" + vatNo + " not found in M3Data.", (new Date().getTime()), commentService);
                } else {
                    Tools.addComment(processId, activityId, "admin",
                            "Supplier No for empty Vat no not found in M3Data.", (new Date().getTime()), commentService);
                }
            }

            // A decimal comma becomes a point, e.g. "25,5" becomes "25.5". If vat_rate is absent,
            // replaceAll throws, and the catch below turns that into Action error.
            String vatRate = (String) processContext.get("vat_rate");
            vatRate = vatRate.replaceAll(",", ".");

            // Registration date is the server's current date in yyyy-MM-dd form, taken at the
            // moment this step runs.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String registrationDate = sdf.format(new Date());
            log.debug("registrationDate: " + registrationDate);

            processContext.put("supplier_no", supplierNo);
            processContext.put("registration_date", registrationDate);
            processContext.put("invoice_date", invoiceDate);
            processContext.put("due_date", dueDate);
            processContext.put("vat_rate", vatRate);

            // The four string lists are parallel. Each gets one entry per non-blank order number,
            // in input order, and after joining with ";" the positions line up across the tf_
            // context keys.
            List<Map<String, String>> poAndFacilitiesList = new ArrayList<>();
            List<String> poStateList = new ArrayList<>();
            List<String> facilityList = new ArrayList<>();
            List<String> vatCodeList = new ArrayList<>();
            List<String> paymentTermList = new ArrayList<>();
            String orderNumberValue = (String) processContext.get("order_number");
            log.debug("orderNumberValue: {}", orderNumberValue);
            if (StringUtils.isNotBlank(orderNumberValue)) {
                // StringUtils.split drops empty tokens, so "101A;;102B" yields two orders. Tokens
                // are not trimmed individually, so in "101A; ;102B" the " " token is skipped only
                // by the blank check below.
                String[] orderNumbers = StringUtils.split(orderNumberValue.trim(), ";");
                for (String orderNumber : orderNumbers) {
                    log.debug("orderNumber: {}", orderNumber);
                    Map<String, String> poAndFacilities = new HashMap<>();

                    if (StringUtils.isNotBlank(orderNumber)) {
                        poAndFacilities.put("PO", orderNumber);
                        // The defaults ensure each list gets a value for this order even when a
                        // lookup returns blank. That keeps the joined strings aligned by position.
                        poAndFacilities.put("PO_STATE", "NONE");
                        poAndFacilities.put("FACILITY", "");
                        poAndFacilities.put("VAT_CODE", "");
                        poAndFacilities.put("PAYMENT_TERM", "");

                        // Each lookup runs its own query, so n order numbers cost 4n queries, and
                        // each failed lookup adds its own admin comment.
                        String state = getPOStateFromMovex(orderNumber, processId, activityId);
                        if (StringUtils.isNotBlank(state)) {
                            poAndFacilities.put("PO_STATE", state);
                        }
                        String facility = getFacilityFromMovex(orderNumber, processId, activityId);
                        if (StringUtils.isNotBlank(facility)) {
                            poAndFacilities.put("FACILITY", facility);
                        }
                        String vatCode = getVATCodeMovex(orderNumber, processId, activityId);
                        if (StringUtils.isNotBlank(vatCode)) {
                            poAndFacilities.put("VAT_CODE", vatCode);
                        }
                        String paymentTerm = getPaymentTermFromMovex(orderNumber, processId, activityId);
                        if (StringUtils.isNotBlank(paymentTerm)) {
                            poAndFacilities.put("PAYMENT_TERM", paymentTerm);
                        }
                        log.debug("orderNumber: " + orderNumber + ", orderState: " + state + ", facility: " + facility + " vatCode: "
                                + vatCode + ", paymentTerm: " + paymentTerm);
                        poStateList.add(poAndFacilities.get("PO_STATE"));
                        facilityList.add(poAndFacilities.get("FACILITY"));
                        vatCodeList.add(poAndFacilities.get("VAT_CODE"));
                        paymentTermList.add(poAndFacilities.get("PAYMENT_TERM"));
                        poAndFacilitiesList.add(poAndFacilities);
                    }
                }
            }
            // Example: orders "101A;102B" with states 80 and 70 produce "80;70". With no valid
            // orders, every joined value is the empty string.
            String poStates = StringUtils.join(poStateList, ";");
            processContext.put("tf_order_number_state", poStates);

            String facilities = StringUtils.join(facilityList, ";");
            processContext.put("facility", facilities);

            String vatCodes = StringUtils.join(vatCodeList, ";");
            processContext.put("tf_vat_code", vatCodes);

            String paymentTerms = StringUtils.join(paymentTermList, ";");
            processContext.put("tf_payment_terms", paymentTerms);

            // Overrides no_responsible_person. A later duplicate finding overrides this in turn,
            // so missing_po survives only when no duplicate is found.
            if (poAndFacilitiesList.isEmpty() || !correctPOs(poAndFacilitiesList)) {
                processContext.put("Action", "missing_po");
            }
            // Only orders with a recognised prefix add receivers. When none match, the set is
            // empty and the user_def value put earlier is kept.
            Set<String> taskReceiversSet = getTaskReceiver(poAndFacilitiesList, user_101, user_102, user_104);
            log.debug("taskReceiversSet: " + taskReceiversSet);
            if (!taskReceiversSet.isEmpty()) {
                processContext.put("responsible_person_invo", StringUtils.join(taskReceiversSet, ";"));
            }

            // Uses the converted yyyy-MM-dd invoice date. checkDuplicate also tries the compact
            // form itself.
            boolean bDuplicate = checkDuplicate(supplierNo, supplierInvoiceNo, invoiceDate, processId);
            log.debug("foundDuplicate: " + bDuplicate);
            if (bDuplicate) {
                processContext.put("Action", "duplicate");
                String commentMsg = String.format("Duplicate of invoice has been found: Supplier=%s, Supplier no=%s, " +
                        "Invoice date=%s. New Invoice flow process will not be created.", supplierNo, supplierInvoiceNo,
                        invoiceDate);
                Tools.addComment(processId, activityId, "admin", commentMsg, (new Date().getTime()), commentService);
            }

            // Counts attached documents whose class id equals the configured class. Zero raises an
            // exception caught below, so Action ends as error even if a duplicate or missing PO
            // was found earlier.
            int documents = 0;
            DocumentClass docClass = documentClassService.getDocumentClass(documentClass);
            List<WfDocument> currentDocuments = documentFinder.getDocumentsFromProcess(processId);
            for (WfDocument wfDocument : currentDocuments) {
                if (Long.compare(wfDocument.getDocumentClassId(), docClass.getId()) == 0) {
                    documents++;
                }
            }
            if (documents == 0) {
                throw new NullPointerException("No document attached in " + documentClass + "!");
            }

        } catch (Exception e) {
            // Any exception, including the deliberate one above, sets Action to error and stores
            // its message as an admin comment. Values already put into the map before the failure
            // stay there and are saved.
            processContext.put("Action", "error");
            Tools.addComment(processId, activityId, "admin",
                    "Error message: " + e.getLocalizedMessage(), (new Date().getTime()), commentService);
        } finally {
            // Runs on success and on error alike, so the outcome and any partial results always
            // reach the process.
            processService.setProcessContext(processId, processContext);
        }


    }

    /**
     * Returns true only when every state is numeric and at least 75. For example ["80","75"] gives
     * true, while ["80","74"] or ["NONE"] gives false. A non-numeric state other than NONE makes
     * parseInt throw, which reaches execute's catch and sets Action to error. An empty list
     * returns true, but execute tests isEmpty first.
     */
    private boolean correctPOs(List<Map<String, String>> poAndFacilitiesList) {
        for (Map<String, String> map : poAndFacilitiesList) {
            String state = map.get("PO_STATE").trim();
            if (StringUtils.equals(state, "NONE")) {
                return false;
            }
            int iState = Integer.parseInt(state);
            if (Integer.compare(iState, 75) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches on the PO prefix only. The set removes repeats, e.g. "101A;101B;104C" gives
     * {user_101, user_104}. HashSet order is unspecified, so the order of the joined receiver
     * string may vary.
     */
    private Set<String> getTaskReceiver(List<Map<String, String>> poList, String user_101, String user_102, String user_104) {
        Set<String> taskUsersSet = new HashSet<>();
        poList.forEach(map -> {
            if (map.get("PO").startsWith("101")) {
                taskUsersSet.add(user_101);
            } else if (map.get("PO").startsWith("102")) {
                taskUsersSet.add(user_102);
            } else if (map.get("PO").startsWith("104")) {
                taskUsersSet.add(user_104);
            }
        });

        return taskUsersSet;
    }


    /**
     * Returns the state of the first row even when several rows come back, unlike the facility,
     * payment-term and VAT-code lookups, which reject more than one row. Returns "" when no row is
     * found.
     */
    private String getPOStateFromMovex(String orderNumber, String processId, String activityId) {
        String poState = "";

        DataChooserTools tools = new DataChooserTools();
        Map<String, String> mCriteria = new HashMap<>();
        mCriteria.put("order_number", orderNumber);
        Map<String, String> mCustomKeys = new HashMap<>();
        mCustomKeys.put("NameForQuery", "qry_inv_po_state");
        // Same call shape as the other lookups; only the criteria map and the NameForQuery value
        // differ.
        List<Map<String, String>> result = tools.getDataChooserResult(0,
                20, "", "", mCriteria, mCustomKeys);
        log.debug("found poStates: {}", result);
        if (result != null) {
            if (result.size() == 0) {
                Tools.addComment(processId, activityId, "admin",
                        "PO state not found in M3Data for Order number = "
                                + orderNumber + ".", (new Date().getTime()), commentService);
            } else {
                poState = result.get(0).get("ibpusl");
            }
        } else {
            Tools.addComment(processId, activityId, "admin",
                    "PO state not found for Order number = "
                            + orderNumber + ", result == null.", (new Date().getTime()), commentService);
        }
        return poState;
    }

    /**
     * Requires exactly one row. Zero or several rows, or a null result, add an admin comment and
     * return "", which execute keeps as the empty default.
     */
    private String getFacilityFromMovex(String orderNumber, String processId, String activityId) {
        String facility = "";

        DataChooserTools tools = new DataChooserTools();
        Map<String, String> mCriteria = new HashMap<>();
        mCriteria.put("order_number", orderNumber);
        Map<String, String> mCustomKeys = new HashMap<>();
        mCustomKeys.put("NameForQuery", "qry_inv_po_facility");
        List<Map<String, String>> result = tools.getDataChooserResult(0,
                20, "", "", mCriteria, mCustomKeys);
        log.debug("found facilities: {}", result);
        if (result != null) {
            if (result.size() == 0 || result.size() > 1) {
                Tools.addComment(processId, activityId, "admin",
                        "Facility not found in M3Data for Order number = "
                                + orderNumber + " or found more than one result.", (new Date().getTime()), commentService);
            } else {
                facility = result.get(0).get("iafaci");
            }
        } else {
            Tools.addComment(processId, activityId, "admin",
                    "Facility not found for Order number = "
                            + orderNumber + ", result == null.", (new Date().getTime()), commentService);
        }
        return facility;
    }

    /**
     * Uses the same exactly-one-row rule as the facility lookup and returns "" otherwise.
     */
    private String getPaymentTermFromMovex(String orderNumber, String processId, String activityId) {
        String paymentTerm = "";

        DataChooserTools tools = new DataChooserTools();
        Map<String, String> mCriteria = new HashMap<>();
        mCriteria.put("order_number", orderNumber);
        Map<String, String> mCustomKeys = new HashMap<>();
        mCustomKeys.put("NameForQuery", "qry_inv_po_payment_term");
        List<Map<String, String>> result = tools.getDataChooserResult(0,
                20, "", "", mCriteria, mCustomKeys);
        log.debug("found paymentTerms: {}", result);
        if (result != null) {
            if (result.size() == 0 || result.size() > 1) {
                Tools.addComment(processId, activityId, "admin",
                        "Payment term not found in M3Data for Order number = "
                                + orderNumber + " or found more than one result.", (new Date().getTime()), commentService);
            } else {
                paymentTerm = result.get(0).get("iatepy");
            }
        } else {
            Tools.addComment(processId, activityId, "admin",
                    "Payment term not found for Order number = "
                            + orderNumber + ", result == null.", (new Date().getTime()), commentService);
        }
        return paymentTerm;
    }

    /**
     * Uses the same exactly-one-row rule as the facility lookup and returns "" otherwise.
     */
    private String getVATCodeMovex(String orderNumber, String processId, String activityId) {
        String vatCode = "";

        DataChooserTools tools = new DataChooserTools();
        Map<String, String> mCriteria = new HashMap<>();
        mCriteria.put("order_number", orderNumber);
        Map<String, String> mCustomKeys = new HashMap<>();
        mCustomKeys.put("NameForQuery", "qry_inv_po_vat_code");
        List<Map<String, String>> result = tools.getDataChooserResult(0,
                20, "", "", mCriteria, mCustomKeys);
        log.debug("found vatCodes: {}", result);
        if (result != null) {
            if (result.size() == 0 || result.size() > 1) {
                Tools.addComment(processId, activityId, "admin",
                        "Vat code not found in M3Data for Order number = "
                                + orderNumber + " or found more than one result.", (new Date().getTime()), commentService);
            } else {
                vatCode = result.get(0).get("ibvtcd");
            }
        } else {
            Tools.addComment(processId, activityId, "admin",
                    "Vat code not found for Order number = "
                            + orderNumber + ", result == null.", (new Date().getTime()), commentService);
        }
        return vatCode;
    }

    /**
     * Searches by the digits of the VAT number only and requires exactly one row. A blank number
     * produces an empty criterion, and the query still runs.
     */
    private String getSupplierNoFromMovex(String vatNo, String processId, String activityId) throws Exception {
        String supplierNo = "";
        StringBuffer supplierDigits = new StringBuffer("");
        log.debug("vatNo:"+ vatNo);
        // defaultString turns a null vatNo into "", so the loop runs on an empty array. Non-digits
        // are dropped, e.g. "SE 556-123" becomes "556123".
        for (char ch : StringUtils.defaultString(vatNo).toCharArray()) {
            if (Character.isDigit(ch)) {
                supplierDigits.append(ch);
            }
        }
        log.debug("supplierDigits="+supplierDigits);
        DataChooserTools tools = new DataChooserTools();
        Map<String, String> mCriteria = new HashMap<>();
        mCriteria.put("vat_no", supplierDigits.toString());
        Map<String, String> mCustomKeys = new HashMap<>();
        mCustomKeys.put("NameForQuery", "qry_supplier_nr");
        List<Map<String, String>> result = tools.getDataChooserResult(0,
                20, "", "", mCriteria, mCustomKeys);

        if (result != null) {
            log.debug("result: " + result);
            if (result.size() == 0 || result.size() > 1) {
                if (StringUtils.isNotBlank(vatNo)) {
                    Tools.addComment(processId, activityId, "admin",
                            "Supplier No not found in Movex for Vat No = "
                                    + vatNo + " or found more than one result.", (new Date().getTime()), commentService);
                } else {
                    Tools.addComment(processId, activityId, "admin",
                            "Supplier No not found in Movex for empty Vat No.", (new Date().getTime()), commentService);
                }
            } else {
                supplierNo = result.get(0).get("idsuno");
            }
        } else {
            Tools.addComment(processId, activityId, "admin",
                    "Supplier No not found for Vat No = "
                            + vatNo + ", result == null.", (new Date().getTime()), commentService);
        }

        return supplierNo;

    }

    /**
     * Returns true when another process of the same definition has the same supplier_no,
     * supplier_invoice_no and invoice_date index values. It searches twice: first with the date as
     * given, then with separators removed.
     */
    private boolean checkDuplicate(String supplierNo, String supplierInvoiceNo, String invoiceDate, String processId) {
        boolean duplicate = false;

        //Finding based on format 2018-01-01
        com.valdador.pwfl.workflow.process.Process process = processService.getProcess(processId, "processDefinition");
        // The process definition id limits both searches to processes of this same workflow
        // definition.
        ProcessDefinition processDef = process.getProcessDefinition();
        String processDefId = processDef.getProcessDefinitionId();
        log.debug("processDefId: " + processDefId);

        Map<String, Object> processCriteria = new HashMap<>();
        processCriteria.put("supplier_no", supplierNo);
        processCriteria.put("supplier_invoice_no", supplierInvoiceNo);
        processCriteria.put("invoice_date", invoiceDate);
        log.debug("processCriteria: " + processCriteria);

        List<String> foundProcessIds = processFinder.findProcessIdsByIndexes(processDefId, processCriteria);
        log.debug("foundProcessIds: " + foundProcessIds);
        for (String currentProcessId : foundProcessIds) {
            // The current process can match its own indexed values, so only a different process id
            // counts as a duplicate.
            if (!processId.equals(currentProcessId)) {
                duplicate = true;
                break;
            }
        }

        //Finding based on format 20180101
        if (!duplicate && invoiceDate != null) {
            // Removes every '-' and '/', e.g. "2027-05-05" becomes "20270505", so processes
            // indexed with compact dates are also matched. The second search runs only when the
            // first found nothing.
            invoiceDate = invoiceDate.replaceAll("(-)", "");
            invoiceDate = invoiceDate.replaceAll("(/)", "");

            processCriteria.put("invoice_date", invoiceDate);
            foundProcessIds = processFinder.findProcessIdsByIndexes(processDefId, processCriteria);
            for (String currentProcessId : foundProcessIds) {
                if (!processId.equals(currentProcessId)) {
                    duplicate = true;
                    break;
                }
            }
        }
        return duplicate;
    }

    /**
     * Requires at least eight characters; execute calls it only for values of exactly eight
     * characters. No digit check is made, so any eight characters are split 4-2-2.
     */
    private static String convertDate(String sDate) {
        // from 20270505 to 2027-05-05
        sDate = String.format("%s-%s-%s",
                sDate.substring(0, 4),
                sDate.substring(4, 6),
                sDate.substring(6, 8));
        return sDate;
    }


}
