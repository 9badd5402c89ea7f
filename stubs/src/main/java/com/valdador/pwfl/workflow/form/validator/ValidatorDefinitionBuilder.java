/*
 * Stand-in for the platform's builder of a form validator's definition.
 */
package com.valdador.pwfl.workflow.form.validator;

import com.valdador.pwfl.component.definition.DefinitionBuilder;

public class ValidatorDefinitionBuilder extends DefinitionBuilder<ValidatorDefinitionBuilder> {

	/** Ends the definition. */
	public ValidatorDefinitionBuilder create() {
		return this;
	}
}
