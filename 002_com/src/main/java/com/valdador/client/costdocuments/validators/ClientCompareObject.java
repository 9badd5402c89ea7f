/*
 * Holds a set of values and a flag that says whether a tested string must be among them or outside
 * them. The constructors fill the values from an array, a separated string or a single value, and
 * compareWith performs the test.
 */
package com.valdador.client.costdocuments.validators;

import java.util.Arrays;

public class ClientCompareObject {
	
	private boolean isEquals;
	private String[] compareValues;
	private String compareFieldId;

	public ClientCompareObject(boolean isEquals, String[] compareValues, String compareFieldId){
		this.isEquals = isEquals;
		this.compareValues = compareValues;
		this.compareFieldId = compareFieldId;
	}
		
	public String getCompareFieldId(){
		return compareFieldId;
	}

	public ClientCompareObject(boolean isEquals, String sValue, String sSeparator, String sCompareFieldId){
		this.isEquals = isEquals;
		// The separator is a regular expression, and limit -1 keeps trailing empty parts. For
		// example, "A;B;" split on ";" gives A, B and an empty string.
		this.compareValues = sValue.split(sSeparator,-1);
		this.compareFieldId = sCompareFieldId;		
	}
	
	public ClientCompareObject(boolean isEquals, String sValue){
		this.isEquals = isEquals;
		// With this constructor compareFieldId stays null.
		this.compareValues = new String[1];
		this.compareValues[0] = sValue;
		
	}
	
	/**
	 * Returns membership when isEquals is true and its negation otherwise. For example, values {A,
	 * B} with isEquals false give true for "C" and false for "A".
	 */
	public boolean compareWith(String sToCompare){
		boolean compare = Arrays.asList(compareValues).contains(sToCompare);
		
		if (isEquals && compare) {
			return true;
		}
		else if (isEquals && !compare) {
			return false;
		}
		else if (!isEquals && !compare) {
			return true;
		}
		else return false;
		
	}

}
