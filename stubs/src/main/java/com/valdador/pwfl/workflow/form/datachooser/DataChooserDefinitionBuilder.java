/*
 * Stand-in for the platform's builder of a data chooser's definition: its parameters and the
 * mappings of a picked row's columns onto form variables (self: onto the chooser's own field).
 */
package com.valdador.pwfl.workflow.form.datachooser;

import com.valdador.pwfl.component.definition.DefinitionBuilder;

import java.util.ArrayList;
import java.util.List;

public class DataChooserDefinitionBuilder extends DefinitionBuilder<DataChooserDefinitionBuilder> {

	private final List<String> mappings = new ArrayList<>();

	public MappingBuilder mapping() {
		return new MappingBuilder();
	}

	/** The mappings, as "id" or "id (self)". */
	public List<String> getMappings() {
		return mappings;
	}

	public class MappingBuilder {

		private String id;
		private boolean self;

		public MappingBuilder id(String id) {
			this.id = id;
			return this;
		}

		public MappingBuilder name(String name) {
			return this;
		}

		public MappingBuilder description(String description) {
			return this;
		}

		public MappingBuilder self() {
			this.self = true;
			return this;
		}

		public DataChooserDefinitionBuilder create() {
			mappings.add(self ? id + " (self)" : id);
			return DataChooserDefinitionBuilder.this;
		}
	}
}
