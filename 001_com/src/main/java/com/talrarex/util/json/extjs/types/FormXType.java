/*
 * FormXType constants; toString gives the lowercase constant name with no separators, so
 * CHECKBOXGROUP becomes "checkboxgroup".
 */
package com.talrarex.util.json.extjs.types;

public enum FormXType {
	FORM,
	CHECKBOX,
	CHECKBOXGROUP,
	COMBO,
	DATEFIELD,
	DISPLAYFIELD,
	FIELD,
	FIELDSET,
	HIDDEN,
	HTMLEDITOR,
	LABEL,
	NUMBERFIELD,
	RADIO,
	RADIOGROUP,
	TEXTAREA,
	TEXTFIELD,
	TIMEFIELD,
	TRIGGER;
	
	@Override
	public String toString(){
		return super.toString().toLowerCase();
	}

}
