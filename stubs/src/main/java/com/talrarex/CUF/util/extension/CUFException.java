/*
 * Stand-in for the platform plug-in's error.
 */
package com.talrarex.CUF.util.extension;

public class CUFException extends Exception {

	private static final long serialVersionUID = 1L;

	public CUFException(String message) {
		super(message);
	}
}
