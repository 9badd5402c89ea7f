/*
 * Stand-in for a variable of a process definition (a row of pm_data_fields).
 */
package org.enhydra.shark.xpdl.elements;

import org.enhydra.shark.xpdl.XMLCollectionElement;

public class DataField implements XMLCollectionElement {

	private final String processDefinitionId;
	private final String id;
	private final String name;
	private final String type;

	DataField(String processDefinitionId, String id, String name, String type) {
		this.processDefinitionId = processDefinitionId;
		this.id = id;
		this.name = name;
		this.type = type;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toName() {
		return "DataField";
	}

	public DataType getDataType() {
		return new DataType(type);
	}

	/**
	 * Each call runs a fresh query here, whereas Shark's parsed element returns its one held
	 * ExtendedAttributes child.
	 */
	public ExtendedAttributes getExtendedAttributes() {
		return new ExtendedAttributes(processDefinitionId, null, id, null);
	}
}
