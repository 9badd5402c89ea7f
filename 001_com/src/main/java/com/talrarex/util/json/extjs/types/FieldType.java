/*
 * FieldType constants; toString gives the lowercase name, e.g. "int".
 */
package com.talrarex.util.json.extjs.types;

public enum FieldType {
	AUTO, 
	STRING,
	INT,
	FLOAT,
	BOOLEAN,
	DATE;
	
	@Override
	public String toString(){
		return super.toString().toLowerCase();
	}

}
