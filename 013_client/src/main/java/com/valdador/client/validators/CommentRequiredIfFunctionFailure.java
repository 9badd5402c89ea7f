/*
 * Fails form validation when a configured boolean function returns false, and passes the
 * configured message to the validator's callback. action declares two parameters: function, of
 * type FUNCTION, and message, of type STRING. validate receives them through @Param. It checks the
 * function's declared return type before calling it, then casts the result to Boolean.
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
		builder.id("comment-required-if-function-failure-validator")
			.name("validator.comment-required-if-function-failure.name")
			.description("validator.comment-required-if-function-failure.desc")
			.icon(SilkIconPack.SCRIPT_CODE)
			.category(Categories.WC)
			.parameter()
				.id("function")
				.name("validator.comment-required-if-function-failure.function.name")
				.description("validator.comment-required-if-function-failure.function.desc")
				.type(Types.FUNCTION)
				.create()
			.parameter()
				.id("message")
				.name("validator.comment-required-if-function-failure.message.name")
				.description("validator.comment-required-if-function-failure.message.desc")
				.type(Types.STRING)
				.create();
	}

	public void validate(
			@Param FunctionCall function, @Param String message,
			ValidationContext validationContext, ValidationErrors errors, Translator translator) {
		try {
			Type<?> type = function.getReturnType();
			// If the function's return type is not BOOLEAN, Assert.isTrue throws
			// IllegalArgumentException with this text, so the function is not called.
			Assert.isTrue(type == Types.BOOLEAN, "Wrong type of returned function value.");
			// A true result leaves errors untouched. Only false invokes the callback with the
			// message.
			if (!((Boolean) function.call())) {
				errors.invokeCallback(message);
			}
		} catch (IllegalArgumentException e) {
			// The exception is logged at debug level and then rethrown unchanged, so the caller of
			// validate still receives it.
			log.debug(e.getMessage());
			throw e;
		}
	}

}
