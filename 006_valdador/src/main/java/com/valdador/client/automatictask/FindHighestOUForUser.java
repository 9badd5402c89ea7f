/*
 * Finds, among the organizational units returned for a user name, one that has no higher unit and
 * writes its symbol into highestOU.
 */
package com.valdador.client.automatictask;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;

import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class FindHighestOUForUser {

	private static final OrganizationalUnitFinder organizationalUnitFinder = FinderFactory
			.getOrganizationalUnitFinder();

	public static void execute(AppParameter userName, AppParameter highestOU) {

		List<OrganizationalUnit> ous = organizationalUnitFinder.findByUserName((String) userName.the_value, "higherOrganizationalUnit");

		// If several units have no higher unit, the last one wins; if none does, highestOU keeps
		// its incoming value.
		for (OrganizationalUnit ou : ous) {
			if (ou.getHigherOrganizationalUnit() == null)
				highestOU.the_value = ou.getSymbol();
		}

	}

}
