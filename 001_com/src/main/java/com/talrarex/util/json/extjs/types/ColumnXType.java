/*
 * ColumnXType constants whose toString gives the lowercase name, e.g. "numbercolumn".
 */
package com.talrarex.util.json.extjs.types;

public enum ColumnXType {
	GRIDCOLUMN, 
	BOOLEANCOLUMN,
	NUMBERCOLUMN,
	DATECOLUMN,
	TEMPLATECOLUMN;
	 
	@Override
	public String toString(){
		return super.toString().toLowerCase();
	}
	
}
