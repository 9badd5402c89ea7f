/*
 * Stand-in for the platform's organizational unit: a row of pm_organizational_units.
 */
package com.valdador.pwfl.administration.structure;

public class OrganizationalUnit {

	private final String name;
	private final String symbol;
	private final OrganizationalUnit higherOrganizationalUnit;

	public OrganizationalUnit(String name, String symbol, OrganizationalUnit higherOrganizationalUnit) {
		this.name = name;
		this.symbol = symbol;
		this.higherOrganizationalUnit = higherOrganizationalUnit;
	}

	public String getName() {
		return name;
	}

	public String getSymbol() {
		return symbol;
	}

	public OrganizationalUnit getHigherOrganizationalUnit() {
		return higherOrganizationalUnit;
	}
}
