package com.talrarex.util.json.extjs.objects;

import com.talrarex.util.json.extjs.types.FieldType;

/**
 * Wrapper class for a field (record definition) of an Ext JS data store. Gson omits the null
 * options.
 */
public class Field {

	private String name;
	private FieldType type;
	private String mapping;
	private String dateFormat;
	private String sortType;
	private String defaultValue;

	public Field(String name, FieldType type, String mapping, String dateFormat, String sortType, String defaultValue) {
		this.name = name;
		this.type = type;
		this.mapping = mapping;
		this.dateFormat = dateFormat;
		this.sortType = sortType;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public FieldType getType() {
		return type;
	}
}
