/*
 * Stand-in for the platform's builder of one component parameter; create() returns to the
 * component's builder.
 */
package com.valdador.pwfl.component.definition;

import com.valdador.pwfl.core.type.Type;

import java.util.function.Consumer;

public class ParameterDefinitionBuilder<B> {

	private final B owner;
	private final Consumer<ParameterDefinition> target;
	private String id;
	private String name;
	private String description;
	private Type<?> type;
	private boolean optional;
	private Object defaultValue;

	ParameterDefinitionBuilder(B owner, Consumer<ParameterDefinition> target) {
		this.owner = owner;
		this.target = target;
	}

	public ParameterDefinitionBuilder<B> id(String id) {
		this.id = id;
		return this;
	}

	public ParameterDefinitionBuilder<B> name(String name) {
		this.name = name;
		return this;
	}

	public ParameterDefinitionBuilder<B> description(String description) {
		this.description = description;
		return this;
	}

	public ParameterDefinitionBuilder<B> type(Type<?> type) {
		this.type = type;
		return this;
	}

	public ParameterDefinitionBuilder<B> optional() {
		this.optional = true;
		return this;
	}

	/** The value a component gets when the parameter is not set. */
	public ParameterDefinitionBuilder<B> defaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public B create() {
		target.accept(new ParameterDefinition(id, name, description, type, optional, defaultValue));
		return owner;
	}
}
