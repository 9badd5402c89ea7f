/*
 * JXLException subclass that can be built from only a message string.
 */
package com.talrarex.util.virtualtables;

import jxl.JXLException;

public class MyJXLException extends JXLException {

	private static final long serialVersionUID = 1L;

	public MyJXLException(String x) {
		super(x);
	}
	
}
