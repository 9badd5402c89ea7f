/*
 * Checked exception whose public objectId field can hold the id that caused it.
 */
package com.talrarex.util.virtualtables;

public class MyIdExistsException extends Exception {

	private static final long serialVersionUID = 1L;
	public String objectId;
	
	public MyIdExistsException(String x) {
		super(x);
	}
	
}
