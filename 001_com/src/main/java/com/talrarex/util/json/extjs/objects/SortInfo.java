package com.talrarex.util.json.extjs.objects;

/**
 * Wrapper class for the sort state of an Ext JS data store: the field and the direction (ASC or
 * DESC).
 */
public class SortInfo {

	private String field;
	private String direction;

	public SortInfo(String field, String direction) {
		this.field = field;
		this.direction = direction;
	}

	public String getField() {
		return field;
	}

	public String getDirection() {
		return direction;
	}
}
