/*
 * Warns when another process of the same definition has the same contractor code, foreign number
 * and issue date. The three values are parameter values in that order. The lookup runs only when
 * all three are non-blank. A hit adds a confirmation rather than an error, so the user may still
 * continue. Failures in the lookup are logged and reported as a global error.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.workflow.process.ProcessFinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CustomValidator(description = "Walidacja występowania duplikatów faktur", parameters = {"Kod kontrahenta", "Nr obcy", "Data wystawienia"})
public class InvoiceDuplicatesValidator implements CustomValdadorFormValidator {
    private static final Logger log = LoggerFactory.getLogger(InvoiceDuplicatesValidator.class);

    @Override
    public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
        String processDefId = form.getProcessDefId();
        String processId = form.getProcessId();
        String formContractorCode = parameters[0].getValue();
        String formForeignNumber = parameters[1].getValue();
        String formDateOfIssue = parameters[2].getValue();

        try {
            // A blank value in any of the three skips the lookup, so partly filled forms get no
            // warning.
            if (!StringUtils.isBlank(formContractorCode) && !StringUtils.isBlank(formForeignNumber) && !StringUtils.isBlank(formDateOfIssue)) {
                boolean isDuplicateFound = isDuplicate(processDefId, processId, formContractorCode, formForeignNumber, formDateOfIssue);
                if (isDuplicateFound) {
                    String alert = "W systemie zarejestrowano już dokument z danymi: Kod kontrahenta = '"+formContractorCode+"', "
                            + "Nr obcy = '"+formForeignNumber+"', "
                            + "Data wystawienia = '"+formDateOfIssue+"'. Czy chcesz kontynuować obieg? ";

                    // A confirmation lets the user continue the workflow, unlike a global error.
                    errors.addConfirmation("Znaleziono duplikat!", alert );

                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            errors.addGlobalError("Błąd walidacji:" + e.getLocalizedMessage());
        }
    }

    // Searches processes of processDefId by the index keys kod_klienta, numer_obcy and
    // data_wystawienia. A result whose id differs from processId counts as a duplicate, so the
    // current process finding itself does not. Returns true when at least one other match exists.
    public static boolean isDuplicate(String processDefId, String processId, String contractorCode, String foreignNumber, String dateOfIssue) {
        boolean duplicateFound = false;
        ProcessFinder processFinder = FinderFactory.getProcessFinder();
        Map<String, Object> indexes = new HashMap<>();
        indexes.put("kod_klienta", contractorCode);
        indexes.put("numer_obcy", foreignNumber);
        indexes.put("data_wystawienia", dateOfIssue);

        List<com.valdador.pwfl.workflow.process.Process> processesList = processFinder.findByIndexes(processDefId, indexes, new String[] {"processDefinition"});

        for (com.valdador.pwfl.workflow.process.Process process : processesList) {
            String currentProcessId = process.getProcessId();
            // jesli processId nie pokrywa sie z biezacym procesem, znaczy ze znaleziono duplikat
            if (!StringUtils.equals(currentProcessId, processId)) {
                duplicateFound = true;
            }
        }
        return duplicateFound;
    }
}
