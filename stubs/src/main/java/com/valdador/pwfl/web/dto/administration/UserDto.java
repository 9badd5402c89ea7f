/*
 * Stand-in for the platform's user as the administration pages list it, with the names of their
 * groups, positions, roles and units.
 */
package com.valdador.pwfl.web.dto.administration;

import java.util.ArrayList;
import java.util.List;

public class UserDto {

	private final List<String> groupsName = new ArrayList<>();
	private final List<String> positionsName = new ArrayList<>();
	private final List<String> positionsSymbol = new ArrayList<>();
	private final List<String> rolesName = new ArrayList<>();
	private final List<String> rolesId = new ArrayList<>();
	private final List<String> organizationalUnitsName = new ArrayList<>();
	private final List<String> organizationalUnitsSymbol = new ArrayList<>();

	public List<String> getGroupsName() {
		return groupsName;
	}

	public List<String> getPositionsName() {
		return positionsName;
	}

	public List<String> getPositionsSymbol() {
		return positionsSymbol;
	}

	public List<String> getRolesName() {
		return rolesName;
	}

	public List<String> getRolesId() {
		return rolesId;
	}

	public List<String> getOrganizationalUnitsName() {
		return organizationalUnitsName;
	}

	public List<String> getOrganizationalUnitsSymbol() {
		return organizationalUnitsSymbol;
	}
}
