/*
 * Stand-in for the extended attributes of a process definition's element (pm_extended_attributes),
 * in the order they were given.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.StandInDatabase;

public class ExtendedAttributes {

	private final List<ExtendedAttribute> attributes;

	/** Those of the process definition's activity, data field or transition (the others null), or of the definition itself (all null). */
	ExtendedAttributes(String processDefinitionId, String activityDefinitionId, String dataFieldId, String transitionId) {
		attributes = StandInDatabase.jdbc().query("SELECT name, attr_value FROM pm_extended_attributes WHERE process_definition_id = ?"
				+ " AND COALESCE(activity_definition_id, '') = ? AND COALESCE(data_field_id, '') = ? AND COALESCE(transition_id, '') = ? ORDER BY id",
				(rs, i) -> new ExtendedAttribute(rs.getString(1), rs.getString(2)), processDefinitionId,
				activityDefinitionId == null ? "" : activityDefinitionId, dataFieldId == null ? "" : dataFieldId,
				transitionId == null ? "" : transitionId);
	}

	public boolean containsElement(String name) {
		return getFirstExtendedAttributeForName(name) != null;
	}

	/** A new list of the attributes of that name. */
	public List<ExtendedAttribute> getElementsForName(String name) {
		return attributes.stream().filter(a -> a.getName().equals(name)).collect(Collectors.toCollection(ArrayList::new));
	}

	public ExtendedAttribute getFirstExtendedAttributeForName(String name) {
		return attributes.stream().filter(a -> a.getName().equals(name)).findFirst().orElse(null);
	}

	/** Name and value of each. */
	public String[][] toNameValuePairs() {
		return attributes.stream().map(a -> new String[] { a.getName(), a.getVValue() }).toArray(String[][]::new);
	}
}
