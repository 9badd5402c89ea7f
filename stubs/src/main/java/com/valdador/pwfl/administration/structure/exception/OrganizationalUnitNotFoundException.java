/*
 * Stand-in for the platform's error of a unit that does not exist.
 */
package com.valdador.pwfl.administration.structure.exception;

public class OrganizationalUnitNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public OrganizationalUnitNotFoundException(Long id) {
		super("No organizational unit " + id);
	}
}
