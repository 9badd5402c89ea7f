/*
 * Form validator that checks a Boolean save-contractors variable and, when no error is recorded,
 * asks the client to run a confirmation callback. The definition registers one variable-typed
 * parameter. validate checks that the chosen variable is a field component of Boolean type. It
 * then triggers the callback from the script named in @ValidatorsScript, keyed by the variable's
 * id.
 */
package com.valdador.client.contractor.table.validators;

import com.valdador.client.common.Categories;
import com.valdador.client.tools.VariableTypesValidation;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.annotation.ValidatorsScript;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;
import com.valdador.pwfl.workflow.variable.Variable;

@Validator
@ValidatorsScript("scripts/validators-callbacks/update-contractor-table-chooser-confirm.js")
public class UpdateContractorTableChooser {

    @Define
    public void action(ValidatorDefinitionBuilder builder) {
        builder.id("update-contractor-table-chooser-validator")
            .name("validator.update-contractor-table-chooser.name")
            .description("validator.update-contractor-table-chooser.desc")
            .icon(SilkIconPack.DATABASE_ERROR)
            .category(Categories.AGREEMENTS)
            .parameter()
                .id("saveContractors")
                .name("validator.update-contractor-table-chooser.saveContractors.name")
                .description("validator.update-contractor-table-chooser.saveContractors.desc")
                .type(Types.VARIABLE)
            .create();
    }

    public void validate(@Param Variable saveContractors, ValidationErrors errors, Translator translator) {
        // The translated validator name is passed so that a message from the type check can name
        // this component.
        String componentName = translator.getMessage("validator.update-contractor-table-chooser.name");
        VariableTypesValidation.checkFieldComponentParam(saveContractors, componentName, translator, Boolean.class);
        // The callback fires only when errors holds no entry at this point.
        if (errors.areEmpty()) {
            errors.invokeCallback(saveContractors.getId());
        }
    }
}
