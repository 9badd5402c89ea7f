/*
 * Form field whose input is a choice from a list of id/label values, optionally linked to another
 * field by id; the public constructors fix the custom-list type, and subclasses pass their own
 * type through the protected one.
 */
package com.valdador.pwfl.web.support.distinction;

import java.util.ArrayList;
import java.util.List;

public class ListField extends Field {

	/**
	 * Starts empty, so getValues returns a list until setValues replaces it.
	 */
	private List<ListValue> values = new ArrayList<ListValue>();
	private String targetFieldId;
	
	public ListField() {
		super(FieldType.CUSTOM_LIST.getType());
	}
	
	public ListField(String id, String name) {
		super(FieldType.CUSTOM_LIST.getType(), id, name);
	}
	
	protected ListField(int type, String id, String name) {
		super(type, id, name);
	}

	public List<ListValue> getValues() {
		return values;
	}

	public void setValues(List<ListValue> values) {
		this.values = values;
	}

	public String getTargetFieldId() {
		return targetFieldId;
	}

	public void setTargetFieldId(String targetFieldId) {
		this.targetFieldId = targetFieldId;
	}
	
}
