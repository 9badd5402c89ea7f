/*
 * Stand-in for the platform's builder of an application's definition.
 */
package com.valdador.pwfl.workflow.application;

import com.valdador.pwfl.component.definition.DefinitionBuilder;

public class ApplicationDefinitionBuilder extends DefinitionBuilder<ApplicationDefinitionBuilder> {
}
