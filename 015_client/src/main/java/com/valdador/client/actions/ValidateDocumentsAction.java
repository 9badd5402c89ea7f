/*
 * Validates documents for the current process step. It builds a JSON verification definition as
 * text from the validator parameters and the validation context, then binds that text with Jackson
 * into a VerificationDefinition. A new DocumentVerifierImpl checks the definition. The configured
 * message is added to the errors when the result is invalid and also when any exception is thrown,
 * so a failure in building or running the check rejects the form rather than letting it pass.
 */
package com.valdador.client.actions;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.client.common.Categories;
import com.valdador.cuf.archive.verification.internal.DocumentVerifierImpl;
import com.valdador.cuf.archive.verification.model.VerificationDefinition;
import com.valdador.cuf.archive.verification.model.VerificationResult;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.form.validator.ValidationContext;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;

import java.io.IOException;

import org.apache.log4j.Logger;

@Validator
public class ValidateDocumentsAction {

    /**
     * Each instance gets its own logger. This field is the class's only state.
     */
    private Logger log = Logger.getLogger(ValidateDocumentsAction.class);

    @Define
    public void definition(ValidatorDefinitionBuilder builder) {
        // The verification mode is required, while the message and the condition list are
        // optional. When the message is not supplied, the errors receive whatever the message
        // parameter holds.
        builder.id("validate-document")
                .name("action.validate-document.name")
                .description("action.validate-document.desc")
                .icon(SilkIconPack.ACCEPT)
                .category(Categories.CLIENT)
                .parameter()
                .id("verifyMode")
                .name("action.validate-document.verify-mode.name")
                .description("action.validate-document.verify-mode.desc")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("message")
                .name("action.validate-document.message.name")
                .description("action.validate-document.message.desc")
                .type(Types.STRING)
                .optional()
                .create()
                .parameter()
                .id("conditions")
                .optional()
                .name("action.validate-document.conditions.name")
                .description("action.validate-document.conditions.desc")
                .type(Types.STRING_ARRAY)
                .create();
    }

    public void validate(
            @Param("verifyMode") String verifyMode,
            @Param("message") String message,
            @Param("conditions") String[] conditions,
            ValidationContext validationContext,
            ValidationErrors errors,
            Translator translator) {

        // A new factory and mapper are made on every call, so nothing is shared between
        // validations.
        JsonFactory factory = new JsonFactory();
        ObjectMapper mapper = new ObjectMapper(factory);
        try {
            // The parameter values are inserted without escaping, so a double quote or backslash
            // in the mode or in a condition breaks the JSON. Parsing then fails and the message is
            // reported.
            StringBuilder json = new StringBuilder();
            json.append("{");

            json.append("\"verifyMode\":\"");
            json.append(verifyMode);
            json.append("\",");

            json.append("\"showMessage\":false,");
            json.append("\"conditions\":[{");

            // each condition is a JSON object; its outer braces are stripped
            // so the fields merge into a single condition object
            if (conditions != null) {
                // append(text, 1, length - 1) drops the first and last character of each
                // condition. For example, conditions {"a":1} and {"b":2} produce
                // [{"a":1,"b":2,"conditionType":{"type":"="}}]. A condition shorter than two
                // characters makes the append throw, and that exception reaches the generic catch.
                for (int i = 0; i < conditions.length; i++) {
                    json.append(i > 0 ? "," : "").append(conditions[i], 1, conditions[i].length() - 1);
                }
            }

            // The comma is needed only when some condition was written. With a null or empty
            // array, the single condition object holds just conditionType.
            json.append(conditions != null && conditions.length > 0 ? "," : "");
            json.append("\"conditionType\":{\"type\":\"=\"}}]");

            json.append(",\"processId\":\"");
            json.append(validationContext.getProcessId());
            json.append("\",");

            json.append("\"activityId\":");
            json.append("\"");
            json.append(validationContext.getActivityId());
            json.append("\"");
            json.append(",\"mode\":{\"type\":\"");
            json.append(verifyMode);
            json.append("\"}}");

            log.debug("json" + json.toString());

            // With Jackson's default settings, a property that VerificationDefinition does not
            // declare raises a JsonMappingException instead of being ignored.
            VerificationDefinition verificationDefinition = mapper.readValue(
                    json.toString(), VerificationDefinition.class);

            DocumentVerifierImpl documentVerifier = new DocumentVerifierImpl();
            VerificationResult result = documentVerifier
                    .verifyDocuments(verificationDefinition);
            log.debug("Wynik weryfikacji: {}" + result.toString());
            // Only an invalid result adds the message. A valid result leaves the errors unchanged.
            if (!result.isValid()) {
                errors.add(message);
            }
        } catch (JsonParseException e) {
            // Both Jackson exceptions are subclasses of IOException, so they must be caught before
            // it. Only this branch and the generic one pass the exception itself to the logger.
            log.debug(e.getLocalizedMessage(), e);
            errors.add(message);

        } catch (JsonMappingException e) {
            log.debug(e.getLocalizedMessage());
            errors.add(message);

        } catch (IOException e) {
            log.debug(e.getLocalizedMessage());
            errors.add(message);

        } catch (Exception e) {
            // This is the only branch that logs at error level. It also receives failures from the
            // condition slicing and from the verifier.
            log.error(e.getLocalizedMessage(), e);
            errors.add(message);
        }
    }

}
