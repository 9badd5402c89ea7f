package com.talrarex.util;

import com.valdador.pwfl.administration.structure.Role;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One role of a process definition as the lists of roles show it: its id, its name, the process
 * it belongs to, and the link that picks it.
 */
public class RoleIdNameList {

	private Long id;
	private String roleName;
	private String processDefId;
	private String link;

	public Long getId() {
		return id;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public static RoleIdNameList convertFromRole(Role role) {
		RoleIdNameList item = new RoleIdNameList();
		item.id = role.getId();
		item.roleName = role.getRoleName();
		item.processDefId = role.getProcessDefId();
		return item;
	}

	public static List<RoleIdNameList> convertFromRoles(Collection<Role> roles) {
		List<RoleIdNameList> items = new ArrayList<RoleIdNameList>();
		for (Role role : roles) {
			items.add(convertFromRole(role));
		}
		return items;
	}
}
