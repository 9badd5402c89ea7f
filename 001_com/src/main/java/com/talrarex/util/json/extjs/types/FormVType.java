/*
 * FormVType constants; toString gives the lowercase name, e.g. "email".
 */
package com.talrarex.util.json.extjs.types;

public enum FormVType {
	ALPHA, 
	ALPHANUM,
	EMAIL,
	URL;
	
	@Override
	public String toString(){
		return super.toString().toLowerCase();
	}

}
