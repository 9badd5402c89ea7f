package com.valdador.pwfl.web.support.distinction;

/**
 * The kinds of fields of a distinction condition, by the number the page knows them by: a text
 * field, a list of given values and the list of a view's variables.
 */
public enum FieldType {
	TEXT_FIELD(1),
	CUSTOM_LIST(2),
	VIEW_LIST(3);

	private final int type;

	FieldType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
