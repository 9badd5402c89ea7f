/*
 * Stand-in for the platform's builder of a variable setter's definition.
 */
package com.valdador.pwfl.workflow.form.variablesetter;

import com.valdador.pwfl.component.definition.DefinitionBuilder;

public class VariableSetterDefinitionBuilder extends DefinitionBuilder<VariableSetterDefinitionBuilder> {
}
