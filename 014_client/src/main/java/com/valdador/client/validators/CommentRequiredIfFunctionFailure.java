/*
 * Defines a form validator under CARGOTEC_BT that takes a function and a title and runs the
 * function at validation time. When the function yields false, it hands the title to the client
 * callback in the script named by @ValidatorsScript. The function's declared return type is
 * checked before the function is called. Any IllegalArgumentException is logged at debug level and
 * rethrown.
 */
package com.valdador.client.validators;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.function.FunctionCall;
import com.valdador.pwfl.core.type.Type;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.form.validator.ValidationContext;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.annotation.ValidatorsScript;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

@Validator
@ValidatorsScript("scripts/validators-callbacks/comment-required-if-function-failure.js")
public class CommentRequiredIfFunctionFailure {

	private static Logger log = LoggerFactory.getLogger(CommentRequiredIfFunctionFailure.class);
	
	@Define
	public void action(ValidatorDefinitionBuilder builder) {
		builder
			.id("comment-required-if-function-failure-validator")
			.name("validator.comment-required-if-function-failure.name")
			.description("validator.comment-required-if-function-failure.desc")
			.icon(SilkIconPack.SCRIPT_CODE)
			.category(Categories.CARGOTEC_BT)
			.parameter()
				.id("function")
				.name("validator.comment-required-if-function-failure.function.name")
				.description("validator.comment-required-if-function-failure.function.desc")
				.type(Types.FUNCTION)
				.create()
			.parameter()
				.id("title")
				.name("validator.comment-required-if-function-failure.title.name")
				.type(Types.STRING)
				.create();
	}
	
    public void validate(@Param FunctionCall function, @Param String title, ValidationContext validationContext, ValidationErrors errors, Translator translator) {
    	try {
    		Type<?> type = function.getReturnType();
        	// Assert.isTrue throws IllegalArgumentException with this message when the function is
        	// not declared as BOOLEAN, so the function is never called in that case.
        	Assert.isTrue(type == Types.BOOLEAN, "Wrong type of returned function value.");
        	Boolean value = (Boolean) function.call();
        	// Example: a function returning false triggers invokeCallback with the title, while
        	// one returning true adds nothing.
        	if(!value) {
        		errors.invokeCallback(title);
        	}
    	} catch(java.lang.IllegalArgumentException e) {
			// Rethrowing after the debug log keeps the validation failing.
			log.debug(e.getMessage());
			throw e;
		}
    }

}
