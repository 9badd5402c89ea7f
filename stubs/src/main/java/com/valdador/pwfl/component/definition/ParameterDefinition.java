/*
 * Stand-in for the platform's definition of one component parameter.
 */
package com.valdador.pwfl.component.definition;

import com.valdador.pwfl.core.type.Type;

public record ParameterDefinition(String id, String name, String description, Type<?> type, boolean optional, Object defaultValue) {
}
