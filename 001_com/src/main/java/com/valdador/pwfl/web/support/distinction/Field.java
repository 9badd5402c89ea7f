package com.valdador.pwfl.web.support.distinction;

/**
 * A field of a distinction condition: its kind (FieldType), id and label, and the value the user
 * chose or entered.
 */
public class Field {

	private int type;
	private String id;
	private String name;
	private String value;

	public Field(int type) {
		this.type = type;
	}

	public Field(int type, String id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
