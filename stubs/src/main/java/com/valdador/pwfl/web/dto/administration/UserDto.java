/*
 * Stand-in for the platform's user as the administration pages list it, with the names of their
 * groups, positions, roles and units (those of the user's positions).
 */
package com.valdador.pwfl.web.dto.administration;

import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserGroup;

import java.util.ArrayList;
import java.util.List;

public class UserDto {

	private String userName;
	private String firstName;
	private String lastName;

	private final List<String> groupsName = new ArrayList<>();
	private final List<String> positionsName = new ArrayList<>();
	private final List<String> positionsSymbol = new ArrayList<>();
	private final List<String> rolesName = new ArrayList<>();
	private final List<String> rolesId = new ArrayList<>();
	private final List<String> organizationalUnitsName = new ArrayList<>();
	private final List<String> organizationalUnitsSymbol = new ArrayList<>();

	public static List<UserDto> build(List<User> users) {
		List<UserDto> built = new ArrayList<>();
		for (User user : users) {
			UserDto dto = new UserDto();
			dto.userName = user.getUserName();
			dto.firstName = user.getFirstName();
			dto.lastName = user.getLastName();
			user.getGroups().stream().map(UserGroup::getName).sorted().forEach(dto.groupsName::add);
			user.getPositions().stream().sorted((a, b) -> a.getId().compareTo(b.getId())).forEach(dto::add);
			built.add(dto);
		}
		return built;
	}

	private void add(Position position) {
		positionsName.add(position.getName());
		positionsSymbol.add(position.getSymbol());
		if (position.getOrganizationalUnit() != null) {
			organizationalUnitsName.add(position.getOrganizationalUnit().getName());
			organizationalUnitsSymbol.add(position.getOrganizationalUnit().getSymbol());
		}
		for (Role role : position.getRoles()) {
			rolesName.add(role.getRoleName());
			rolesId.add(role.getRoleId());
		}
	}

	public String getUserName() {
		return userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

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
