/*
 * Stand-in for what the platform's component definition builders share: id, name and description
 * (translation keys), icon, categories and parameters.
 */
package com.valdador.pwfl.component.definition;

import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.web.ui.SilkIconPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DefinitionBuilder<B extends DefinitionBuilder<B>> {

	private String id;
	private String name;
	private String description;
	private SilkIconPack icon;
	private final List<Category> categories = new ArrayList<>();
	private final List<ParameterDefinition> parameters = new ArrayList<>();

	@SuppressWarnings("unchecked")
	private B self() {
		return (B) this;
	}

	public B id(String id) {
		this.id = id;
		return self();
	}

	public B name(String name) {
		this.name = name;
		return self();
	}

	public B description(String description) {
		this.description = description;
		return self();
	}

	public B icon(SilkIconPack icon) {
		this.icon = icon;
		return self();
	}

	public B category(Category... categories) {
		this.categories.addAll(Arrays.asList(categories));
		return self();
	}

	public ParameterDefinitionBuilder<B> parameter() {
		return new ParameterDefinitionBuilder<>(self(), parameters::add);
	}

	/** Ends the definition. */
	public B create() {
		return self();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public SilkIconPack getIcon() {
		return icon;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public List<ParameterDefinition> getParameters() {
		return parameters;
	}
}
