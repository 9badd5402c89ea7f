/*
 * Counts documents attached to the current process whose class id equals the third parameter. When
 * none is found, it adds a global error naming the class from the second parameter, unless the
 * first parameter's category contains "Rezerwy kosztowe". Parameter order is fixed: category,
 * class name, class id.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CustomValidator(description = "Sprawdzanie czy wymagany dokument został podłączony do procesu", parameters = {"Kategoria dokumentu", "Nazwa klasy dokumentów", "Id klasy dokumentów"})
public class RequiredDocumentValidator implements CustomValdadorFormValidator {
    private static final Logger log = LoggerFactory.getLogger(RequiredDocumentValidator.class);

    @Override
    public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
        String processId = form.getProcessId();
        String docCategory = parameters[0].getValue();
        String docClassName = parameters[1].getValue();
        String docClassId = parameters[2].getValue();
        // The class id must be numeric text; otherwise parseLong throws, and this method does not
        // catch it.
        Long reqDocClassId = Long.parseLong(docClassId);
        long documentsCounter = 0;

        DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
        List<WfDocument> documents = documentFinder.getDocumentsFromProcess(processId, new String[] {"documentClass"});
        for (WfDocument document : documents) {
            Long currentClassId = document.getDocumentClassId();
            // compareTo compares the numeric values, whereas == on two Long objects would compare
            // references.
            if (currentClassId.compareTo(reqDocClassId) == 0) {
                ++documentsCounter;
            }
        }
        log.info("Znaleziono {} podlaczonych dokumentow dla klasy dokumetow: {} o id: {}", documentsCounter, docClassName, docClassId);
        // Reserve-cost categories are exempt; a null category is not exempt, because contains
        // returns false for null.
        if (documentsCounter <= 0 && !StringUtils.contains(docCategory, "Rezerwy kosztowe")) {
            errors.addGlobalError("Nie można kontynuować obiegu z powodu braku wymaganych dokumentów. Podłącz dokument do klasy dokumentów o nazwie " + docClassName);
        }
    }


}
