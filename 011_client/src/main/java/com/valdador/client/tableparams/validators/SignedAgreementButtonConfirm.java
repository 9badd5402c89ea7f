/*
 * Defines a validator in the AGREEMENTS category that, instead of recording an error, asks the
 * client to show a confirmation window for a button. The definition declares five string
 * parameters for window title, message, confirm and cancel labels and button id; validate copies
 * them into a map and passes it to errors.invokeCallback, and the class also names a callback
 * script through @ValidatorsScript.
 */
package com.valdador.client.tableparams.validators;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.annotation.ValidatorsScript;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;

import java.util.HashMap;
import java.util.Map;

@Validator
@ValidatorsScript("scripts/validators-callbacks/signed-agreement-button-confirm.js")
public class SignedAgreementButtonConfirm {

	@Define
	public void action(ValidatorDefinitionBuilder builder){
		// The parameter ids match the names of validate's @Param arguments one for one.
		builder.id("signed-agreement-button-validator")
			   .name("validator.signed-agreement-button.name")
			   .icon(SilkIconPack.DATABASE_ERROR)
			   .category(Categories.AGREEMENTS)
			   .parameter()
				   .id("windowTitle")
				   .name("validator.signed-agreement-button.windowTitle.name")
				   .type(Types.STRING)
			       .create()
			   .parameter()
				   .id("windowMessage")
				   .name("validator.signed-agreement-button.windowMessage.name")
				   .type(Types.STRING)
				   .create()
			   .parameter()
				   .id("confirmButtonName")
				   .name("validator.signed-agreement-button.confirmButtonName.name")
				   .type(Types.STRING)
				   .create()
	           .parameter()
				   .id("cancelButtonName")
				   .name("validator.signed-agreement-button.cancelButtonName.name")
				   .type(Types.STRING)
				   .create()
			   .parameter()
				   .id("buttonId")
				   .name("validator.signed-agreement-button.buttonId.name")
				   .type(Types.STRING)
				   .create();
	}
	
	public void validate(@Param String windowTitle, @Param String windowMessage,
						 @Param String confirmButtonName, @Param String cancelButtonName,
						 @Param String buttonId, ValidationErrors errors) {
		Map<String,String> windowData = new HashMap<String, String>();
		// When earlier checks have already recorded errors, no window is requested and nothing is
		// added.
		if(errors.areEmpty()) {	
			// Key names are passed as spelled here, BUTTTON_CANCEL included, so anything reading
			// the map must use the same spelling.
			windowData.put("TITLE", windowTitle);
			windowData.put("MESSAGE", windowMessage);
			windowData.put("BUTTON_OK", confirmButtonName);
			windowData.put("BUTTTON_CANCEL", cancelButtonName);
			windowData.put("ID", buttonId);
			errors.invokeCallback(windowData);
		}
	}
}
